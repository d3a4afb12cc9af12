/*
 * Builds signed GET URLs for the ad service. A request object is serialized to JSON, DES-encrypted
 * as GBK with the ad key, and handed with its method name to GetUrl, which appends an MD5
 * signature. The base URL comes from the ad.service.url system property, with a fixed default.
 * Both builders log the failure and return null if encryption or signing throws.
 */
package com.drabetro.zzrb.network;

import com.alibaba.fastjson.JSON;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.requestbean.BaseBeanReq;

/**
 * 广告接口Url生成类
 */
public class GetAdData {
    public static final String url = System.getProperty("ad.service.url", "http://ad-service.example/");
    public static final String KeyStr = "YOUR_AD_DES_KEY";
    public static String GetAdList = "get.ad.list";
    public static String GetNewsadList = "get.newsad.list";

    /**
     * 根据条件生成Url，后面再去请求具体数据
     * @param method 接口名
     * @param params 加密后的参数
     * @return 带签名的请求Url
     * @throws Exception 签名失败时抛出
     */
    private static final String GetUrl(String method, String params) throws Exception {
        // The signed text wraps the labelled method and params between two copies of the key; for
        // example, get.ad.list gives KeyStr+"Method"+"get.ad.list"+"Params"+params+KeyStr, hashed
        // as GBK.
        String sign = Algorithm.Md5Encrypt(KeyStr + "Method" + method + "Params" + params + KeyStr, "GBK");
        String temp = url + "?Method=" + method + "&" + "Params=" + params + "&" + "Sign=" + sign;
        App.getInstance().log.e(temp);
        return temp;
    }

    /**
     * 新的请求接口
     * @param req 请求实体
     * @return 请求Url，失败时为null
     */
    public static<T> String requestJsonUrl(BaseBeanReq<T> req){
        try {
            App.getInstance().log.e(JSON.toJSONString(req));
            // The method name is taken from the request's myAddr, so unlike requestUrl the caller
            // does not pass it separately.
            return GetUrl(req.myAddr(),Algorithm.DesEncrypt(JSON.toJSONString(req), KeyStr, "GBK"));
        } catch (Exception e) {
            App.getInstance().log.e(e);
        }
        return null;
    }

    /**
     * 根据接口名和请求参数实体生成请求Url
     * @param method 接口名
     * @param o 请求的参数实体类
     * @return 请求Url，失败时为null
     */
    public static String requestUrl(String method,Object o){
        try {
            App.getInstance().log.e(JSON.toJSONString(o));
            return GetUrl(method,Algorithm.DesEncrypt(JSON.toJSONString(o), KeyStr, "GBK"));
        } catch (Exception e) {
            App.getInstance().log.e(e);
        }
        return null;
    }
}
