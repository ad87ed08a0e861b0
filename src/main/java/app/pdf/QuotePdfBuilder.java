/*
 * Renders a quote as an A4 PDF with the com.lowagie PDF library and can open it straight away in a
 * viewer. generatePdf is the entry point: it deletes any earlier file at the path from getPdfPath,
 * attaches a PdfWriter and calls buildDocument. buildDocument adds the sections in a fixed order:
 * header and page listener, intro, one formats page per machine, price list with totals, printed
 * notes, and a final notes page. Most text comes from quote.getLocalizedLines, keyed by a section
 * code and the logged-in user's language. Most sections catch their own DocumentException and
 * print it, so a failing section is skipped while the rest of the document is still written.
 */
package app.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import app.ui.DateUtils;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteItemComparator;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuotePdfBuilder {
    /**
     * Log tag used only by the catch block in generatePdf.
     */
    private static final String TAG = "b";
    /**
     * These fonts are shared by every build. Body text is 12 pt, table cells are 10 pt, and the
     * header address block is 8 pt.
     */
    private static Font regularFont = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
    private static Font titleFont = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
    private static Font tableFont = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL);
    private static Font footerFont = new Font(Font.TIMES_ROMAN, 8, Font.NORMAL);
    private static Font footerBoldFont = new Font(Font.TIMES_ROMAN, 8, Font.BOLD);

    /**
     * Collects every line the quote holds for sectionCode, passing both the user's language and
     * its app-language mapping. The lines go into one Paragraph in the bold title font. They are
     * joined with no separator, so they run together unless they carry their own breaks. A null
     * list gives an empty paragraph. Several callers keep only getContent(), which is the text
     * without its font.
     */
    private static Paragraph buildSection(Quote quote, String sectionCode, boolean toUpper) {
        List<String> strings = quote.getLocalizedLines(
                sectionCode,
                ListiniMacchinaApplication.getLoggedUser().getSmileLanguage(),
                ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage())
        );
        Paragraph section = new Paragraph();
        if (strings != null) {
            for (String string : strings
                    ) {
                if (toUpper) {
                    // Upper-casing follows the device's default locale, so the output can differ
                    // between devices set to different languages.
                    string = string.toUpperCase(Locale.getDefault());
                }
                section.add(new Chunk(string, titleFont));
            }
        }
        return section;
    }


    /**
     * Returns the path even when building fails, so a caller may receive a path whose file is
     * missing or incomplete. With preview set, the file is written under the preview name and then
     * handed to a viewer.
     */
    public static String generatePdf(Activity activity, Quote quote, boolean preview) {
        // The top margin is 0 so the header table starts at the page edge; its cells add their own
        // 20 pt top padding.
        Document document = new Document(PageSize.A4, 20, 20, 0, 20);
        String pdfPath = getPdfPath(quote, preview, false);

        try {
            // Removes any earlier file of the same name before writing. The delete result is
            // ignored; FileOutputStream would overwrite the file anyway.
            new File(pdfPath).delete();
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            buildDocument(activity, quote, document, writer);
            // Closed before the viewer opens, so it reads a complete file; the close below then
            // does nothing.
            document.close();
            if (preview) {
                openPdf(activity, pdfPath);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage() + e.getStackTrace());
        } finally {
            document.close();
        }

        return pdfPath;
    }

    /**
     * Builds the path under a "droidtext" folder on external storage. For quote id 42 with preview
     * set, the result is ".../droidtext/proposalpreview42.pdf", or just "proposalpreview42.pdf"
     * when fileNameOnly is true. The folder is created even when only the name is requested.
     */
    public static String getPdfPath(Quote quote, boolean preview, boolean fileNameOnly) {
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + "droidtext";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            // mkdir creates only this last folder level, and its result is not checked.
            folder.mkdir();
        }

        String fileName = preview ? "proposalpreview" + Integer.toString(quote.getId()) + ".pdf" : "proposal" + Integer.toString(quote.getId()) + ".pdf";

        // Bare file name when requested, full path otherwise
        if (fileNameOnly) {
            return fileName;
        }
        return folderPath + File.separator + fileName;
    }

    /**
     * Shares the file through FileProvider rather than as a file URI. The authority is the package
     * name plus ".provider", so it must match the provider the app declares. A file outside that
     * provider's configured paths makes getUriForFile throw, and the exception reaches the catch
     * in generatePdf.
     */
    private static void openPdf(Activity activity, String path) {
        if (path != null) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Grants the viewing app temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, "No resulting pdf for example " + path, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a grid of accessories by format for one machine. Columns are the distinct format
     * codes (getPackId) in sorted order, and rows are the accessories (getId) in first-seen order.
     * The first column holds the accessory description. Non-printable packs still add a format
     * column, but they add no row values.
     */
    private static void addFormatsTable(Document document, QuoteMachine machine) {
        Map<Object, List<String>> formatAccessories = new LinkedHashMap<>();
        PdfPTable table;
        List<Integer> packCodes;

        if (machine.getQuoteMachineDefPacks() != null) {
            table = new PdfPTable(1);
            packCodes = new ArrayList<>();
            // Sorts the machine's own list in place, so later readers of getQuoteMachineDefPacks
            // see this order. The order fixes the column order and decides which format counts as
            // first.
            Collections.sort(machine.getQuoteMachineDefPacks(), new QuoteItemComparator());
            // colCount counts the printable packs of the first format only. If it stays 0, no
            // table is added, even when other formats have printable packs.
            int colCount = 0;
            int firstFormat = 0;
            for (Pack pack : machine.getQuoteMachineDefPacks()) {
                // A format code of 0 counts as "not yet set", so firstFormat takes the first
                // non-zero code seen.
                if (firstFormat == 0) {
                    firstFormat = pack.getPackId();
                }
                if (firstFormat == pack.getPackId()) {
                    if (pack.isPrintable()) {
                        colCount++;
                    }
                }

                // Distinct format codes in first-seen order. The index of a code here is its
                // column, offset by one for the description.
                if (!packCodes.contains(pack.getPackId())) {
                    packCodes.add(pack.getPackId());
                }

                if (pack.isPrintable()) {

                    // Entries are keyed by accessory code and kept in first-seen order. Each list
                    // starts with the accessory description, followed by one value per format
                    // column, empty under each earlier format that lacks the accessory.
                    if (formatAccessories.get(pack.getId()) == null) {
                        formatAccessories.put(pack.getId(), new ArrayList<String>());
                        formatAccessories.get(pack.getId()).add(pack.getDescription(ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage())));
                    }
                    // Pads with blanks so the value lands in its format's column. For example,
                    // with packCodes [7, 9, 12], an accessory first seen under 12 has [desc]. It
                    // is padded to [desc, "", ""], then the value is added to give [desc, "", "",
                    // v].
                    while (formatAccessories.get(pack.getId()).size() < packCodes.indexOf(pack.getPackId()) + 1) {
                        formatAccessories.get(pack.getId()).add("");
                    }
                    formatAccessories.get(pack.getId()).add(pack.getDisplayValue());
                }


            }
            if (colCount > 0 && packCodes.size() > 0) {
                // One column per format plus the description column.
                table = new PdfPTable(packCodes.size() + 1);
                int[] widths = new int[packCodes.size() + 1];
                for (int i = 0; i < widths.length; i++) {
                    // Every column gets the same integer share; for example, 3 formats give 4
                    // columns of 25. setWidths treats the values as relative, so the rounding down
                    // in 100/(n+1) still yields equal columns.
                    widths[i] = 100 / (packCodes.size() + 1);
                }

                try {
                    table.setWidths(widths);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                table.setWidthPercentage(100);
                table.getDefaultCell().setPadding(3);
                table.getDefaultCell().setBorderWidth(2);
                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                // Blank top-left cell above the description column.
                table.addCell("");
                // packCodes is rebuilt in the same order to emit one header cell per format. Each
                // header cell shows the display value of the first pack seen for that format.
                packCodes.clear();

                for (Pack pack : machine.getQuoteMachineDefPacks()
                        ) {
                    if (!packCodes.contains(pack.getPackId())) {
                        packCodes.add(pack.getPackId());
                        table.addCell(new Phrase(pack.getDisplayValue(), tableFont));
                    }
                }

                // The header row keeps the 2 pt border; the accessory rows below use 1 pt.
                table.getDefaultCell().setBorderWidth(1);
                for (Map.Entry<Object, List<String>> accessory : formatAccessories.entrySet()
                        ) {
                    if (accessory.getValue() != null) {
                        for (String cellText : accessory.getValue()
                                ) {
                            // Cells fill row by row, wrapping every packCodes.size()+1 cells.
                            table.addCell(new Phrase(cellText,tableFont));
                        }
                        // Empty cells under the later formats that lack the accessory end its row.
                        table.completeRow();
                    }
                }


                try {
                    document.add(table);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Starts a new A4 page for section "F". The first line becomes a bold title and every later
     * line is body text, each followed by a blank line. When the list is null, nothing is added
     * after the page break.
     */
    private static void addNotesSection(Quote quote, Document document) {
        // The page size applies to the page that newPage starts, so it is set before the call.
        document.setPageSize(PageSize.A4);
        document.newPage();
        List<String> strings = quote.getLocalizedLines(
                "F",
                ListiniMacchinaApplication.getLoggedUser().getSmileLanguage(),
                ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage())
        );
        Paragraph title = new Paragraph();
        Paragraph body = new Paragraph();
        int i = 0;
        if (strings != null) {
            for (String string : strings
                    ) {
                if (i == 0) {
                    title.add(new Chunk(string + "\n\n", titleFont));
                } else {
                    body.add(new Chunk(string + "\n\n", regularFont));
                }
                i++;
            }
            try {
                document.add(new Paragraph("\n"));
                document.add(title);
                document.add(body);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Four columns in relative widths 60/10/10/20 for description, quantity, currency and price.
     * In this code it is called only with includedRows true. A null machine list adds no table at
     * all.
     */
    private static void addPriceTable(Quote quote, Document document, boolean includedRows) {
        PdfPTable table;
        if (quote.getQuoteMachines() != null) {
            table = new PdfPTable(4);
            table.setWidthPercentage(100);
            table.getDefaultCell().setPadding(3);
            table.getDefaultCell().setBorderWidth(2);


            try {
                table.setWidths(new int[]{60, 10, 10, 20});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(new Phrase("Description", titleFont));
            table.addCell(new Phrase("Quantity", titleFont));
            table.addCell(new Phrase("Currency", titleFont));
            table.addCell(new Phrase("Price", titleFont));

            // The title row is marked as a header, so it repeats at the top of each page the table
            // spans.
            table.setHeaderRows(1);
            table.getDefaultCell().setBorderWidth(1);

            fillPriceRows(quote, table, includedRows);
            try {
                document.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Each printed row adds exactly four cells, and PdfPTable wraps them into rows. Alignment
     * changes on the default cell affect only cells added after them. Machines with a null price
     * list are skipped.
     */
    private static void fillPriceRows(Quote quote, PdfPTable table, boolean includedRows) {

        table.getDefaultCell().setBorderWidth(1);
        for (QuoteMachine machine : quote.getQuoteMachines()
                ) {

            if (machine.getQuotePriceList() != null) {
                // In the pass that is not for included rows, each machine first gets a label row:
                // the localized description for division "SB", otherwise the machine code, then
                // three blanks.
                if (!includedRows) {
                    table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

                    if (machine.getDivisionCode().equals("SB")) {
                        table.addCell(new Phrase(machine.getMachineDescription(ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage())), titleFont));
                    } else {

                        table.addCell(new Phrase(machine.getMachineCode(), titleFont));
                    }

                    table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(new Phrase("", regularFont));
                    table.addCell(new Phrase("", regularFont));
                    table.addCell(new Phrase("", regularFont));
                }

                // Only the first printed row uses the bold font
                Font rowFont=includedRows?titleFont:regularFont;
                for (MachinePriceListRow row : machine.getQuotePriceList()
                        ) {
                   // With includedRows, the method prints rows that are not optional or are included.
                   // Otherwise it prints only optional, not-included rows that have a price in the
                   // quote's price list.
                   boolean printRow = ((includedRows && (!row.isOptional() || row.isSelected())) || (!includedRows && row.calculatePrice(quote.toListType()) != null && row.isOptional() && !row.isSelected()));
                    if(printRow) {
                        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

                            table.addCell(new Phrase(row.getDescription(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage()), rowFont));
                            // rowFont is set again for each machine, so with includedRows true the
                            // first printed row of every machine is bold, not only the first row
                            // of the table.
                            rowFont = regularFont;


                        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                        // A zero quantity, whatever its scale, leaves the quantity cell blank.
                        if (row.getQuantity().compareTo(BigDecimal.ZERO) != 0) {

                            table.addCell(new Phrase(row.getQuantity().toString(), regularFont));
                        } else {
                            table.addCell(new Phrase("", regularFont));
                        }
                        // A null price from the quote's list type leaves both the currency and
                        // price cells blank, which keeps the row at four cells.
                        if (row.calculatePrice(quote.toListType()) != null) {

                            table.addCell(new Phrase(quote.getCurrency(), regularFont));
                            // The price is right-aligned, and the alignment is set back to centre
                            // for the cells that follow.
                            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                            table.addCell(new Phrase(DateUtils.formatCurrency(row.calculatePrice(quote.toListType())), regularFont));
                            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                        } else {
                            table.addCell(new Phrase("", regularFont));
                            table.addCell(new Phrase("", regularFont));
                        }


                    }
                    }


            }
        }
    }

    /**
     * Builds the first-page header as a borderless two-column table, with the logo on the left and
     * the address text on the right. The column split is 30/70 when the writer's page size equals
     * landscape A4, otherwise 45/55.
     */
    static void addHeader(Activity activity, Quote quote, Document document, PdfWriter writer) {

        PdfPTable header = new PdfPTable(2);
        int[] widths = new int[2];
        if (writer.getPageSize().equals(PageSize.A4.rotate())) {
            widths[0] = 30;
            widths[1] = 70;
        } else {
            widths[0] = 45;
            widths[1] = 55;
        }
        header.setWidthPercentage(100);
        header.getDefaultCell().setPadding(3);
        header.getDefaultCell().setPaddingTop(20);
        header.getDefaultCell().setPaddingLeft(10);
        header.getDefaultCell().setPaddingBottom(30);
        header.getDefaultCell().setBorderWidth(0);

        try {
            header.setWidths(widths);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        header.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);


        // Holds the logo re-encoded as PNG bytes so the PDF library can build an Image from them.
        // The quality argument has no effect for PNG.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Resources resources = null;
        // A "PACK" department, in any letter case, selects the alternate logo and header strings.
        // Tablet or phone decides which size of drawable is used.
        if (ListiniMacchinaApplication.getLoggedUser().getDepartment().equalsIgnoreCase("PACK")) {
            if (ListiniMacchinaApplication.isTablet()) {
                resources = activity.getResources();
                BitmapFactory.decodeResource(resources, R.drawable.smipacklogo).compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                resources = activity.getResources();
                BitmapFactory.decodeResource(resources, R.drawable.smipacklogo_phone).compress(Bitmap.CompressFormat.PNG, 100, stream);
            }


        } else {
            if (ListiniMacchinaApplication.isTablet()) {
                resources = activity.getResources();

                BitmapFactory.decodeResource(resources, R.drawable.smilogo).compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                resources = activity.getResources();

                BitmapFactory.decodeResource(resources, R.drawable.smilogo_phone).compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }


        try {
            Image image = Image.getInstance(stream.toByteArray());
            // The image goes in as an inline chunk with zero offsets, inside the first cell.
            header.addCell(new Phrase(new Chunk(image, 0, 0)));
        } catch (BadElementException e) {
            // An empty cell on failure keeps the address text in the second column.
            header.addCell(new Phrase(""));
            e.printStackTrace();
        } catch (MalformedURLException e) {
            header.addCell(new Phrase(""));
            e.printStackTrace();
        } catch (IOException e) {
            header.addCell(new Phrase(""));
            e.printStackTrace();
        }
        String first;
        String second;
        if (ListiniMacchinaApplication.getLoggedUser().getDepartment().equalsIgnoreCase("PACK")) {
            // The address text for both sections comes from buildSection without upper-casing. It
            // is then flattened to plain text and passed as the format argument of the string
            // resource.
            first = String.format(activity.getString(R.string.header_smipack_pdf1, new Phrase(buildSection(quote, "SEDE_AMMINISTRATIVA", false)).getContent()));
            second = String.format(activity.getString(R.string.header_smipack_pdf2, new Phrase(buildSection(quote, "SEDE_LEGALE", false)).getContent()));
        } else {
            first = String.format(activity.getString(R.string.header_pdf1, new Phrase(buildSection(quote, "SEDE_AMMINISTRATIVA", false)).getContent()));
            second = String.format(activity.getString(R.string.header_pdf2, new Phrase(buildSection(quote, "SEDE_LEGALE", false)).getContent()));
        }
        Phrase phrase = new Phrase();
        // Both strings share one cell: the first in 8 pt bold, the second in 8 pt regular.
        phrase.add(new Chunk(first, footerBoldFont));
        phrase.add(new Chunk(second, footerFont));
        header.addCell(phrase);
        header.getDefaultCell().setBorderWidth(0);
        try {
            document.add(header);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds section "H" on the current page, below the header, without a page break. Its first line
     * becomes a right-aligned bold title and the later lines become body text. A null list adds
     * nothing.
     */
    private static void addIntroSection(Quote quote, Document document) {
        List<String> strings = quote.getLocalizedLines(
                "H",
                ListiniMacchinaApplication.getLoggedUser().getSmileLanguage(),
                ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage())
        );
        Paragraph title = new Paragraph();
        Paragraph body = new Paragraph();
        int i = 0;
        if (strings != null) {
            for (String string : strings
                    ) {
                if (i == 0) {
                    title.add(new Chunk(string + "\n\n", titleFont));
                    title.setAlignment(Element.ALIGN_RIGHT);

                } else {
                    body.add(new Chunk(string + "\n\n", regularFont));
                }
                i++;
            }
            try {
                document.add(new Paragraph("\n"));
                document.add(title);
                document.add(body);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The header table is ordinary content of the first page and is not repeated. Any per-page
     * content is handled by QuotePageEventListener, which gets the activity and quote.
     */
    private static void setupDocument(Activity activity, Quote quote, Document document, PdfWriter writer) {
        addHeader(activity, quote, document, writer);
        writer.setPageEvent(new QuotePageEventListener(activity, quote));

    }

    /**
     * Each machine with a non-empty pack list gets its own A4 page. The page holds the upper-cased
     * "FORMATI" title, the machine description in the default font, a blank line and the formats
     * table. Machines with null or empty pack lists add nothing.
     */
    private static void addMachineSections(Quote quote, Document document) {
        Paragraph content;
        if (quote.getQuoteMachines() != null) {
            for (QuoteMachine machine : quote.getQuoteMachines()
                    ) {
                if (machine.getQuoteMachineDefPacks() != null) {
                    if (machine.getQuoteMachineDefPacks().size() > 0) {
                        document.setPageSize(PageSize.A4);
                        document.newPage();

                        content = new Paragraph();
                        content.add(new Chunk(machine.getMachineDescription(ListiniMacchinaApplication.toAppLanguage(ListiniMacchinaApplication.getLoggedUser().getSmileLanguage()))));

                        try {
                            document.add(buildSection(quote, "FORMATI", true));
                            document.add(content);
                            document.add(new Paragraph("\n"));
                            addFormatsTable(document, machine);

                        } catch (DocumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * The document must be opened before anything is added to it, and the call order below is the
     * page order. The document is not closed here; generatePdf closes it.
     */
    private static void buildDocument(Activity activity, Quote quote, Document document, PdfWriter writer) {
        document.open();

        setupDocument(activity, quote, document, writer);
        addIntroSection(quote, document);
        addMachineSections(quote, document);
        addPriceListSection(quote, document);
        addQuoteNotes(quote, document);
        addNotesSection(quote, document);
    }

    /**
     * The notes to be printed follow the totals on the same page.
     */
    private static void addQuoteNotes(Quote quote, Document document) {
        // Added after the totals with no page break, using the default font.
        try {
            document.add(new Paragraph("\n"));
            document.add(new Paragraph(quote.getNotesToBePrinted()));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new A4 page with the upper-cased "LISTINO_PREZZI" title and a blank line. The price
     * table follows, showing only included rows, and then the totals.
     */
    private static void addPriceListSection(Quote quote, Document document) {
        document.setPageSize(PageSize.A4);
        document.newPage();
        try {
            document.add(buildSection(quote,
                    "LISTINO_PREZZI",
                    true));
            document.add(new Paragraph("\n"));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        addPriceTable(quote, document, true);
        addTotalsTable(quote, document);
    }

    /**
     * Borderless three-column row with relative widths 70/10/20. The first 70 equals the price
     * table's 60 + 10, so the currency and total line up under its Currency and Price columns.
     */
    private static void addTotalsTable(Quote quote, Document document) {
        PdfPTable totals = new PdfPTable(3);
        totals.setWidthPercentage(100);
        totals.getDefaultCell().setPadding(3);
        totals.getDefaultCell().setPaddingTop(10);
        totals.getDefaultCell().setBorderWidth(0);

        try {
            totals.setWidths(new int[]{70, 10, 20});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        totals.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
        // The label is the "TOTALE_LORDO_FORNITURA" section, upper-cased and flattened to text,
        // then set in the bold font.
        totals.addCell(new Phrase(buildSection(quote,
                "TOTALE_LORDO_FORNITURA",
                true).getContent(),
                titleFont));
        totals.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        totals.addCell(new Phrase(quote.getCurrency(), titleFont));
        totals.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

        // The quote's own total is printed as stored; it is not summed from the rows shown above.
        totals.addCell(new Phrase(DateUtils.formatCurrency(quote.getTotal()), titleFont));
        totals.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);


        try {
            document.add(totals);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
