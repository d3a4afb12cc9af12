/*
 * Turns Volley errors into short strings and sorts them into server or network problems; VEUtil's
 * listener uses the two checks to decide what to skip.
 */
package com.drabetro.zzrb.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * 错误信息提示类
 */
public class REUtil {
    /**
     * 错误处理
     * @param error 请求错误
     * @return 错误信息
     */
    public static String handleServerError(VolleyError error) {
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // Only 404, 422 and 401 return the error's own message, which may be null; any other
            // status, for example 500, returns the text "404".
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    return error.getMessage();
                default:
                    return "404";
            }
        }
        // This is reached when the error carries no network response at all.
        return "generic_error";
    }

    public static boolean isServerProblem(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError || error instanceof NoConnectionError);
    }
}
