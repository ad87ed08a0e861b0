/*
 * Click handler that starts a login of type "U" on its LoginActivity, only when the activity
 * reports a valid username.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {

  final LoginActivity activity;
  
  LoginButtonListener(LoginActivity activity) {
    
    this.activity = activity;
    
  }  
  
  @Override
  public void onClick(View v) {    
    if (activity.isUsernameValid()) { activity.attemptLogin("U"); } 
  }
  
}
