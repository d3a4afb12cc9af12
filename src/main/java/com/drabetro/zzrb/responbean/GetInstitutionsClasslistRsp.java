/*
 * Class entry with an int id, a name, and an isCheck flag that starts false.
 */
package com.drabetro.zzrb.responbean;

public class GetInstitutionsClasslistRsp {
    public int cid;
    public String classname;
    public boolean isCheck;
}
