/*
 * Starts the upload of local quotes. start builds a QuoteUploadCall, attaches QuotesCallback and
 * QuotesSynchroListener, and runs it behind a wait dialog. QuotesCallback then updates the
 * database and calls the completion listener.
 */
package app.database;

import android.app.Activity;

import app.network.calls.QuoteUploadCall;
import app.ui.CallLauncher;

public class QuotesSync {
    static final String TAG = "m";
    QuotesCompletionListener completionListener = null;
    private QuotesStateListener stateListener = null;
    Activity activity;
    public interface QuotesStateListener { }
    public interface QuotesCompletionListener {
        void onComplete();
    }

    public QuotesSync(Activity activity) {
        this.activity = activity;
    }

	public void setStateListener(QuotesStateListener stateListener){
        this.stateListener = stateListener;
    }

    public void setCompletionListener(QuotesCompletionListener completionListener){
        this.completionListener = completionListener;
    }

    /**
     * The activity argument goes only to the QuoteUploadCall constructor; the callback and the
     * dialog use the activity given to the constructor.
     */
    public  boolean start(Activity activity)
    {
        QuoteUploadCall request = new QuoteUploadCall(activity);
        request.setListener(new QuotesCallback(this, this.activity, request));
        request.setListener(new QuotesSynchroListener(this, request));
        CallLauncher.runWithDialog(this.activity, request);
        return true;
    }
}
