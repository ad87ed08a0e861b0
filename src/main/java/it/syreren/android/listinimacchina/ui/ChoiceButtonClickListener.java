package it.syreren.android.listinimacchina.ui;

import android.view.View;
import android.widget.TextView;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Pack;

class ChoiceButtonClickListener implements View.OnClickListener {
    final ChoiceDialogHost owner;
    final Pack pack;
    final TextView valueView;

    ChoiceButtonClickListener(ChoiceDialogHost host, Pack item, TextView vie) {
        owner = host;
        pack = item;
        valueView = vie;
    }

    @Override
    public void onClick(View v) {
        // Options come from the pack's code and the title is its localized name. The current value
        // passed is null, and the picked index returns through ChoiceSelectListener.
        owner.showChoiceDialog(owner.d(), pack.getLocalizedName(ListiniMacchinaApplication.getLanguage2()),
                Constants.packFieldOptions(pack.getCode(), ListiniMacchinaApplication.getLanguage2()), null, valueView, new ChoiceSelectListener(this));
    }
}
