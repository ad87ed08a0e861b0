package it.syreren.android.listinimacchina.ui;

/**
 * Runnable eseguito sul thread UI per notificare all'adapter il cambiamento dei dati.
 * */
class PricesRefreshRunnable implements Runnable {

  final PricesFragment fragment;

  /**
   * Costruttore.
   * 
   * @param fragment Il fragment padre del trigger di prezzi.
   */
  PricesRefreshRunnable(PricesFragment fragment) {
    
    this.fragment = fragment;
    
  }
  
  @Override
  public void run() {
    
    // Must run on the UI thread, after the fragment's adapter has been created.
    fragment.adapter.notifyDataSetChanged();
    
  }

}
