/*
 * Handles the logout prompt. On the positive button it logs out at once unless open quotes exist.
 * In that case it shows a second confirm dialog naming the logged user, and that dialog's OK logs
 * out through LogoutConfirmListener.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Locale;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    LogoutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as cancel, does nothing.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            if(ListiniMacchinaApplication.hasOpenQuotes()) {
                // The warning text is formatted with the logged user's username, and the dialog
                // reuses this listener's activity.
                Dialogs.showConfirmDialog(activity,
                        String.format(Locale.getDefault(), activity.getString(R.string.msg_quotes_not_synchronized_find_loguot),
                                ListiniMacchinaApplication.getLoggedUser().getUsername()),
                        activity.getString(R.string.ok),
                        activity.getString(R.string.cancel),
                        new LogoutConfirmListener(LogoutClickListener.this));
            } else {
                ActivityUtils.logoutToLogin(activity);
            }
        }
    }
}
