/*
 * When a prices sync completes, hides the progress bar and restarts the activity if that activity
 * is a MachinePriceListActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.database.PricesSync;
import it.syreren.android.listinimacchina.ui.MachinePriceListActivity;

final class MachinePriceListRedirect implements PricesSync.PricesCompletionListener {

    final Activity activity;
    final ProgressBar progressBar;


    MachinePriceListRedirect(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public void onComplete() {
        Intent intent;

        // A MachinePriceListActivity is replaced by a fresh instance and finished, while any other
        // activity stays open; the progress bar is hidden in both cases.
        if (activity instanceof MachinePriceListActivity) {
            intent = new Intent(activity, MachinePriceListActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        progressBar.setVisibility(View.GONE);
    }

}
