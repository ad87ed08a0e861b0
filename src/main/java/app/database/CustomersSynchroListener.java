package app.database;

import app.network.calls.VisitsCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class CustomersSynchroListener implements Callback {
        final CustomersSync outerSync;
        final VisitsCall request;

        CustomersSynchroListener(CustomersSync outerSync, VisitsCall request) {
            this.outerSync = outerSync;
            this.request = request;
        }
    }
