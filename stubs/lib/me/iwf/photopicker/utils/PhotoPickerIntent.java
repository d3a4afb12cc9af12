// Stand-in for the PhotoPicker library (me.iwf.photopicker), not served by any registry:
// the Intent that opens the library's picker screen (me.iwf.photopicker.PhotoPickerActivity).
// Callers set its options under shrunk names: a(int) the number of photos to pick, a(boolean)
// whether a camera entry is offered. The picker answers RESULT_OK with the picked files' paths
// in the string list extra "SELECTED_PHOTOS".
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** setPhotoCount. */
    public void a(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** setShowCamera. */
    public void a(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
