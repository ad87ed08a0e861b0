/*
 * Confirm handler for the meeting's country and sector choice dialogs. It writes the entry at
 * fragment.choiceIndex into the visit field picked by the target button id. It then marks the
 * visit modified and redraws the visit data.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class MeetingTargetClickListener implements DialogInterface.OnClickListener {

    final MeetingFragment fragment;

    /**
     * Button id the dialog was opened from. Ids other than country and sector write nothing but
     * still mark the visit modified.
     */
    final int target;

    final String[] items;

    MeetingTargetClickListener(
        final MeetingFragment fragment, final int target, final String[] items) {
        this.fragment = fragment;
        this.target = target;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (target) {
            case R.id.button_country_meeting:
                // The entry comes from fragment.choiceIndex, not from which, so choiceIndex must
                // already hold the selection.
                fragment.visit.setCountry(items[fragment.choiceIndex]);
                break;
            case R.id.button_sector_meeting:
                fragment.visit.setSettore(items[fragment.choiceIndex]);
                break;
        }

        fragment.visit.markModified();
        fragment.showVisitData();
    }
}
