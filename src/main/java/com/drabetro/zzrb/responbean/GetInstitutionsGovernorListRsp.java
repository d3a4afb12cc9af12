/*
 * Serializable record of one person with id, name, intro and image, plus info entries of id and
 * title. The nested class is Serializable too, since infolist is written with the outer object.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;
import java.util.List;

public class GetInstitutionsGovernorListRsp implements Serializable {
    public int governorid;
    public String realname;
    public String intro;
    public String hdimg;
    public List<InfolistBean> infolist;

    public static class InfolistBean implements Serializable{
        public String infoid;
        public String title;
    }
}
