package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class MeetingTargetClickListener implements DialogInterface.OnClickListener {

    final MeetingFragment owner;

    final int target;

    final String[] items;

    MeetingTargetClickListener(
        final MeetingFragment owner, final int target, final String[] items) {
        this.owner = owner;
        this.target = target;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (target) {
            case R.id.button_country_meeting:
                // The entry comes from owner.choiceIndex, not from which, so choiceIndex must
                // already hold the selection.
                owner.visit.setCountry(items[owner.choiceIndex]);
                break;
            case R.id.button_sector_meeting:
                owner.visit.setSettore(items[owner.choiceIndex]);
                break;
        }

        // Any other target id still marks the visit modified and redraws it.
        owner.visit.markModified();
        owner.showVisitData();
    }
}
