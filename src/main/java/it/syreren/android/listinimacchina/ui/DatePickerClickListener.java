package it.syreren.android.listinimacchina.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final MeetingFragment owner;

    final Calendar calendar;

    DatePickerClickListener(final MeetingFragment owner, final Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {

        // Opens on the owner's year, month and day, not on the calendar field. month is
        // zero-based, as DatePickerDialog expects.
        new DatePickerDialog(owner.getActivity(), new DatePickedListener(this),
            owner.year, owner.month, owner.day).show();
    }
}
