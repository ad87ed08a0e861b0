package it.syreren.android.listinimacchina.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Applies a picked date to the owner's visit.
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener quoteEdit;

    DatePickedListener(DatePickerClickListener quoteEdit) {
        this.quoteEdit = quoteEdit;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The month is zero-based, as in Calendar. The time becomes 00:00, while seconds and
        // milliseconds keep their old values.
        quoteEdit.calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0);
        quoteEdit.owner.visit.setDate(quoteEdit.calendar.getTime());
        quoteEdit.owner.visit.markUpdated();
        quoteEdit.owner.showVisitData();

        // These are set after showVisitData, so they still hold the old date while it runs.
        quoteEdit.owner.year  = selectedYear;
        quoteEdit.owner.month = selectedMonth;
        quoteEdit.owner.day   = selectedDay;
    }
}
