package it.syreren.android.listinimacchina.ui;

class ListRefreshDismissRunnable implements Runnable {
    final AdapterDialogHolder owner;

    ListRefreshDismissRunnable(AdapterDialogHolder holder) {
        owner = holder;
    }

    @Override
    public void run() {
        // Redraws the list first, then dismisses the dialog only if it is still showing.
        owner.fragment.adapter.notifyDataSetChanged();
        if (owner.dialog.isShowing()) owner.dialog.dismiss();
    }
}
