package com.drabetro.zzrb.live.view;

/**
 * Encoder and length settings for the host's video recorder (ZhuchiActivity).
 */
public class Contant {
    /** Video bitrate in bits per second. */
    public static final int DEFAULT_BITRATE = 800 * 1000;
    public static final String DEFAULT_VIDEO_Preset = "faster";
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    /** Puts the index at the start of the file so the video can play while it downloads. */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
    /** Longest and shortest recording, in seconds. */
    public static final float DEFAULT_DURATION_MAX_LIMIT = 15;
    public static final float DEFAULT_DURATION_LIMIT_MIN = 2;
}
