package app.network.calls;

import android.content.Context;

import app.ui.Dialogs;
import it.app3.android.libs.network.AbstractCall;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Locale;

/**
 * Login listener: shows network and message alerts when it has a context; its own onCallFailure does
 * nothing.
 */
public class LoginCallListener extends LoggingCallListener {
    private Context context;

    public LoginCallListener(Context context) {
        this.context = context;
    }
    @Override
    public void onCallServerError(AbstractCall call) {
        super.onCallServerError(call);
        if (this.context != null)
            Dialogs.showAlert(this.context,
                    this.context.getString(R.string.network_error), null);
    }

    @Override
    public void onErrorMessage(AbstractCall call, String errorMessage) {
        // super.onCallFailure is the logging version in the base class, not the empty override below, so
        // the error is still logged.
        super.onCallFailure(call);
        if (this.context != null) {
            if (errorMessage !=null && !errorMessage.isEmpty()){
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

    /**
     * Empty, so a plain onCallFailure neither logs nor shows a dialog.
     */
    @Override
    public void onCallFailure(AbstractCall call) {
    }

    /**
     * Logs, then shows the message in an alert when it has a context.
     */
    @Override
    public void onUserObsolete(AbstractCall call,String message) {
        super.onUserObsolete(call,message);
        if (this.context != null)
            Dialogs.showAlert(this.context, message, null);
    }
}
