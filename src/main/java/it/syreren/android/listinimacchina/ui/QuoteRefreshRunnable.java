package it.syreren.android.listinimacchina.ui;

/**
 * Runnable che notifica all'adapter dell'activity il cambiamento dei dati.
 * Contiene un riferimento all'activity per l'accesso all'adapter.
 * */
class QuoteRefreshRunnable implements Runnable {

  final QuoteDataActivity activity;

  /**
   * Costruttore.
   * 
   * @param activity L'activity che lo lancia.
   */
  QuoteRefreshRunnable(QuoteDataActivity activity) {
    
    this.activity = activity;
    
  }
  
  @Override
  public void run() {
    
    // Must run on the UI thread, after the activity's adapter has been created.
    activity.adapter.notifyDataSetChanged();
    
  }

}
