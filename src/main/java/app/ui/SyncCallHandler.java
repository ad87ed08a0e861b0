/*
 * Reacts to a sync call's outcome on behalf of one activity. User-status callbacks show the server
 * message in a dialog through ActivityUtils. A successful call can ask the user to start a price
 * sync, and SyncConfirmListener carries that answer back.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.network.calls.SyncCallListener;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.ui.R;

final class SyncCallHandler extends SyncCallListener {

    final Activity activity;


    SyncCallHandler(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }


    @Override
    public void onUserObsolete(AbstractCall call, String message) {
        // An obsolete user triggers loadAll before the message is shown; an expired password only
        // shows the message.
        ActivityUtils.showMessageOnUi(activity, message, true);
    }


    @Override
    public void onUserPasswordExpired(AbstractCall call, String message) {
        ActivityUtils.showMessageOnUi(activity, message, false);
    }


    /**
     * A failed call shows nothing from this handler.
     */
    @Override
    public void onCallFailure(AbstractCall call) {
    }


    @Override
    public void onCallSuccess(AbstractCall call) {
        super.onCallSuccess(call);
        // After the base handling, the sync prompt appears only if the server says a sync is due.
        if (isSynchronizing()) {
            // The confirm listener receives this handler so it can reach the activity when the
            // user accepts.
            Dialogs.showConfirmDialog(activity, activity.getString(R.string.confirm_sync), activity.getString(R.string.ok), activity.getString(R.string.cancel),
                    new SyncConfirmListener(this));
        }
    }
}
