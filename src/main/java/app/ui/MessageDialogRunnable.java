/*
 * Without a message it opens the login screen at once; otherwise it shows the message in an alert
 * whose OK button opens the login screen.
 */
package app.ui;

import android.app.Activity;

final class MessageDialogRunnable implements Runnable {
    final String message;
    final Activity activity;

    MessageDialogRunnable(String message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void run() {
        if(message == null || message.isEmpty()) {
            ActivityUtils.openLoginScreen(activity);
        } else {
            Dialogs.showAlert(activity, message, new ExitClickListener(this));
        }
    }
}
