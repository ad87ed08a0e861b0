/*
 * Downloads the visit list from the server and saves it locally behind a progress dialog. start
 * sends a VisitsCall through CallLauncher, and CustomersCallback then posts a CustomersSyncTask to
 * the UI thread. That task configures and shows a horizontal dialog and starts
 * CustomersSyncRunnable on a new thread to save the visits, advancing the dialog once per saved
 * visit. The completion listener must be set before start, since it is copied into the task when
 * the call succeeds.
 */
package app.database;

import android.app.Activity;
import android.app.ProgressDialog;

import app.network.calls.VisitsCall;
import app.ui.CallLauncher;

import it.syreren.android.listinimacchina.ui.R;

public class CustomersSync {
    static final String TAG = "e";
    CompletionListener completionListener = null;
    private StateListener stateListener = null;
    Activity activity;

    public interface StateListener { }
    public interface CompletionListener {
        void onComplete();
    }

    /**
     * Runs on the UI thread and also serves as the repository's progress callback, so the worker
     * thread reports each saved visit to it.
     */
    class CustomersSyncTask implements Runnable, DatabaseManager.ProgressListener {
        protected Activity activity;
        protected VisitsCall request;
        protected ProgressDialog progressDialog;
        protected CompletionListener completionListener;

        public CustomersSyncTask(Activity activity, VisitsCall request, CompletionListener completionListener){
            this.activity = activity;
            this.request = request;
            this.completionListener = completionListener;
            // The dialog is only created here; its style, range and message are set in run.
            this.progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void onVisitSaved() {
            if(progressDialog != null){
                // One step per saved visit: with max set to the visit count, 40 saved visits move
                // the bar from 0 to 40.
                progressDialog.setProgress(progressDialog.getProgress() + 1);
            }
        }

        @Override
        public void run() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(R.string.inserting_customers_into_device));
            progressDialog.setMax(this.request.getVisits().size());
            // The user cannot close the dialog; CustomersSyncRunnable dismisses it when saving is
            // done.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Saving runs off the UI thread, and the dialog is already showing when it starts.
            new Thread(new CustomersSyncRunnable(this)).start();
        }
    }

    public CustomersSync(Activity activity) {
        this.activity = activity;
    }

    public void setStateListener(StateListener stateListener){
        this.stateListener = stateListener;
    }

    public void setCompletionListener(CompletionListener completionListener){
        this.completionListener = completionListener;
    }
    public boolean start() {
        VisitsCall request = new VisitsCall();
        request.setListener(new CustomersCallback(this, activity,request));
        request.setListener(new CustomersSynchroListener(this,request));
        // Always returns true, because the call runs asynchronously and its outcome arrives later
        // in the callbacks.
        CallLauncher.runWithDialog(activity, request);
        return true;
    }
}
