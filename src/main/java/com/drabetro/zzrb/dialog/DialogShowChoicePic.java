/*
 * Bottom sheet that offers either a camera shot or a gallery pick for an image. Each choice
 * launches an external activity for result through the host activity, with request code 1 for the
 * camera and 2 for the picker, then closes the dialog. The host's result handling has to match on
 * those two codes.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DialogShowChoicePic extends Dialog implements View.OnClickListener {
    Activity context;

    /**
     * Only when true does the photo button open the picker; otherwise it merely closes. The
     * constructors that take only an Activity, or an Activity and a list, leave it false.
     */
    private boolean chooseType = false;
    private  ArrayList<String> selectedPhotos;

    public DialogShowChoicePic(Activity context) {
        this(context, R.style.signDialog);
        this.context = context;
    }

    public DialogShowChoicePic(Activity context, boolean chooseType) {
        this(context, R.style.signDialog);
        this.context = context;
        this.chooseType = chooseType;
    }

    public DialogShowChoicePic(Activity context, ArrayList<String> selectedPhotos) {
        this(context, R.style.signDialog);
        this.context = context;
        this.selectedPhotos=selectedPhotos;
    }

    public DialogShowChoicePic(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                cancel();
                break;
            case R.id.camera:
                Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The target file is kept in the static mCurrentFile, so code outside the dialog
                // can find the picture once the camera returns; each tap overwrites it.
                mCurrentFile = new File("mnt/sdcard/DCIM/Camera/", getPhotoFileName());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( mCurrentFile));
                context.startActivityForResult(intent, 1);
                cancel();
                break;
            case R.id.photo:
                if (chooseType) {
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                    getAlbum.setType("image/*");
                    context.startActivityForResult(getAlbum, 2);
                }
                cancel();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_choice_pic);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
    }

    /**
     * Holds the last camera target. It stays set after the dialog closes and is shared by all
     * instances.
     */
    public static File mCurrentFile;

    /**
     * Builds a name from the current time: the quoted ZZGC is literal, followed by the date and
     * the 24-hour time to the second, plus .jpg. Two shots in the same second therefore get the
     * same name.
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'ZZGC'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }
}
