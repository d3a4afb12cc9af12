/*
 * Bare holder for an audio name, with no address or response type of its own.
 */
package com.drabetro.zzrb.requestbean;

public class BeanUploadAudio{
    public Object audioname;
}
