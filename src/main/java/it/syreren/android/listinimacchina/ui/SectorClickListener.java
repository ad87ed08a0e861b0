/*
 * Opens the MeetingFragment's sector single-choice dialog on click, passing the sector names for
 * the current language, the visit's current sector as the preselected value, button_sector_meeting
 * as target and a SectorChoiceListener that records the chosen position.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

import it.syreren.android.listinimacchina.application.Constants;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;

class SectorClickListener implements View.OnClickListener {
    final MeetingFragment fragment;

    SectorClickListener(MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSingleChoiceDialog(
                fragment.getActivity(),
                fragment.getString(R.string.company_sector),
                Constants.sectorNames(ListiniMacchinaApplication.getLanguage()),
                fragment.visit.getSettore(),
                R.id.button_sector_meeting,
                new SectorChoiceListener(this));
    }
}
