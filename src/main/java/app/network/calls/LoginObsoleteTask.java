/*
 * Runnable that, when run, tells the login call's listener the user is obsolete. The message is
 * the string resource user_obsolete_all_data_be_deleted, read from the application context at that
 * moment.
 */
package app.network.calls;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

class LoginObsoleteTask implements Runnable {
    final LoginCall loginCall;
    LoginObsoleteTask(LoginCall call) {
        loginCall = call;
    }
    @Override
    public void run() {
        loginCall.getListener().onUserObsolete(loginCall,
                ListiniMacchinaApplication.getContext().getString(R.string.user_obsolete_all_data_be_deleted));
    }
}
