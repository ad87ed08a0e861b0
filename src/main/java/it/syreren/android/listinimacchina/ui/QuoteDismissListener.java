package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

/**
 * Dialog callback command che non fa niente.
 * 
 * @see DialogInterface#OnClickListener
 * */
class QuoteDismissListener implements DialogInterface.OnClickListener {

  final QuoteDataActivity activity; 
  QuoteDismissListener(QuoteDataActivity activity) {
    
    this.activity = activity;
    
  }

  /**
   * Empty body: the click only lets the dialog dismiss, with no other effect.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    
  }

}
