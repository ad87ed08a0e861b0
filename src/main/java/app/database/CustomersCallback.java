package app.database;

import android.content.Context;
import android.util.Log;

import app.network.calls.LoginCallListener;
import app.network.calls.VisitsCall;
import app.ui.ActivityUtils;

import it.app3.android.libs.network.AbstractCall;

    class CustomersCallback extends LoginCallListener {
        final CustomersSync outerSync;
        final VisitsCall request;

        CustomersCallback( CustomersSync outerSync, Context context, VisitsCall request)
        {
            super(context);
            this.outerSync = outerSync;
            this.request = request;
        }

        @Override
        public void onUserObsolete(AbstractCall syncHelper, String message) {
            ActivityUtils.showMessageOnUi(outerSync.activity, message, true);
        }

        @Override
        public void onCallSuccess(AbstractCall syncHelper) {
            super.onCallSuccess(syncHelper);
            outerSync.activity.runOnUiThread(outerSync.new CustomersSyncTask(outerSync.activity, request, outerSync.completionListener));
        }

        @Override
        public void onUserPasswordExpired(AbstractCall call, String message) {
            ActivityUtils.showMessageOnUi(outerSync.activity, message, false);
        }

        @Override
        public void onCallFailure(AbstractCall syncHelper) {
            super.onCallFailure(syncHelper);
            Log.d(CustomersSync.TAG, "Error on SynchroCall: " + syncHelper);
        }
    }
