/*
 * Closes the dialog whose button was pressed, whatever button index is passed, and changes nothing
 * else.
 */
package it.syreren.android.listinimacchina.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ExpenseFragment fragment;

    DismissClickListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
