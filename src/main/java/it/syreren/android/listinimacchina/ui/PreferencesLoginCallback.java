package it.syreren.android.listinimacchina.ui;

import android.content.Context;
import android.content.Intent;

import app.network.calls.LoginCall;
import app.network.calls.LoginCallListener;
import app.ui.Dialogs;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.util.Date;

/**
 * Callback per la gestione del login che porta alle preferenze.
 * 
 * @see LoginCallListener
 * */
class PreferencesLoginCallback extends LoginCallListener {
  
  final LoginActivity activity;

  /**
   * Costruttore.
   * 
   * @param activity L'activity della login box.
   * @param context Il contesto per l'alert dialog.
   */
  PreferencesLoginCallback(LoginActivity activity, Context context) {

    // Unlike LoginCallback, this callback ignores retries and shows an alert on synchronize
    // errors.
    super(context);
    this.activity = activity;
    
  }
  
  @Override
  public void onCallSuccess(AbstractCall call) {
        
    super.onCallSuccess(call);
    
    if (((LoginCall)call).isObsolete()) {
      
      // Passes true to showLoginError, as LoginCallback does.
      activity.showLoginError(true);
      
    } else {
      
      // devo ricaricare tutti i dati dell'utente: per questo serve resettare la lastsyncdate
      ListiniMacchinaApplication.getLoggedUser().setLastSynchronyDate(new Date(0));
      // The user is saved with the sync date reset to the epoch before the machines are fetched.
      ListiniMacchinaApplication.getRepository().saveUser(ListiniMacchinaApplication.getLoggedUser());
      ListiniMacchinaApplication.loadMachines();
      ListiniMacchinaApplication.loadListLanguages();
      
      // inizializza i listini se non sono ancora presenti
      if (ListiniMacchinaApplication.getSelectedAreaIds().size() == 0) {
      
        // Only when no area ids are selected: stores area 0, then reloads the ids.
        ListiniMacchinaApplication.getRepository().saveAreaSelected(0);
        ListiniMacchinaApplication.loadSelectedAreaIds();  
        
      }
      
      Intent intent = new Intent(activity, PreferencesActivity.class);
      intent.putExtra(Constants.startFromLoginKey, true);
      // Opens preferences flagged as coming from login; finish then removes the login screen from
      // back navigation.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent); 
      activity.finish();
      
    }
    
  }
  
  @Override
  public void onCallFailure(AbstractCall call) {}
  
  @Override
  public void onSynchronizeError(AbstractCall call) {
    Dialogs.showAlert(activity, activity.getString(R.string.login_error), null);
  }
  
}
