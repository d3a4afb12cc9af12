/*
 * Keyword entry with an int id, word text, name, use count and recommend flag.
 */
package com.drabetro.zzrb.responbean;

public class GetKeywordListRsp {
    public int curxWordId;
    public String curxWord;
    public String name;
    public int useNum;
    public int isRecommend;
}
