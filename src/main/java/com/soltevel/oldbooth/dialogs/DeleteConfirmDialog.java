/*
 * Asks the user to confirm deleting a photo and passes the answer to the hosting activity.
 * newInstance stores the message and an item position in the fragment arguments. onCreateDialog
 * reads them back and builds a yes/no alert whose yes button is handled by onClick, which hands
 * the position to the activity as a DeleteConfirmListener.
 */
package com.soltevel.oldbooth.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.soltevel.oldbooth.R;

public class DeleteConfirmDialog extends DialogFragment implements
        DialogInterface.OnClickListener {
    public static final String TAG = DeleteConfirmDialog.class.getSimpleName();
    private int position;

    public static DeleteConfirmDialog newInstance(String message,
            int position) {
        DeleteConfirmDialog fragment = new DeleteConfirmDialog();
        Bundle args = new Bundle();
        // Storing the values in the arguments bundle rather than in fields lets them outlive the
        // system recreating the fragment.
        args.putInt("param_position", position);
        args.putString("param_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // This is the only place position is set, so onClick depends on the dialog having been
        // built first.
        position = args.getInt("param_position");
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_photo_dialog_title)
                .setMessage(args.getString("param_message"))
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.no, null).create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DeleteConfirmListener confirmListener = (DeleteConfirmListener) getActivity();
            confirmListener.onDeleteConfirmed(position);
        } catch (ClassCastException ex) {
            // A host activity that does not implement the listener only gets this log entry, and
            // the dialog still closes.
            Log.e(TAG, "Activity not implementing confirmation listener", ex);
        }
        dialog.dismiss();
    }

}
