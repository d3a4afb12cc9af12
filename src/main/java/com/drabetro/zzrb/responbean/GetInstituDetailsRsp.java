/*
 * Serializable record of an int id and icon, name and note strings.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetInstituDetailsRsp implements Serializable {
    public int id;
    public String icon;
    public String name;
    public String note;
}
