/*
 * Second confirmation step for LoginConfirmListener: the positive button logs in with the username
 * and password that listener stored, and other buttons do nothing.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

  final LoginConfirmListener loginConfirmListener;
  
  LogoutConfirmListener(LoginConfirmListener loginConfirmListener) {
    
    this.loginConfirmListener = loginConfirmListener;
    
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {    
    if (which == DialogInterface.BUTTON_POSITIVE) {
      
      // The credentials come from the enclosing listener's fields, so both steps use the same
      // login.
      loginConfirmListener.activity.login(loginConfirmListener.username, loginConfirmListener.password);
      
    }    
  }
  
}
