/*
 * Listener that turns failed sync calls into alert dialogs on the given context, showing nothing
 * when the context is null.
 */
package app.network.calls;

import android.content.Context;

import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Locale;

import app.ui.Dialogs;

public class SyncErrorCallback extends LoggingCallListener {

    private Context context;

    public SyncErrorCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCallServerError(AbstractCall call) {
        super.onCallServerError(call);
        if (context != null) {
            Dialogs.showAlert(context, context.getString(R.string.network_error), null);
        }
    }

    /**
     * Left empty, so failures reported this way show no dialog.
     */
    @Override
    public void onCallFailure(AbstractCall call) {

    }

    @Override
    public void onErrorMessage(AbstractCall call, String message) {
        // Runs the superclass failure handling, then shows the message in upper case under the
        // synchronization error text, or that text alone when the message is null or empty.
        super.onCallFailure(call);
        if (context != null) {
            if (message != null && !message.isEmpty()) {
                Dialogs.showAlert(context, context.getString(R.string.synchronization_error)
                        .concat("\n\n")
                        .concat(context.getString(R.string.error_message))
                        .concat("\n")
                        .concat(message.toUpperCase(Locale.getDefault())), null);
            } else {
                Dialogs.showAlert(context, context.getString(R.string.synchronization_error), null);
            }
        }
    }
}
