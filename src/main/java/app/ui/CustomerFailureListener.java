/*
 * Holds the activity and progress bar given at construction as a customer sync state listener; it
 * overrides no callbacks itself.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;

import app.database.CustomersSync;

final class CustomerFailureListener implements CustomersSync.StateListener {

    final Activity activity;
    final ProgressBar progressBar;


    CustomerFailureListener(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

}
