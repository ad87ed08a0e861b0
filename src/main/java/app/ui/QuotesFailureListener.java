/*
 * Keeps the activity and progress bar given at construction as a quotes sync state listener; it
 * overrides no callbacks itself.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;

import app.database.QuotesSync;

final class QuotesFailureListener implements QuotesSync.QuotesStateListener {

    final Activity activity;
    final ProgressBar progressBar;


    QuotesFailureListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


}
