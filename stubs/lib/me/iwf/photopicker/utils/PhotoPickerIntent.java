// Stand-in for the PhotoPicker library (me.iwf.photopicker), not served by any registry:
// the Intent that opens the library's picker screen (me.iwf.photopicker.PhotoPickerActivity).
// Callers set the number of photos to pick and whether a camera entry is offered. The picker answers RESULT_OK with the picked files' paths
// in the string list extra "SELECTED_PHOTOS".
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
