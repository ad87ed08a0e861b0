/*
 * Reacts to the result of the visits download. On success it starts saving the downloaded visits
 * through a CustomersSyncTask posted on the activity's UI thread. On failure it only logs, and the
 * two account-state callbacks show the server's message.
 */
package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.LoginCallListener;
import app.network.calls.VisitsCall;
import app.ui.ActivityUtils;

import it.app3.android.libs.network.AbstractCall;

    class CustomersCallback extends LoginCallListener {
        final CustomersSync customersSync;
        final VisitsCall request;

        CustomersCallback( CustomersSync customersSync, Context context, VisitsCall request)
        {
            super(context);
            this.customersSync = customersSync;
            this.request = request;
        }

        @Override
        public void onUserObsolete(AbstractCall call, String message) {
            // Differs from onUserPasswordExpired only in the true flag passed along with the
            // message.
            ActivityUtils.showMessageOnUi(customersSync.activity, message, true);
        }

        @Override
        public void onCallSuccess(AbstractCall call) {
            super.onCallSuccess(call);
            // The completion listener is read from customersSync here, when the task is built, not
            // when saving ends.
            customersSync.activity.runOnUiThread(customersSync.new CustomersSyncTask(customersSync.activity, request, customersSync.completionListener));
        }

        @Override
        public void onUserPasswordExpired(AbstractCall call, String message) {
            ActivityUtils.showMessageOnUi(customersSync.activity, message, false);
        }

        @Override
        public void onCallFailure(AbstractCall call) {
            super.onCallFailure(call);
            // Nothing else is notified on failure, so the completion listener is never called for
            // a failed download.
            Log.d(CustomersSync.TAG, "Error on SynchroCall: " + call);
        }
    }
