/*
 * Offers to unlock all masks in an alert. The unlock button is wired to a PurchaseClickListener
 * that holds this fragment and forwards the click to the hosting activity, while cancel just
 * dismisses the dialog.
 */
package com.soltevel.oldbooth.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.soltevel.oldbooth.R;

public class PurchaseDialog extends DialogFragment {
    public static final String TAG = PurchaseDialog.class.getSimpleName();

    /**
     * No arguments are stored, so nothing needs restoring when the fragment is recreated.
     */
    public static PurchaseDialog newInstance() {
        return new PurchaseDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.purchases_title)
                .setMessage(R.string.purchases_message)
                .setPositiveButton(R.string.purchases_unlock_button,
                        new PurchaseClickListener(this))
                .setNegativeButton(R.string.purchases_cancel_button, null)
                .create();
        return dialog;
    }

}
