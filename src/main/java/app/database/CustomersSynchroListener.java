/*
 * Keeps the sync and its VisitsCall and is set as the call's listener in CustomersSync.start right
 * after CustomersCallback.
 */
package app.database;

import app.network.calls.VisitsCall;

import it.app3.android.libs.network.call.ListenerCall.Callback;

    class CustomersSynchroListener implements Callback {
        final CustomersSync customersSync;
        final VisitsCall request;

        CustomersSynchroListener(CustomersSync customersSync, VisitsCall request) {
            this.customersSync = customersSync;
            this.request = request;
        }
    }
