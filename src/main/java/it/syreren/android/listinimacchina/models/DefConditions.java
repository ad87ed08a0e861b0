/*
 * Holds one block of condition text read from a Jackson JSON object: its language, a header/footer
 * value, an order number and a description. readJson expects the parser to sit at the object's
 * START_OBJECT and walks its fields up to the matching END_OBJECT. The description is built by
 * joining up to three text columns in the order they arrive, and the getters then expose the
 * parsed values.
 */
package it.syreren.android.listinimacchina.models;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import it.syreren.android.listinimacchina.application.Constants;

import java.io.IOException;

public class DefConditions {

    Constants.ListLanguage language;
    String headerFooter;
    int orderNumber;
    String description;

    public String getDescription() {
        return description;
    }

    // method parsing
    public void readJson(JsonParser parser) {

        try {

            while (parser.nextToken() != JsonToken.END_OBJECT) {

                // Starting the description as an empty string lets the concatenation below work.
                // If the object has no fields the loop body never runs, so the description stays
                // null.
                if (description == null)
                    description = "";

                String fieldname = parser.getCurrentName();
                // Moves from the field name to its value, so the getText calls below read the
                // value rather than the key.
                parser.nextToken();

                if (fieldname.equals("LNG_CO")) {
                    // valueOf needs the exact enum constant name. An unknown code throws
                    // IllegalArgumentException, which neither catch clause handles, so it leaves
                    // this method.
                    language = Constants.ListLanguage.valueOf(parser.getText());
                } else if (fieldname.equals("HEAFO_DO")) {
                    headerFooter = parser.getText();
                } else if (fieldname.equals("ORDER_NU")) {

                    // A non-numeric ORDER_NU makes parseInt throw NumberFormatException, and this
                    // is not caught here either.
                    orderNumber = Integer.parseInt(parser.getText());
                }

                // Concatenazione delle descrizioni su più colonne
                else if ((fieldname.equals("DIZI1_DE")
                        || fieldname.equals("DIZI2_DE") || fieldname
                        .equals("DIZI3_DE"))) {
                    // Jackson returns the text "null" for a JSON null, so this skips both real
                    // nulls and the literal string. Pieces are joined with no separator: DIZI1_DE
                    // "Foo" followed by DIZI2_DE "Bar" gives "FooBar".
                    if (parser.getText() != null && !parser.getText().equals("null"))
                        description = description.concat(parser.getText());
                }
            }
        } catch (JsonParseException e) {
            // After a parse or I/O error the object keeps whatever fields were read before the
            // failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DefConditions [mListLanguage=" + language + ", mHeaderFooter="
                + headerFooter + ", mOrderNumber=" + orderNumber
                + ", mDescription=" + description + "]";
    }

    public String getHeaderFooter() {
        return headerFooter;
    }

    public Constants.ListLanguage getLanguage() {
        return language;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

}
