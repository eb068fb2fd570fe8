/*
 * When the upload progress dialog is cancelled, cancels the AvatarUploader with interruption
 * allowed. AsyncTask then calls onCancelled instead of onPostExecute, so the result callback never
 * runs.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

/**
 *  @hide
 */
class UploadCancelListener implements DialogInterface.OnCancelListener {

    final UploadDialogShower dialogOwner;

    UploadCancelListener(UploadDialogShower dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogOwner.uploadTask.cancel(true);
    }
}
