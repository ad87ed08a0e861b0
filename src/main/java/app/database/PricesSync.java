/*
 * Downloads the catalog and price lists and writes them to the local database. start sends a
 * CatalogSyncCall through CallLauncher, and on success PricesCallback posts a PricesSyncTask. That
 * task starts PricesSyncRunnable on a new thread to save everything, reload the application data
 * and report completion. The class also offers sha1Hex, a salted SHA-1 hex digest of a password.
 * Set the completion listener before start, because the task copies it when the call succeeds.
 */
package app.database;

import android.app.Activity;
import android.app.ProgressDialog;

import app.network.calls.CatalogSyncCall;
import app.ui.CallLauncher;

import it.syreren.android.listinimacchina.ui.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PricesSync {
    static final String TAG = "j";
    PricesCompletionListener completionListener = null;
    private PricesStateListener stateListener = null;
    Activity activity;

    /**
     * Places the password between two copies of the same constant, hashes it with SHA-1 using the
     * platform default charset, and returns 40 lowercase hex digits, or null if SHA-1 is
     * unavailable.
     */
    public static String sha1Hex(String password) {
        String saltedPassword = "SALT_PLACEHOLDER"+password+"SALT_PLACEHOLDER";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(saltedPassword.getBytes());
            byte byteData[] = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps exactly two.
                // Byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, gives 511, "1ff",
                // then "ff".
                String hex = Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1);
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public interface PricesStateListener { }
    public interface PricesCompletionListener {
        void onComplete();
    }

    class PricesSyncTask implements Runnable {
        protected Activity activity;
        protected CatalogSyncCall request;
        protected ProgressDialog progressDialog;
        protected PricesCompletionListener completionListener;

        public PricesSyncTask(Activity activity, CatalogSyncCall request, PricesCompletionListener completionListener){
            this.activity = activity;
            this.request = request;
            this.completionListener = completionListener;
            // The dialog is shown as soon as the task is built, before it is posted, and
            // PricesSyncRunnable dismisses it when saving ends.
            this.progressDialog = ProgressDialog.show(
                    activity,
                    "",
                    activity.getString(R.string.price_list_update_in_progress));
        }

        @Override
        public void run() {
            // Only starts the worker, because the dialog is already visible from the constructor.
            new Thread(new PricesSyncRunnable(this)).start();
        }
    }

    public PricesSync(Activity activity) {
        this.activity = activity;
    }

    public void setStateListener(PricesStateListener stateListener){
        this.stateListener = stateListener;
    }

    public void setCompletionListener(PricesCompletionListener completionListener){
        this.completionListener = completionListener;
    }

	public boolean start() {
        CatalogSyncCall request = new CatalogSyncCall();
        request.setListener(new PricesCallback(this, activity,request));
        request.setListener(new PricesSynchroListener(this,request));
        CallLauncher.runWithDialog(activity, request);
        // Always returns true; the outcome of the call arrives later in PricesCallback.
        return true;
	}
}
