package it.syreren.android.listinimacchina.ui;

/**
 * Runnable che notifica all'adapter delle macchine il cambiamento dei dati.
 * */
class MachinesRefreshRunnable implements Runnable {

  final MachinesFragment fragment;

  /**
   * Costruttore.
   * 
   * @param fragment Il fragment padre del trigger di macchine.
   */
  MachinesRefreshRunnable(MachinesFragment fragment) {
    
    this.fragment = fragment;
    
  }
  
  @Override
  public void run() {
    
    // Must run on the UI thread, after machineAdapter has been created.
    fragment.machineAdapter.notifyDataSetChanged();
    
  }

}
