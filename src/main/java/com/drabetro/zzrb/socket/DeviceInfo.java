package com.drabetro.zzrb.socket;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device this app runs on, read once by init and sent by SocketClient when it joins a live.
 */
public class DeviceInfo {
    public static String deviceId = "";
    public static String model = "";
    public static String osVersion = "";

    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id != null ? id : "";
        model = Build.MODEL != null ? Build.MODEL : "";
        osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
    }
}
