package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.QuoteMachine;

/**
 * Dialog callback command per gestire la cancellazione di una listamacchina da un
 * preventivo. Vengono aggiornate le viste del padre e lo storage persistente.
 * 
 * @see DialogInterface#OnClickListener
 * */
class QuoteMachineDeleteListener implements DialogInterface.OnClickListener {
  
  final QuoteDataActivity activity;
  final QuoteMachine machine;

  /**
   * Costruttore.
   * 
   * @param activity L'activity da cui proviene la chiamata.
   * @param machine La listamacchina da eliminare.
   */
  QuoteMachineDeleteListener(QuoteDataActivity activity, QuoteMachine machine) {
    
    this.activity = activity;
    this.machine = machine;
    
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      
      // Removed from the quote in memory first, then deleted with its children. The views are refreshed
      // before the row selection runs.
      activity.quote.removeMachine(machine);
      ListiniMacchinaApplication.getRepository().deleteQuoteMachine(machine, false);
      activity.refreshViews();
      activity.selectMachineRow(machine);
      
    }
  }

}
