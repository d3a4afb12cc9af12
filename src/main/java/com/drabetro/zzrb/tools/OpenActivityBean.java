/*
 * Holds one file entry's path, an optional second path and an integer type code, and derives
 * display data from them: an icon drawable from the type and a name from filePath.
 */
package com.drabetro.zzrb.tools;

import com.drabetro.zzrb.R;

public class OpenActivityBean {

    private int type;
    private String filePath;
    private String fileSpath;
    private String fileName;


    public OpenActivityBean() {
    }

    /**
     * Type 0 gives the image drawable, 1 the record drawable, and any other value, negatives
     * included, the video drawable.
     */
    public int getDrawAble() {
        if (type == 0) {
            return R.drawable.file_image;
        } else if (type == 1) {
            return R.drawable.file_record;
        } else {
            return R.drawable.file_video;
        }
    }


    /**
     * Reads filePath, not the fileName field, so filePath must be set: "/a/b.jpg" gives "b.jpg",
     * and a path without "/" makes lastIndexOf return -1, so the whole path comes back.
     */
    public String getFileName() {
        return filePath.substring(filePath.lastIndexOf("/") + 1);

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSpath() {
        return fileSpath;
    }

    public void setFileSpath(String fileSpath) {
        this.fileSpath = fileSpath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OpenActivityBean(String filePath, int type) {
        this.filePath = filePath;
        this.type = type;
    }

    public OpenActivityBean(String filePath, String fileSpath, int type) {
        this.filePath = filePath;
        this.fileSpath = fileSpath;
        this.type = type;
    }
}
