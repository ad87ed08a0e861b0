/*
 * Listener for the check-last-date call. It logs through the base class and, when it holds a
 * context, shows alert dialogs for server errors and error messages. It also keeps the
 * synchronizing and update-available flags that CheckLastDateCall sets after a successful reply.
 */
package app.network.calls;

import android.content.Context;

import app.ui.Dialogs;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Locale;

public class SyncCallListener extends LoggingCallListener {
    private Context context;
    /**
     * Starts false; set from the reply's sync field.
     */
    private boolean synchronizing = false;
    private boolean updateAvailable = false;
    public SyncCallListener(Context context) {
        this.context = context;
    }
    @Override
    public void onCallServerError(AbstractCall call) {
        super.onCallServerError(call);
        // Without a context, only the log line is written.
        if (this.context != null)
            Dialogs.showAlert(this.context,
                    this.context.getString(R.string.network_error), null);
    }

    @Override
    public void onErrorMessage(AbstractCall call, String errorMessage) {
        // Calls the base onCallFailure, not the base onErrorMessage, so only the log line runs before
        // the dialog.
        super.onCallFailure(call);
        if (this.context != null) {
            // A non-empty message is appended in upper case, default locale, under the
            // error_message text. "timeout" shows the sync error, a blank line, that text, a
            // newline and TIMEOUT. A null or empty message shows the sync error alone.
            if (errorMessage != null && !errorMessage.isEmpty()){
                Dialogs.showAlert(this.context,
                        this.context.getString(R.string.synchronization_error)
                                .concat("\n\n")
                                .concat(this.context.getString(R.string.error_message))
                                .concat("\n")
                                .concat(errorMessage.toUpperCase(Locale.getDefault())), null);
            }else
                Dialogs.showAlert(this.context,
                this.context.getString(R.string.synchronization_error), null);
        }
    }

    public void setSynchronizing(boolean synchronizing){
        this.synchronizing = synchronizing;
    }
    public boolean isSynchronizing(){
        return this.synchronizing;
    }
    public void setUpdateAvailable(boolean updateAvailable){
        this.updateAvailable = updateAvailable;
    }
}
