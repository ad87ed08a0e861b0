package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

/**
 * Callback per la gestione del cambio lingua di visualizzazione. L'operazione
 * chiama il metodo refreshNotes per il refresh delle note.
 * 
 * @see DialogInterface#OnClickListener
 * */
class QuoteLanguageListener implements DialogInterface.OnClickListener {

  final QuoteDataActivity activity; 
  final Constants.ListLanguage language;

  /**
   * Costruttore.
   * 
   * @param activity L'activity che lo lancia.
   * @param language La lingua di visualizzazione selezionata.
   */
  QuoteLanguageListener(QuoteDataActivity activity, Constants.ListLanguage language) {
    
    this.activity = activity;
    this.language = language;
    
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button acts.
    if (which == DialogInterface.BUTTON_POSITIVE) { 
      
      // The user is saved with the new language; no relaunch, just a refresh of the notes.
      ListiniMacchinaApplication.getLoggedUser().setSmileLanguage(language);
      activity.refreshNotes();
      
    }
  }

}
