/*
 * A Volley request whose text body is DES-decrypted with a fixed key and then URL-decoded as UTF-8
 * before it reaches the listener; if either step throws, the raw body is delivered instead.
 */
package com.drabetro.zzrb.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.net.URLDecoder;

/**
 * 继承自Request的字符串请求拓展类，响应内容先经DES解密再URL解码，失败时返回原始内容
 */
public class EasaaStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public EasaaStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public EasaaStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is read in the charset named by the response headers, then decrypted, and
            // only the decrypted text is URL-decoded.
            parsed = URLDecoder.decode(Algorithm.DesDecrypt(new String(response.data, HttpHeaderParser.parseCharset(response.headers)), "YOUR_DES_KEY", "UTF-8"), "UTF-8");
        } catch (Exception e) {
            // The fallback decodes the bytes with the platform default charset, not the header
            // charset used above.
            parsed = new String(response.data);
        }
        // Success is reported even after a failed decryption, so the listener cannot tell
        // decrypted text from raw text.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
