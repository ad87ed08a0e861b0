package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;

/**
 * Handles a pick in a list dialog. The meaning of the pick depends on which view opened the
 * dialog, given by viewId.
 */
class QuoteChoiceClickListener implements DialogInterface.OnClickListener {
    final QuoteDataActivity activity;
    final String[] items;
    final int viewId;

    QuoteChoiceClickListener(QuoteDataActivity activity, int viewId, String[] items) {
        this.activity = activity;
        this.viewId = viewId;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (viewId) {
            case R.id.activity_quote_customer_contact_textview:
                // With no items there is nothing to apply, and the quote is not saved.
                if (items.length <= 0)
                    return;
                // The entry is chosen by activity.selectedPricelistIndex, not by the clicked
                // position which. Items must hold numeric ids, or parseInt throws
                // NumberFormatException.
                activity.quote.setIdVisitContact(Integer.parseInt(this.items[activity.selectedPricelistIndex]));
                activity.saveQuote();
                break;
            case R.id.activity_quote_pricelist_type_textview:
                if (items.length <= 0)
                    return;
                ListType listType = ListiniMacchinaApplication.findListTypeById(Integer.parseInt(this.items[activity.selectedPricelistIndex]));
                // Copies every pricing field of the chosen list type onto the quote, then saves it
                // once.
                activity.quote.setCurrency(listType.getCurrency());
                activity.quote.setIncrement(listType.getIncrement());
                activity.quote.setIncrementDescription(listType.getIncrementDescription());
                activity.quote.setIncrementValue(listType.getIncrementValue());
                activity.quote.setRoundValue(listType.getRoundValue());
                activity.saveQuote();
                break;
        }
    }
}
