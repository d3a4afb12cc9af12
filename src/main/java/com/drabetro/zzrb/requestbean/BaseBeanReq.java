/*
 * Each subclass supplies a fastjson type token for BaseBeanRsp<T> and its own address string.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;

public abstract class BaseBeanReq<T> {
    public abstract TypeReference<BaseBeanRsp<T>> myTypeReference();
    public abstract String myAddr();
}
