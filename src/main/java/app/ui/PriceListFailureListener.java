/*
 * Keeps the activity and progress bar given at construction as a prices sync state listener; it
 * overrides no callbacks itself.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;

import app.database.PricesSync;

final class PriceListFailureListener implements PricesSync.PricesStateListener {

    final Activity activity;
    final ProgressBar progressBar;


    PriceListFailureListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }
}
