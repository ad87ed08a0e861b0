/*
 * Draws a quote's header on each page of a PDF written with the com.lowagie PdfWriter API. The
 * header works only once this listener is registered as the writer's page event. The writer then
 * calls onStartPage as each page begins, and that call hands the stored activity and quote, plus
 * the live document and writer, to QuotePdfBuilder.addHeader. Every other page, paragraph,
 * chapter, section and tag callback is left empty.
 */
package app.pdf;

import android.app.Activity;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfWriter;

import it.syreren.android.listinimacchina.models.Quote;

final class QuotePageEventListener implements PdfPageEvent {

    /**
     * Both fields are set once in the constructor and are passed to the header builder unchanged
     * on every page.
     */
    final Activity activity;
    final Quote quote;


    QuotePageEventListener(Activity activity, Quote quote) {
        this.activity = activity;
        this.quote = quote;
    }

    @Override
    public void onOpenDocument(PdfWriter pdfWriter, Document document) {
    }

    @Override
    public void onStartPage(PdfWriter pdfWriter, Document document) {
        // Runs when a new page begins, before that page's content, so each page starts with the
        // header.
        QuotePdfBuilder.addHeader(activity, quote, document, pdfWriter);
    }

    @Override
    public void onEndPage(PdfWriter pdfWriter, Document document) {
    }

    @Override
    public void onCloseDocument(PdfWriter pdfWriter, Document document) {
    }

    @Override
    public void onParagraph(PdfWriter pdfWriter, Document document, float paragraphPosition) {
    }

    @Override
    public void onParagraphEnd(PdfWriter pdfWriter, Document document, float paragraphPosition) {
    }

    @Override
    public void onChapter(PdfWriter pdfWriter, Document document, float paragraphPosition, Paragraph title) {
    }

    @Override
    public void onChapterEnd(PdfWriter pdfWriter, Document document, float paragraphPosition) {
    }

    @Override
    public void onSection(PdfWriter pdfWriter, Document document, float paragraphPosition, int depth, Paragraph title) {
    }

    @Override
    public void onSectionEnd(PdfWriter pdfWriter, Document document, float paragraphPosition) {
    }

    @Override
    public void onGenericTag(PdfWriter pdfWriter, Document document, Rectangle rectangle, String text) {
    }

}
