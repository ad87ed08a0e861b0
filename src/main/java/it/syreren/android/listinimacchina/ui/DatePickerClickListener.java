package it.syreren.android.listinimacchina.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final MeetingFragment fragment;

    final Calendar calendar;

    DatePickerClickListener(final MeetingFragment fragment, final Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {

        // Opens on the fragment's year, month and day, not on the calendar field. month is
        // zero-based, as DatePickerDialog expects.
        new DatePickerDialog(fragment.getActivity(), new DatePickedListener(this),
            fragment.year, fragment.month, fragment.day).show();
    }
}
