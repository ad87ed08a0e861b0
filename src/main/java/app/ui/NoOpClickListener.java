/*
 * OK handler for the out-of-memory alert; it does nothing, so a click only closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

    class NoOpClickListener implements DialogInterface.OnClickListener {
        final OutOfMemoryRunnable owner;

        NoOpClickListener(OutOfMemoryRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
