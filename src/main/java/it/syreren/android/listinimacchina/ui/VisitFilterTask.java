/*
 * Rebuilds the customer screen's visit list from the application's shared visits. It clears the
 * list, sorts the visits and adds each named visit that matches the query, then refreshes the list
 * and dismisses the progress dialog. Every UI change goes through runOnUiThread, which keeps them
 * in call order.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.ProgressDialog;

import it.syreren.android.listinimacchina.adapter.VisitDto;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitComparator;

import java.util.Collections;
import java.util.Locale;

class VisitFilterTask implements Runnable {
    final CustomerActivity activity;
    final String query;
    final ProgressDialog mProgressDialog;

    VisitFilterTask(CustomerActivity activity, String query, ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ClearVisitsRunnable(this));

        if (ListiniMacchinaApplication.getVisits() != null) {
            // The sort works in place on the shared application list, so other readers also see
            // VisitComparator order.
            Collections.sort(ListiniMacchinaApplication.getVisits(), new VisitComparator());
            for (Visit visit : ListiniMacchinaApplication.getVisits()) {
                // A null or empty query keeps every visit with a non-empty name. Otherwise the
                // search text must contain the query, both lower-cased with the default locale, so
                // "ros" matches "Rossi".
                if (null != this.query && !this.query.equals("")) {
                    if (visit.getName() != null && !visit.getName().isEmpty()
                            && visit.getSearchText().toLowerCase(Locale.getDefault()).contains(this.query.toLowerCase(Locale.getDefault()))) {
                        final VisitDto customerDto = new VisitDto(visit);
                        // Each match is handed to the UI thread on its own, not in one batch.
                        this.activity.runOnUiThread(new AddVisitDtoRunnable(this, customerDto));
                    }
                } else {
                    if (visit.getName() != null && !visit.getName().isEmpty()) {
                        final VisitDto customerDto = new VisitDto(visit);
                        this.activity.runOnUiThread(new AddVisitDtoRunnable(this, customerDto));
                    }
                }
            }
        }
        // Posted last, after the clear and every add, so the refresh sees the complete list.
        this.activity.runOnUiThread(new ListRefreshDismissRunnable(this));
    }
}
