/*
 * Holds the process-wide services that screens reach through getInstance(). These are a Volley
 * queue for the news and ad interfaces, an OkHttp client for multipart uploads, the logged-in user
 * cached over a database table, network checks, the font size setting and a logger. onCreate must
 * run before any of them, because it sets the instance and builds both clients; a request made
 * earlier meets a null queue. The user is read lazily from the table on the first getCurrentUser()
 * call and kept in mUser, which setUser, updateUser and logout keep in step with the table.
 * Startup also sets up push and tries once to fill city and district from the last known location.
 */
package com.drabetro.zzrb;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.network.FastJsonRequest;
import com.drabetro.zzrb.network.GetAdData;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.network.VEUtil;
import com.drabetro.zzrb.requestbean.BaseBeanReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.tools.SPUtil;
import com.drabetro.zzrb.util.PushUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Application：网络请求（Volley / OkHttp）、登录用户、网络状态、字号设置、日志
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static App instance;

    /**
     * 日志
     */
    public final Logger log = new Logger();

    /**
     * 定位到的城市和区县（如"郑州市"、"金水区"），新闻栏目据此插入本地区县栏目；启动时由 locate() 填入，未定位时为null
     */
    public String city;
    public String district;

    private static final String FONT_SIZE = "fontsize";
    private static final int DEFAULT_FONT_SIZE = 16;
    private static final String UMENG_CHANNEL = "default";

    /**
     * Created and started in onCreate; every Volley request made by this class goes through it.
     */
    private RequestQueue mRequestQueue;
    private OkHttpClient mOkHttpClient;
    /**
     * Caches the single stored user row. Null means either not yet read or not logged in, so
     * getCurrentUser() queries the table again for as long as it stays null.
     */
    private SetMemberLoginRsp mUser;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so that getInstance() already works for anything called from here on.
        instance = this;
        // Built as Volley.newRequestQueue does on current Android, without its legacy HttpClient branch.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // start() launches the queue's cache and network dispatcher threads, which then process
        // the requests added through addRequest.
        mRequestQueue.start();
        mOkHttpClient = new OkHttpClient();
        PushUtil.initUMeng(this, UMENG_CHANNEL);
        // Runs last, so a failed lookup leaves only city and district unset.
        locate();
    }

    /**
     * 有粗略定位权限时，由手机最近一次已知的位置经 Geocoder 得到城市（locality）和区县（sub-locality）
     */
    private void locate() {
        // checkSelfPermission is the Context method. Without coarse location permission nothing is
        // looked up, and city and district stay null.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // When the network provider has no stored fix, getLastKnownLocation gives null and the
        // lookup stops here.
        if (location == null) {
            return;
        }
        try {
            // Only one match is asked for. getLocality() or getSubLocality() may themselves return
            // null, so either field can stay null even when a match is found.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
                district = addresses.get(0).getSubLocality();
            }
        } catch (IOException e) {
            // When the lookup fails with an IOException, city and district keep whatever values
            // they had before.
            log.e("locate: " + e);
        }
    }

    /**
     * 新闻接口请求：POST 到 GetData.url?Method=接口名，表单字段 Params（DES加密后的请求实体）和 Sign（签名）
     */
    public <T> void requestJsonData(BaseBeanReq<T> req, Response.Listener<BaseBeanRsp<T>> listener, Response.ErrorListener errorListener) {
        // getPostParams builds the Params and Sign form fields. A null result means the request
        // could not be built; it is only logged, and neither listener is ever called.
        Map<String, String> params = GetData.getPostParams(req);
        if (params == null) {
            log.e("params error: " + req.myAddr());
            return;
        }
        log.i(req.myAddr() + " " + JSON.toJSONString(req));
        // The form fields, the URL and req.myTypeReference() go to FastJsonRequest. When the
        // caller passes no error listener, a shared VEUtil.errorListener handles failures.
        FastJsonRequest<T> request = new FastJsonRequest<T>(params, GetData.requestPostJsonUrl(req), req.myTypeReference(),
                listener, errorListener != null ? errorListener : new VEUtil.errorListener());
        // POST的缓存key不含表单内容，不能缓存
        request.setShouldCache(false);
        addRequest(request);
    }

    /**
     * 广告接口请求：GET GetAdData.url?Method=接口名&Params=DES加密参数&Sign=签名
     */
    public <T> void requestAdJsonData(BaseBeanReq<T> req, Response.Listener<BaseBeanRsp<T>> listener, Response.ErrorListener errorListener) {
        String url = GetAdData.requestJsonUrl(req);
        // A null URL drops the request silently, with no log entry and no listener call.
        if (url == null) {
            return;
        }
        FastJsonRequest<T> request = new FastJsonRequest<T>(url, req.myTypeReference(),
                listener, errorListener != null ? errorListener : new VEUtil.errorListener());
        addRequest(request);
    }

    private void addRequest(Request<?> request) {
        mRequestQueue.add(request);
    }

    /**
     * 取消队列中所有未完成的请求（如离线下载时取消）
     * @param tag 发起取消的对象
     */
    public void requestCancle(Object tag) {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * 上传图片：multipart POST 到 url，文件字段名 img
     */
    public void doPostAsync(String url, File file, Callback callback) {
        upload(url, "img", file, callback);
    }

    /**
     * 上传文件（视频、音频、图片）：multipart POST 到 url，文件字段名 file
     */
    public void doPostAsyncfile(String url, File file, Callback callback) {
        upload(url, "file", file, callback);
    }

    private void upload(String url, String field, File file, Callback callback) {
        // The content type is guessed from the file name, so photo.jpg gives image/jpeg. A name
        // without a known extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(field, file.getName(), fileBody)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
        // enqueue returns at once. OkHttp calls the callback on one of its own background threads,
        // so any UI work there must be posted to the main thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    private Dao<SetMemberLoginRsp, Integer> getUserDao() throws SQLException {
        return DataBaseHelper.getInstance(this).getDao(SetMemberLoginRsp.class);
    }

    /**
     * 当前登录用户，保存在数据库中，重启后仍在；未登录为null。
     * 没有 getUser()：Context.getUser() 已返回 UserHandle，同名方法无法编译。
     */
    public SetMemberLoginRsp getCurrentUser() {
        if (mUser == null) {
            try {
                List<SetMemberLoginRsp> users = getUserDao().queryForAll();
                // Only the first row counts. setUser keeps at most one row by clearing the table
                // before each insert.
                if (users.size() > 0) {
                    mUser = users.get(0);
                }
            } catch (SQLException e) {
                log.e(e);
            }
        }
        return mUser;
    }

    /**
     * 是否已登录（有用户且有用户id）
     */
    public boolean isLogin() {
        SetMemberLoginRsp user = getCurrentUser();
        // A stored user whose userid is null or empty is not treated as logged in.
        return user != null && !TextUtils.isEmpty(user.userid);
    }

    /**
     * 登录：替换保存的用户
     */
    public void setUser(SetMemberLoginRsp user) {
        try {
            Dao<SetMemberLoginRsp, Integer> dao = getUserDao();
            // Clears every stored row first, so afterwards the table holds only this user.
            dao.deleteBuilder().delete();
            user.id = 0;
            dao.create(user);
        } catch (SQLException e) {
            log.e(e);
        }
        // mUser is set even if the database write failed; in that case the login lasts only until
        // the process ends.
        mUser = user;
    }

    /**
     * 修改当前用户的信息并保存
     */
    public void updateUser(SetMemberLoginRsp user) {
        try {
            // A user with id 0 has no stored row to update. That case, an update that changes zero
            // rows, and a database error all fall through to setUser, which replaces the table's
            // contents.
            if (user.id != 0 && getUserDao().update(user) > 0) {
                mUser = user;
                return;
            }
        } catch (SQLException e) {
            log.e(e);
        }
        setUser(user);
    }

    /**
     * 退出登录：解除推送别名，删除保存的用户
     */
    public void logout() {
        SetMemberLoginRsp user = getCurrentUser();
        if (user != null) {
            // The push alias is keyed by userid and is removed before the row is deleted, while
            // the id is still at hand.
            PushUtil.delAlias(this, user.userid);
        }
        try {
            getUserDao().deleteBuilder().delete();
        } catch (SQLException e) {
            log.e(e);
        }
        // Cleared even if the delete failed, so isLogin() reports false from here on; a later
        // getCurrentUser() would read back any row that was left behind.
        mUser = null;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active, connected Wi-Fi network counts, so mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 正文字号（14、16、18、20），默认16
     */
    public int getSize() {
        return (int) SPUtil.get(this, FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * Stores any int it is given; the sizes listed on getSize() are not checked here.
     */
    public void setSize(int size) {
        SPUtil.put(this, FONT_SIZE, size);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than null.
            return "";
        }
    }

    /**
     * 日志输出（android.util.Log），非字符串内容转成JSON
     */
    public static class Logger {
        /**
         * All messages from every Logger share this one tag.
         */
        private static final String TAG = "zzrb";

        private String text(Object msg) {
            // Null, strings and throwables go through String.valueOf, so null prints as "null".
            // Any other object is serialized to JSON.
            if (msg == null || msg instanceof String || msg instanceof Throwable) {
                return String.valueOf(msg);
            }
            try {
                return JSON.toJSONString(msg);
            } catch (Exception e) {
                // If JSON serialization throws, the object's toString() is used instead.
                return String.valueOf(msg);
            }
        }

        public void d(Object msg) {
            android.util.Log.d(TAG, text(msg));
        }

        public void i(Object msg) {
            android.util.Log.i(TAG, text(msg));
        }

        public void e(Object msg) {
            // A Throwable is also passed as the third argument to Log.e, so its stack trace is
            // printed after its message.
            if (msg instanceof Throwable) {
                android.util.Log.e(TAG, String.valueOf(msg), (Throwable) msg);
            } else {
                android.util.Log.e(TAG, text(msg));
            }
        }
    }
}
