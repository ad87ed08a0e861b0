/*
 * Starts a price sync for the handler's activity when the dialog's positive button is pressed; any
 * other button does nothing.
 */
package app.ui;

import android.content.DialogInterface;

class SyncConfirmListener implements DialogInterface.OnClickListener {

    final SyncCallHandler handler;


    SyncConfirmListener(SyncCallHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                SyncLauncher.syncPrices(handler.activity);
        }
    }
}
