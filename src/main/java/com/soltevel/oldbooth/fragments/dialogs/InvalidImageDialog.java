/*
 * A dialog fragment that builds a one-button alert with the invalid-image title and message.
 */
package com.soltevel.oldbooth.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.soltevel.oldbooth.R;

/**
 * Tells the user that the picked image cannot be opened.
 */
public class InvalidImageDialog extends DialogFragment {
    /**
     * The class's simple name, a fixed tag for adding or finding this fragment.
     */
    public static final String TAG = InvalidImageDialog.class.getSimpleName();

    public static InvalidImageDialog newInstance() {
        return new InvalidImageDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.invalid_image_title)
                .setMessage(R.string.invalid_image_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
