package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Dialog callback command che non fa niente.
 * 
 * @see DialogInterface#OnClickListener
 * */
class QuoteCancelListener implements DialogInterface.OnClickListener {

  final QuoteDataActivity activity; 

  /**
   * Costruttore.
   * @param activity L'activity che lo lancia.
   */
  QuoteCancelListener(QuoteDataActivity activity) {
    
    this.activity = activity;
    
  }

  /**
   * Empty body: the click has no effect beyond the dialog's own dismissal.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    
  }

}
