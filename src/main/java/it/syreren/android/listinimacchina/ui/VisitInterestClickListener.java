/*
 * Click handler that opens MeetingFragment's interest dialog titled visit_interested over the
 * fragment's interestMap, with VisitInterestNoopListener so item clicks run no code here.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

class VisitInterestClickListener implements View.OnClickListener {
    final MeetingFragment fragment;

    VisitInterestClickListener(MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInterestDialog(fragment.getActivity(), fragment.getString(R.string.visit_interested), fragment.interestMap,
                new VisitInterestNoopListener(this));
    }
}
