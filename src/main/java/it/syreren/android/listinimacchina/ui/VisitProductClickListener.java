/*
 * Click handler that opens MeetingFragment's product dialog titled visit_product over the
 * fragment's productMap, with ProductNoopMultiChoiceListener so item clicks run no code here.
 */
package it.syreren.android.listinimacchina.ui;

import android.view.View;

class VisitProductClickListener implements View.OnClickListener {
    final MeetingFragment fragment;

    VisitProductClickListener(MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showProductDialog(fragment.getActivity(), fragment.getString(R.string.visit_product), fragment.productMap,
                new ProductNoopMultiChoiceListener(this));
    }
}
