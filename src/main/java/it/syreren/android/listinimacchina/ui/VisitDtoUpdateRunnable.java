package it.syreren.android.listinimacchina.ui;

import it.syreren.android.listinimacchina.adapter.VisitDto;

/**
 * Appends one dto to the holder fragment's adapter from a Runnable so the UI thread can run it.
 */
class VisitDtoUpdateRunnable implements Runnable {
    final AdapterDialogHolder owner;
    final VisitDto dto;

    VisitDtoUpdateRunnable(AdapterDialogHolder holder, VisitDto visitDto) {
        owner = holder;
        dto = visitDto;
    }

    @Override
    public void run() {
        owner.fragment.adapter.add(dto);
    }
}
