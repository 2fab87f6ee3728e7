/*
 * Handles the unlock button of PurchaseDialog by asking the dialog's hosting activity to purchase
 * all masks.
 */
package com.soltevel.oldbooth.dialogs;

import android.content.DialogInterface;

import com.soltevel.oldbooth.activities.StylesActivity;

class PurchaseClickListener implements DialogInterface.OnClickListener {
    final PurchaseDialog dialog;

    PurchaseClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike DeleteConfirmDialog, there is no check here: a host that is not a StylesActivity
        // makes this cast throw.
        StylesActivity activity = (StylesActivity) this.dialog.getActivity();
        activity.purchaseAllMasks();
    }
}
