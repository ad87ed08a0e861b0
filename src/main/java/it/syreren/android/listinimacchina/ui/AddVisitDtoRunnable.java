package it.syreren.android.listinimacchina.ui;

import it.syreren.android.listinimacchina.adapter.VisitDto;

/**
 * Appends one dto to the customer screen's visit list from a Runnable so the UI thread can run it.
 */
class AddVisitDtoRunnable implements Runnable {
    final VisitFilterTask owner;
    final VisitDto dto;

    AddVisitDtoRunnable(VisitFilterTask owner, VisitDto dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public void run() {
        owner.activity.visitAdapter.add(dto);
    }
}
