/*
 * Handles the only button of MessageDialogRunnable's alert: any click opens the login screen for
 * that runnable's activity.
 */
package app.ui;

import android.content.DialogInterface;

    class ExitClickListener implements DialogInterface.OnClickListener {
        final MessageDialogRunnable owner;

        ExitClickListener(MessageDialogRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityUtils.openLoginScreen(owner.activity);
        }
    }
