/*
 * Serializable gallery list entry made only of String fields for id, time, image, title and notes.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetAtlasListRsp implements Serializable {
    public String atlasid;
    public String createtime;
    public String listimg;
    public String title;
    public String notes;
}
