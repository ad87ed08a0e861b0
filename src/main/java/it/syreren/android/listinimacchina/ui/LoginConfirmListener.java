package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

import app.ui.Dialogs;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

import java.util.Locale;

/**
 * Conferma la fase di login da parte dell'utente: se ci sono preventivi non sincronizzati
 * mostra un messaggio e chiede un'ulteriore conferma prima di procedere.
 * 
 * @see DialogInterface#OnClickListener
 * */
class LoginConfirmListener implements DialogInterface.OnClickListener {

  final LoginActivity activity;
  final String username;
  final String password;
  
  /**
   * Costruttore.
   * @param activity L'activity che lancia il listener.
   * @param username Il nome utente.
   * @param password La password.
   */
  LoginConfirmListener(LoginActivity activity, String username, String password) {
    
    this.activity = activity;
    this.username = username;
    this.password = password;
    
  }  
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    
    if (which == DialogInterface.BUTTON_POSITIVE) {
      
      // With open quotes, login waits for a second confirmation through LogoutConfirmListener.
      // Otherwise it proceeds at once.
      if (ListiniMacchinaApplication.hasOpenQuotes()) {
        
        // The message format receives the current user's username as its only argument.
        String message = String.format(Locale.getDefault(), 
            activity.getResources().getString(R.string.msg_quotes_not_synchronized_find_loguot),
            ListiniMacchinaApplication.getLoggedUser().getUsername());
        
        // LogoutConfirmListener reads username, password and activity from this object.
        Dialogs.showConfirmDialog(activity, message, 
            activity.getResources().getString(R.string.ok),
            activity.getResources().getString(R.string.cancel),
            new LogoutConfirmListener(this));
        
      } else {
        
        activity.login(username, password);

      }
      
    }    
  }
  
}
