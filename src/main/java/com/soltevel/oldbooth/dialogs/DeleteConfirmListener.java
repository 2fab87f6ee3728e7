/*
 * Implemented by the activity hosting DeleteConfirmDialog to receive the confirmed position.
 */
package com.soltevel.oldbooth.dialogs;

public interface DeleteConfirmListener {
    public void onDeleteConfirmed(int position);
}
