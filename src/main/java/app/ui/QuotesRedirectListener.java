/*
 * When a quotes sync completes, hides the progress bar and restarts the activity if that activity
 * is a QuotesActivity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.database.QuotesSync;
import it.syreren.android.listinimacchina.ui.QuotesActivity;

final class QuotesRedirectListener implements QuotesSync.QuotesCompletionListener {

    final Activity activity;
    final ProgressBar progressBar;


    QuotesRedirectListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public void onComplete() {
        Intent intent;

        // A QuotesActivity is replaced by a fresh instance and finished, while any other activity
        // stays open; the progress bar is hidden in both cases.
        if (activity instanceof QuotesActivity) {
            intent = new Intent(activity, QuotesActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        progressBar.setVisibility(View.GONE);
    }

}
