package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's versionName from the package manager, or "" when it can't be read.
 */
public class VersionName {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
