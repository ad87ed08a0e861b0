package it.syreren.android.listinimacchina.ui;

import android.content.Context;
import android.content.Intent;

import app.permission.NetworkUtils;
import app.network.calls.LoginCall;
import app.network.calls.LoginCallListener;
import app.ui.Dialogs;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

/**
 * Callback per la gestione del login dell'utente. Consente all'utente di procedere secondo
 * i diversi esiti del login.
 *
 */
class LoginCallback extends LoginCallListener {
  
  final LoginActivity activity;
  final String username;
  final String password;
  final String loginType;  
  
  /**
   * Costruttore.
   * 
   * @param activity L'activity che lancia il login.
   * @param context Il contesto per l'alert dialog.
   * @param username Il nome utente inserito.
   * @param password La password inserita.
   * @param loginType Il tipo di login, "U" o "L".
   */
  LoginCallback(LoginActivity activity, Context context, String username, String password, String loginType) {

    // The credentials and login type are kept so onCallFailure can repeat the same login.
    super(context);
    this.activity = activity;
    this.username = username;
    this.password = password;
    this.loginType = loginType;
    
  }  
  
  @Override
  public void onCallServerError(AbstractCall call) { }
  
  @Override
  public void onUserObsolete(AbstractCall call, String userCode) {
    // Passes true to showLoginError, as PreferencesLoginCallback does.
    activity.showLoginError(true);
  }
  
  @Override
  public void onCallSuccess(AbstractCall call) {
    
    // The superclass handles the reply first. isObsolete then chooses between the login
    // error and opening MainActivity.
    super.onCallSuccess(call);
    
    if (((LoginCall)call).isObsolete()) {
      
      activity.showLoginError(true);
      
    } else {
      
      activity.startActivity(new Intent(activity, MainActivity.class));    
      activity.finish();
      
    }
    
  }
  
  @Override
  public void onCallFailure(AbstractCall call) {
	    
    // Offline: show the login error and stop. Online: log in again with the stored credentials,
    // unless an obsolete user's data has just been deleted.
    if (NetworkUtils.isOffline(activity)) {
      
      Dialogs.showAlert(activity, activity.getString(R.string.login_error), null);
      
    } else if (ListiniMacchinaApplication.getLoggedUser() != null) {
      
      activity.loginOrOffline(username, password, loginType);
      
    }
    
  }
  
  
}
