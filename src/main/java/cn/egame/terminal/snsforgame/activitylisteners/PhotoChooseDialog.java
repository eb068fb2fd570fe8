/*
 * A dialog offering three choices: take a photo, pick an image, or cancel. The context must be an
 * Activity, because the constructor casts it and both picks start an activity for result on it.
 * Every choice first dismisses the dialog. The camera path asks for output to avatarTemp.png at
 * the external storage root with request code 101, while the picker path asks for any openable
 * image with code 102. The activity's onActivityResult tells the two apart by these codes.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

import java.io.File;

public class PhotoChooseDialog extends Dialog implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity activity;

    public PhotoChooseDialog(Context context, int theme) {
        super(context, theme);
        // A context that is not an Activity throws ClassCastException here.
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are built and wired in the constructor, so the dialog is ready before showDialog.
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, then set as the whole content.
        View center = inflater.inflate(R.layout.egame_user_info_pic_choose_dialog, null);
        setContentView(center);
        TextView takephotoTextView = (TextView)center.findViewById(R.id.takephoto);
        TextView getphotoTextView = (TextView)center.findViewById(R.id.getphoto);
        TextView cancelTextView = (TextView)center.findViewById(R.id.cancel);
        takephotoTextView.setOnClickListener(this);
        getphotoTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    /**
     * Sets centred gravity and the indialog animation on the window before showing. A plain show()
     * keeps the window's default placement and animations.
     */
    public void showDialog() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.indialog); //弹出和消失的动画
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.takephoto) {
            dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the image to this file, so the result
            // handler reads the file rather than relying on the returned intent's data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "avatarTemp.png")));
            activity.startActivityForResult(intent, 101);
        } else if (id == R.id.getphoto) {
            dismiss();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 102);
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }
}
