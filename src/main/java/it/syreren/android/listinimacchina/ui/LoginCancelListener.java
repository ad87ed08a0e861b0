/*
 * Dialog button handler that closes its LoginActivity whichever button was pressed, because the
 * which argument is ignored.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {

  final LoginActivity activity;
  
  LoginCancelListener(LoginActivity activity) {
    
    this.activity = activity;
    
  }  
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
  
}
