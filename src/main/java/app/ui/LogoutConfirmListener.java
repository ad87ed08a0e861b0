/*
 * Second step of logout when quotes are still open: only the positive button of the warning dialog
 * calls logoutToLogin, and cancel leaves the user logged in.
 */
package app.ui;

import android.content.DialogInterface;

    class LogoutConfirmListener implements DialogInterface.OnClickListener {
        final LogoutClickListener owner;

        LogoutConfirmListener(LogoutClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                ActivityUtils.logoutToLogin(owner.activity);
            }
        }
    }
