/*
 * Runnable that AvatarUploader posts to the UI thread. It shows an indeterminate, cancelable
 * progress dialog on the task's activity and stores it in the task so onUploadResult can dismiss
 * it. It also attaches a listener that cancels the task when the dialog is cancelled.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;

/**
 *  @hide
 */
class UploadDialogShower implements Runnable {

    final AvatarUploader uploadTask;

    UploadDialogShower(AvatarUploader uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        uploadTask.progressDialog = ProgressDialog.show(uploadTask.activity, null,
                uploadTask.activity.getString(R.string.uploading), true, true);
        uploadTask.progressDialog.setOnCancelListener(new UploadCancelListener(this));
    }

}
