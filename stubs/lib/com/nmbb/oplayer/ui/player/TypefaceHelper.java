// Stand-in for the OPlayer UI (com.nmbb.oplayer.ui.player), not served by any registry: no font
// files are bundled, so every subtitle style uses the default typeface.
package com.nmbb.oplayer.ui.player;

import android.graphics.Typeface;

public class TypefaceHelper {

    public static Typeface getTypeface(int style) {
        return Typeface.DEFAULT;
    }
}
