/*
 * Opens a single-choice dialog when a pack's button is tapped. The dialog is titled with the
 * pack's description in the app language and lists the options mapped to the pack's map name.
 * ChoiceSelectListener stores the tapped row index on the fragment's selectedIndex.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;

class ChoiceButtonClickListener implements View.OnClickListener {
    final ExpenseFragment fragment;
    final Pack pack;
    final TextView valueView;

    ChoiceButtonClickListener(ExpenseFragment fragment, Pack pack, TextView valueView) {
        this.fragment = fragment;
        this.pack = pack;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        fragment.showChoiceDialog(fragment.getActivity(), pack.getDescription(ListiniMacchinaApplication.getLanguage()),
                Constants.packFieldOptions(pack.getMapName(), ListiniMacchinaApplication.getLanguage()), null, valueView, new ChoiceSelectListener(this));
    }
}
