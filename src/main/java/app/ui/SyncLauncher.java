/*
 * Entry points that start each server sync from an activity. The three sync methods follow one
 * pattern: reset the activity's sync progress bar to zero and show it, create the sync with
 * listeners that get the activity and the bar, then start it. checkLastDate instead sends a
 * CheckLastDateCall for the logged user behind the short wait dialog.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import app.database.CustomersSync;
import app.database.PricesSync;
import app.database.QuotesSync;
import app.network.calls.CheckLastDateCall;

import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.ui.R;

public class SyncLauncher {
	public static void checkLastDate(Activity context ) {
        CheckLastDateCall request = new CheckLastDateCall(ListiniMacchinaApplication.getLoggedUser());
        request.setListener(new SyncCallHandler(context,context));
		ShortCallLauncher.runWithShortDialog(context,request);
	}
	
	public static void syncPrices(final Activity activity) {
		// The layout must contain R.id.synchro_progressbar; otherwise findViewById returns null
		// and the next line throws.
		final ProgressBar pBar = (ProgressBar) activity.findViewById(R.id.synchro_progressbar);
        pBar.setProgress(0);
        pBar.setVisibility(View.VISIBLE);		
		PricesSync sync = new PricesSync(activity);
		// Listeners go in before start because PricesSync copies the completion listener into its
		// task when the call succeeds.
		sync.setCompletionListener(new MachinePriceListRedirect(activity,pBar));
		sync.setStateListener(new PriceListFailureListener(activity, pBar));
		sync.start();
	}
	
	public static void syncQuotes(final Activity activity) {
		final ProgressBar pBar = (ProgressBar) activity.findViewById(R.id.synchro_progressbar);
        pBar.setProgress(0);
        pBar.setVisibility(View.VISIBLE);	
        QuotesSync sync = new QuotesSync(activity);
        sync.setCompletionListener(new QuotesRedirectListener(activity, pBar));
        sync.setStateListener(new QuotesFailureListener(activity, pBar));
        // The activity is passed again because QuotesSync.start hands it to the upload call.
        sync.start(activity);		
	}
	
	public static void syncCustomers(final Activity activity) {
		final ProgressBar pBar = (ProgressBar) activity.findViewById(R.id.synchro_progressbar);
        pBar.setProgress(0);
        pBar.setVisibility(View.VISIBLE);
		CustomersSync sync = new CustomersSync(activity);
		// Set before start, since CustomersSync copies the completion listener when its call
		// succeeds.
		sync.setCompletionListener(new CustomerRedirectListener(activity,pBar));
		sync.setStateListener(new CustomerFailureListener(activity, pBar));
		sync.start(); 
	}
}
