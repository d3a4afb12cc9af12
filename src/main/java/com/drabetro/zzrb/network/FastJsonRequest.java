/*
 * A generic Volley request that parses the response body with Fastjson into a BaseBeanRsp of T,
 * using a TypeReference so that the generic type is kept when parsing. The short constructor makes
 * a GET with no params or headers. The params constructor switches to POST and stores a form map
 * that Volley reads through getParams. Custom headers can only be given through the full
 * constructor; when they are null, Volley's default headers are used.
 */
package com.drabetro.zzrb.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drabetro.zzrb.responbean.BaseBeanRsp;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 自定义请求类，利用Fastjson获取请求数据
 */
public class FastJsonRequest<T> extends Request<BaseBeanRsp<T>> {
    private final TypeReference<BaseBeanRsp<T>> mClazz;
    private final Map<String, String> mHeaders;
    private final Response.Listener<BaseBeanRsp<T>> mListener;
    /**
     * This field is not final because only the POST constructor assigns it, after it delegates;
     * with the other constructors it stays null.
     */
    private Map<String, String> mParams;

    public FastJsonRequest(String url, TypeReference<BaseBeanRsp<T>> clazz, Response.Listener<BaseBeanRsp<T>> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, null, listener, errorListener);
    }

    public FastJsonRequest(Map<String, String> params, String url, TypeReference<BaseBeanRsp<T>> clazz, Response.Listener<BaseBeanRsp<T>> listener, Response.ErrorListener errorListener) {
        // Headers are passed as null here, so POST requests built this way fall back to the
        // default headers.
        this(Method.POST, url, clazz, null, listener, errorListener);
        mParams = params;
    }

    public FastJsonRequest(int method, String url, TypeReference<BaseBeanRsp<T>> clazz, Map<String, String> headers, Response.Listener<BaseBeanRsp<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.mHeaders = headers;
        this.mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (mHeaders != null) ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return (mParams != null) ? mParams : super.getParams();
    }

    @Override
    protected void deliverResponse(BaseBeanRsp<T> response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<BaseBeanRsp<T>> parseNetworkResponse(NetworkResponse response) {

        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // Only UnsupportedEncodingException is turned into a ParseError; Fastjson's own parse
            // exceptions are unchecked and are not caught here.
            return Response.success(JSON.parseObject(jsonString, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
