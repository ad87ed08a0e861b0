/*
 * Called by the DatePickerDialog that DatePickerClickListener opens; it also copies the pick onto
 * the fragment's year, month and day fields.
 */
package it.syreren.android.listinimacchina.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Applies a picked date to the fragment's visit.
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener clickListener;

    DatePickedListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The month is zero-based as in Calendar, so March arrives as 2; hour and minute become 0,
        // while seconds and milliseconds keep whatever the calendar held.
        clickListener.calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0);
        clickListener.fragment.visit.setDate(clickListener.calendar.getTime());
        clickListener.fragment.visit.markUpdated();
        // Runs after the visit changes so that the screen shows the new date; the visit is marked
        // updated but not saved here.
        clickListener.fragment.showVisitData();

        clickListener.fragment.year  = selectedYear;
        clickListener.fragment.month = selectedMonth;
        clickListener.fragment.day   = selectedDay;
    }
}
