/*
 * Runnable that moves from the splash screen to the login screen. It starts LoginActivity and then
 * finishes the splash activity, so it leaves the back stack.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.Intent;

class LaunchLoginRunnable implements Runnable {

    final SplashActivity activity;

    LaunchLoginRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // close the splash activity
        activity.finish();
    }
}
