/*
 * Serializable pair of strings: a start time and positions.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetInstitutionsDetailLvLiRsp implements Serializable {
    public String starttime;
    public String positions;
}
