/*
 * Supplies a reusable Volley error listener that sorts each error with REUtil and writes to the
 * app log only the errors outside its timeout, server and network checks, for example a
 * ParseError.
 */
package com.drabetro.zzrb.network;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;

public class VEUtil {
    /**
     * The listener holds no state, so a single instance can be shared across requests.
     */
    public static class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // 超时、服务器问题和网络问题不记录，其余错误写入日志
            if (volleyError instanceof TimeoutError) {
            } else if (REUtil.isServerProblem(volleyError)) {
            } else if (REUtil.isNetworkProblem(volleyError)) {
            } else if (REUtil.isServerProblem(volleyError)) {
            } else {
                App.getInstance().log.e(volleyError);
            }

        }
    }
}
