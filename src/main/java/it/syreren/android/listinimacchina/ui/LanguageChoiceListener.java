package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;
import android.content.Intent;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

/**
 * Dialog callback command sull'evento della scelta di una lingua del listino.
 * 
 * @see DialogInterface#OnClickListener
 * */
class LanguageChoiceListener implements DialogInterface.OnClickListener {

  final PricesActivity activity;
  final Constants.ListLanguage language;

  /**
   * Costruttore.
   * @param activity L'activity che lo lancia.
   * @param language La lingua scelta.
   */
  LanguageChoiceListener(PricesActivity activity, Constants.ListLanguage language) {
    
    this.activity = activity;
    this.language = language;
    
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button acts; any other button leaves the language unchanged.
    if (which == DialogInterface.BUTTON_POSITIVE) { 
      
      // The user is saved with the new language.
      ListiniMacchinaApplication.getLoggedUser().setSmileLanguage(this.language); 
      
      // Opens a new PricesActivity with the same identifiers, then backs out of the current one.
      Intent intent = new Intent(activity, PricesActivity.class);
      activity.copyIdentifiersTo(intent);
      activity.startActivity(intent);
      activity.onBackPressed();      
      
    }
  }

}
