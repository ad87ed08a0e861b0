package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;
import android.content.Intent;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ListType;

/**
 * Dialog callback command sull'evento della scelta di un tipo di listino.
 * 
 * @see DialogInterface#OnClickListener
 * */
class ListTypeChoiceListener implements DialogInterface.OnClickListener {

  final PricesActivity activity;
  final ListType type;

  /**
   * Costruttore.
   * @param activity L'activity che lo lancia.
   * @param type Il tipo di listino scelto dall'utente.
   */
  ListTypeChoiceListener(PricesActivity activity, ListType type) {
    
    this.activity = activity;
    this.type = type;
    
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button acts.
    if (which == DialogInterface.BUTTON_POSITIVE) { 
      
      // Currency, list type id and the selected increment come from the chosen type. The user is
      // saved before the relaunch.
      ListiniMacchinaApplication.getLoggedUser().setCurrency(this.type.getCurrency());
      ListiniMacchinaApplication.getLoggedUser().setIdFavouriteListType(this.type.getId());
      ListiniMacchinaApplication.setSelectedIncrement(this.type.getIncrement());
      ListiniMacchinaApplication.getRepository().saveUser(ListiniMacchinaApplication.getLoggedUser());
      
      // Same relaunch as the language choice: new PricesActivity with copied identifiers, then
      // back out of the current one.
      Intent intent = new Intent(activity, PricesActivity.class);
      activity.copyIdentifiersTo(intent);
      activity.startActivity(intent);
      activity.onBackPressed();
      
    }
  }

}
