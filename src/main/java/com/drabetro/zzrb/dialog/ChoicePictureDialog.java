package com.drabetro.zzrb.dialog;

import android.app.Activity;

/**
 * The camera / album / cancel sheet of DialogShowChoicePic with the album always offered. The
 * camera answers the activity's onActivityResult with request code 1 (the photo is in
 * mCurrentFile), the album with request code 2.
 */
public class ChoicePictureDialog extends DialogShowChoicePic {

    public ChoicePictureDialog(Activity context) {
        super(context, true);
    }
}
