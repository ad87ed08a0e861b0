/*
 * When a customer sync completes, hides the progress bar and restarts the activity if that
 * activity is a CustomerActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.database.CustomersSync;
import it.syreren.android.listinimacchina.ui.CustomerActivity;

final class CustomerRedirectListener implements CustomersSync.CompletionListener {

    final Activity activity;
    final ProgressBar progressBar;


    CustomerRedirectListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public void onComplete() {
        Intent intent;

        // A CustomerActivity is replaced by a fresh instance and finished, while any other
        // activity stays open; the progress bar is hidden in both cases.
        if (activity instanceof CustomerActivity) {
            intent = new Intent(activity, CustomerActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        progressBar.setVisibility(View.GONE);
    }

}
