/*
 * Shows a web page in a WebView and lets that page ask the device for a photo to upload.
 * onViewCreated configures the WebView, adds an encrypted uid query parameter to the start address
 * and loads it, while MyWebViewClient switches the MultiStateView between loading and content.
 * When page script calls uploadimg.uRequest, the id is kept in aid and either the camera
 * permission screen or the picture dialog opens. onActivityResult then resolves the chosen file,
 * posts it, and OkHttpcallback passes the returned server path and aid to the page's callBackJS.
 * onResume loads a pending JsGoanywhere.loginurl once the user is logged in.
 */
package com.drabetro.zzrb.readnews;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.dialog.ChoicePictureDialog;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TDownloadListener;
import com.drabetro.zzrb.htmlTools.TWebChromeClient;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.permission.PermissionsChecker;
import com.drabetro.zzrb.requestbean.SetPictureAddBean;
import com.drabetro.zzrb.requestbean.SetPictureAddReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.tools.Uri2Path;
import com.drabetro.zzrb.tools.WebUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReadNewsFragment extends BaseFragment {
    private WebView web;
    private MultiStateView viewState;
    /**
     * onViewCreated rewrites this field by appending the uid parameter before loading it.
     */
    String  url = "http://epaper.example/enews/";
    /**
     * Set by the page through uRequest and sent back as the id in callBackJS after an upload; a
     * second request before the first upload returns overwrites it.
     */
    String aid;
    /**
     * Keeps -10000 when no user is logged in, the same value onViewCreated encrypts as the guest
     * uid.
     */
    private int userid=-10000;
    static final String[] CAMERA_PERMISSION = new String[]{
            Manifest.permission.CAMERA
    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Kept apart from the photo request codes 1 and 2 so onActivityResult can tell a permission
     * result from a picture result.
     */
    private static final int REQUEST_CODE = 8; // 请求码
    /**
     * Must run before the first loadUrl, because the settings and script bridges set here apply to
     * pages loaded afterwards.
     */
    private void setupWebView(WebView webView) {
        webView.getSettings().setDefaultFontSize(App.getInstance().getSize());
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);// zoom
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings webSettings = webView.getSettings();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(getContext()
                .getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Separate JsGoanywhere instances are bound under three names, so page script can reach
        // them as jsInterfaceGo, Android or choose.
        webView.addJavascriptInterface(new JsGoanywhere(getActivity(), webView), "jsInterfaceGo");
        webView.addJavascriptInterface(new JsGoanywhere(getActivity(), webView), "Android");
        webView.addJavascriptInterface(new JsGoanywhere(getActivity(), webView), "choose");
        webView.addJavascriptInterface(new upload(), "uploadimg");
        webView.setDownloadListener(new TDownloadListener());// webView的文件下载监听
        // TEXT_AUTOSIZING is only used from API 19; older versions fall back to NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //允许混合内容的兼容模式
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 a WebView blocks http content inside https pages by default;
            // compatibility mode lets some of it load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    //-------------------------------------------------------------判断相机权限
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(getActivity(), REQUEST_CODE, CAMERA_PERMISSION);
    }


    // -------------------------------------------------------------webView中响应
    private class upload {
        @JavascriptInterface
        public void uRequest(String aid) {
            // Stored before the post so that OkHttpcallback can read it when the upload answers.
            ReadNewsFragment.this.aid = aid;
            // 桥接方法运行在后台线程, 对话框和页面需切换到主线程
            web.post(new Runnable() {
                @Override
                public void run() {
                    // mPermissionsChecker is created at the end of onViewCreated on the main
                    // thread, before any runnable posted here can run.
                    if(mPermissionsChecker.lacksPermissions(CAMERA_PERMISSION))
                        startPermissionsActivity();
                    else
                        new ChoicePictureDialog(getActivity()).show();
                }
            });
        }
    }

    //-------------------------------------------------------------选择照片回调

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK before the checks below, which may return early.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Permission results are handled first and return, so request code 8 never reaches the
        // photo switch below.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            Toast.makeText(getActivity(), "请开启相机权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            new ChoicePictureDialog(getActivity()).show();
            return;
        }
        // Stays null when the user cancels or the request code is unknown, and then no upload
        // starts.
        String filepath = null;
        switch (requestCode) {
            case 1: // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result takes its path from the file in
                    // ChoicePictureDialog.mCurrentFile, not from data.
                    Uri uri = Uri.fromFile(ChoicePictureDialog.mCurrentFile);
                    filepath = Uri2Path.getPath(getActivity(), uri);
                }
                break;
            case 2: // 相册
                if (resultCode == Activity.RESULT_OK && data != null) {
                    filepath = Uri2Path.getPath(getActivity(), data.getData());
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(filepath)) {
            SetPictureAddReq setPictureAddReq=new SetPictureAddReq();
            // Keeps the part after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; with
            // no slash lastIndexOf is -1 and the whole path is kept.
            setPictureAddReq.picturename=filepath.substring(filepath.lastIndexOf("/")+1,filepath.length());
            setPictureAddReq.img=filepath;
            //用户上传图片
            ProgressDialog  dialog=new ProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle("正在上传...");
            dialog.show();
            // The request bean is folded into the request URL and the file itself is sent as the
            // body; OkHttpcallback receives the outcome on a background thread.
            App.getInstance().doPostAsync(GetData.requestUrl(GetData.SetPictureAdd,setPictureAddReq)
                    , new File(filepath),new OkHttpcallback(dialog));
        }
    }

    /**
     * Carries the progress dialog to close; baseBean is a field so the posted runnable can read
     * the parsed response.
     */
    class OkHttpcallback implements Callback {
        ProgressDialog dialog;
        BaseBeanRsp<SetPictureAddBean> baseBean;
        public OkHttpcallback(ProgressDialog dialg) {
              this.dialog=dialg;
        }
        @Override
        public void onFailure(Call call, IOException e) {
            // 回调不在主线程, Toast 需切换到主线程
            web.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "上传图片失败!", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.dismiss();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            dialog.dismiss();
            // An upload counts as successful only when the parsed data list is non-empty;
            // otherwise the dialog closes with no message.
            baseBean = JSON.parseObject(response.body().string(), new TypeReference<BaseBeanRsp<SetPictureAddBean>>() {});
            if (baseBean.data!= null && baseBean.data.size() > 0) {
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "上传图片成功!", Toast.LENGTH_SHORT).show();
                        // toJSONString quotes and escapes both values, so aid 12 and spath
                        // /u/a.jpg give callBackJS({id:"12",url:"/u/a.jpg"}); String.valueOf turns
                        // null into "null".
                        String script = "callBackJS({id:" + JSON.toJSONString(String.valueOf(aid))
                                + ",url:" + JSON.toJSONString(String.valueOf(baseBean.data.get(0).spath)) + "})";
                        // evaluateJavascript needs API 19; older versions run the same script
                        // through a javascript: URL.
                        if (Build.VERSION.SDK_INT >= 19) {
                            web.evaluateJavascript(script, null);
                        } else {
                            web.loadUrl("javascript:" + script);
                        }
                    }
                });
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_read_news, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any load in progress and destroys the WebView when the fragment's view is torn
        // down.
        if(web!=null) {
            web.stopLoading();
            web.destroyDrawingCache();
            web.destroy();
        }
        web.setVisibility(View.GONE);
        WebUtil.releaseAllWebViewCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // JsGoanywhere.loginurl holds a page address kept for after login; it is loaded here with
        // the user's uid and then cleared, so it loads once.
        if(App.getInstance().isLogin())
        {
            if(JsGoanywhere.loginurl!=null)
                try {
                    String uuid = Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "YOUR_KEY", "UTF-8");
                    // Picks the separator from the existing query, e.g. "a/b" becomes "a/b?uid=X"
                    // and "a/b?x=1" becomes "a/b&uid=X" appended after "x=1".
                    if (JsGoanywhere.loginurl.contains("?"))
                        JsGoanywhere.loginurl += "&uid=" + uuid;
                    else
                        JsGoanywhere.loginurl += "?uid=" + uuid;
                    // If encryption throws, the catch below skips this load and loginurl stays set
                    // for the next resume.
                    web.loadUrl(JsGoanywhere.loginurl);
                    JsGoanywhere.loginurl = null;
                }catch (Exception ex)
                {}
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewState = (MultiStateView) view.findViewById(R.id.viewState);
        viewState.setViewState(MultiStateView.VIEW_STATE_LOADING); // 加载中
        web = (WebView) view.findViewById(R.id.web);
        setupWebView(web);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new TWebChromeClient());
        try {
            String uuid;
            // A logged-in user's id is encrypted; otherwise the guest value "-10000" is.
            if(App.getInstance().isLogin())
                uuid=  Algorithm.DesEncrypt(App.getInstance().getCurrentUser().userid, "YOUR_KEY", "UTF-8");
            else
                uuid=  Algorithm.DesEncrypt("-10000", "YOUR_KEY", "UTF-8");
            // Same separator rule as in onResume: "&" if the address already has a query, "?"
            // otherwise.
            url = url + (url.contains("?") ? "&uid=" + uuid : "?uid=" + uuid);
            // If parseInt throws, the catch leaves userid unchanged, but url has already been
            // updated.
            userid=App.getInstance().isLogin()?Integer.parseInt( App.getInstance().getCurrentUser().userid):-10000;
        } catch (Exception ex)
        {}
        // Runs even when the try block failed, in which case the address has no uid parameter.
        web.loadUrl(url);
        // Created only once per fragment instance, even when the view is recreated.
        if(mPermissionsChecker==null)
            mPermissionsChecker = new PermissionsChecker(getActivity());
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        /**
         * 当用户遇到http安全证书错误的处理，宁愿取消读取页面，也不要冒险显示页面内容
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any finished page, including a failed one, switches the view to content.
            viewState.setViewState(MultiStateView.VIEW_STATE_CONTENT); // 内容
            Log.e("CD", "url==>" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page start, including redirects and followed links, shows the loading state
            // again.
            viewState.setViewState(MultiStateView.VIEW_STATE_LOADING); // 加载中
        }
    }
}
