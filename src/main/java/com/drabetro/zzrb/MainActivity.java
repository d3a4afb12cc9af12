/*
 * Hosts the app's four tab screens and runs its startup work. onCreate starts push tracking, sends
 * a pop-up ad request and a version check, routes any push payload in the launch intent to a
 * detail screen, and asks for storage write permission before it wires the tabs. A RadioGroup
 * listener swaps fragments in the content frame and finds each one by a tag made from its button's
 * view id, so a fragment is created once and after that is only hidden or shown. The replies to
 * the two requests come back through the inner listener classes, which open the ad dialog or the
 * update dialog.
 */
package com.drabetro.zzrb;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.MainAdDialog;
import com.drabetro.zzrb.dialog.PrivacyProtocolDialog;
import com.drabetro.zzrb.goverment.GovermentFragment;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.mime.MineFragment;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsFragment;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.readnews.ReadNewsFragment;
import com.drabetro.zzrb.requestbean.GetAdListReq;
import com.drabetro.zzrb.requestbean.GetMobileVersionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAdListRsp;
import com.drabetro.zzrb.responbean.GetMobileVersionRsp;
import com.drabetro.zzrb.tools.SPUtil;
import com.umeng.message.PushAgent;

public class MainActivity extends BaseActivity {

    /**
     * Request code that ties the storage permission request to its answer in
     * onRequestPermissionsResult.
     */
    private static final int WRITE_STORAGE_REQUEST = 1;

    private RadioGroup radioGroup;
    private RadioButton news, goverment, read, mine;
    private FrameLayout content;
    private Fragment fragmentNews, fragmentGoverment, fragmentRead, fragmentMime;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so 0 + 2000 is never later than
     * the current time, and the first press can only show the hint.
     */
    long backPress;

    /**
     * Asks for the pop-up ad list. A signed-out user is sent as userid 0; otherwise the current
     * user's id is sent.
     */
    void getAd() {
        GetAdListReq adListReq = new GetAdListReq();
        adListReq.adtype = BaseConstant.TANCHUANGAD;
        adListReq.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        App.getInstance().requestJsonData(adListReq, new dataListener(), null);
    }

    /**
     * Shows only the first ad of a non-empty reply and schedules runnable to close it 5000 ms
     * later. An empty list shows nothing and schedules nothing.
     */
    class dataListener implements Response.Listener<BaseBeanRsp<GetAdListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetAdListRsp> response) {
            if (response.data.size() > 0) {
                mainAdDialog = new MainAdDialog(MainActivity.this,
                        response.data.get(0));
                mainAdDialog.show();
                handler.postDelayed(runnable, 5000);
            }
        }
    }

    /**
     * Set by dataListener and read by runnable. It stays null when no ad arrived.
     */
    MainAdDialog mainAdDialog;
    Handler handler = new Handler();
    /**
     * Closes the ad dialog when the 5 s delay ends. It does nothing if the activity is finishing
     * or the user has already dismissed the dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                if (mainAdDialog != null) {
                    if (mainAdDialog.isShowing()) {
                        mainAdDialog.cancel();
                    }
                }
            }
        }
    };

    /**
     * Only asks when the permission is missing. The rationale toast is shown just before the
     * system prompt, not in place of it. The answer arrives in onRequestPermissionsResult under
     * WRITE_STORAGE_REQUEST.
     */
    public void getPermissionToWriteStorage() {
        // 检查是否已经授予权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有被授予，接着判断是否需要向用户解释这个权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "需要读取缓存文件夹才能正常工作", Toast.LENGTH_SHORT).show();
            }
            // 请求 WRITE_EXTERNAL_STORAGE 权限, 第二个参数是个 String 数组，你可以在这里请求多个权限
            // 第三个参数是请求码，和 onRequestPermissionsResult() 中的第一个参数对应，
            // 方便判断用户是授予或者拒绝了此权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_STORAGE_REQUEST);
        }
    }

    /**
     * Routes a launch intent that carries a push payload. A missing newsid reads as 0, which means
     * no push, and nothing happens. Otherwise the target screen is opened 500 ms later from a
     * handler on the main thread, so it runs after onCreate has returned.
     */
    void getPushIntent() {
        final Intent intent = getIntent();
        final int newsid = intent.getIntExtra("newsid", 0);
        if (newsid != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Type 11 opens a subject page and type 5 a live page, both given the id as a
                    // String. Any other value, including the -1 used when type is absent, opens a
                    // news article given the id as an int.
                    int type = intent.getIntExtra("type", -1);
                    switch (type) {
                        case 11:
                            Intent subjectIntent = new Intent(MainActivity.this, NewsSubjectActivity.class);
                            subjectIntent.putExtra(NewsSubjectActivity.CONNECTID, String.valueOf(newsid));
                            startActivity(subjectIntent);
                            break;
                        case 5:
                            Intent liveIntent = new Intent(MainActivity.this, LiveDetailsActivity.class);
                            liveIntent.putExtra("LiveID", String.valueOf(newsid));
                            startActivity(liveIntent);
                            break;
                        default:
                            Intent detailsIntent = new Intent(MainActivity.this, NewsDetailsActivity.class);
                            detailsIntent.putExtra(BaseConstant.NEWS_ID, newsid);
                            startActivity(detailsIntent);
                            break;
                    }
                }
            }, 500);
        }
    }

    /**
     * Two presses within 2000 ms close the activity. With a first press at t=10000 and a second at
     * t=11500, 10000+2000 > 11500, so super.onBackPressed runs. A second press at t=12500 only
     * shows the hint again. backPress is updated on every press, whichever branch ran.
     */
    void onBackPress() {
        if (backPress + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT).show();
        }
        backPress = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.activity_main);
        getAd();
        updataVersion();
        getPushIntent();
        getPermissionToWriteStorage();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        news = (RadioButton) findViewById(R.id.news);
        goverment = (RadioButton) findViewById(R.id.goverment);
        read = (RadioButton) findViewById(R.id.read);
        mine = (RadioButton) findViewById(R.id.mine);
        content = (FrameLayout) findViewById(R.id.content);
        // Each change first hides every tab fragment already in the manager, all in one
        // transaction. It then shows the chosen fragment, or adds it under its tag the first time
        // it is chosen. The fragments are looked up by tag on every change, so ones the manager
        // restored after recreation are found as well.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                fragmentNews = fm.findFragmentByTag(news.getId() + "");
                fragmentRead = fm.findFragmentByTag(read.getId() + "");
                fragmentGoverment = fm.findFragmentByTag(goverment.getId() + "");
                fragmentMime = fm.findFragmentByTag(mine.getId() + "");
                if (fragmentNews != null) ft.hide(fragmentNews);
                if (fragmentRead != null) ft.hide(fragmentRead);
                if (fragmentGoverment != null) ft.hide(fragmentGoverment);
                if (fragmentMime != null) ft.hide(fragmentMime);
                switch (checkedId) {
                    case R.id.goverment:
                        if (fragmentGoverment == null) {
                            fragmentGoverment = new GovermentFragment();
                            ft.add(R.id.content, fragmentGoverment, goverment.getId() + "");
                        } else {
                            ft.show(fragmentGoverment);
                        }
                        break;
                    case R.id.mine:
                        if (fragmentMime == null) {
                            fragmentMime = new MineFragment();
                            ft.add(R.id.content, fragmentMime, mine.getId() + "");
                        } else {
                            ft.show(fragmentMime);
                        }
                        break;
                    case R.id.news:
                        if (fragmentNews == null) {
                            fragmentNews = new NewsFragment();
                            ft.add(R.id.content, fragmentNews, news.getId() + "");
                        } else {
                            ft.show(fragmentNews);
                        }
                        break;
                    case R.id.read:
                        if (fragmentRead == null) {
                            fragmentRead = new ReadNewsFragment();
                            ft.add(R.id.content, fragmentRead, read.getId() + "");
                        } else {
                            ft.show(fragmentRead);
                        }
                        break;
                }
                ft.commit();
            }
        });
        // NewsFragment is placed under the news tag only on a fresh start, because after
        // recreation the fragment manager restores the tabs itself. This placement does not go
        // through the radio listener.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            NewsFragment fragment = new NewsFragment();
            fm.beginTransaction().replace(R.id.content, fragment, news.getId() + "").commit();
        }
        // The first start shows the privacy dialog; the kept flag keeps later starts from it.
        if (getIntent().getBooleanExtra("AGREEMENT", (boolean) SPUtil.get(this, "AGREEMENT", true))) {
            // An AGREEMENT extra in the intent overrides the stored flag, and the stored flag
            // defaults to true when it was never saved. The flag is cleared before the dialog is
            // shown.
            SPUtil.put(this, "AGREEMENT", false);
            PrivacyProtocolDialog dialog = new PrivacyProtocolDialog();
            dialog.show(getSupportFragmentManager(), PrivacyProtocolDialog.class.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The e-paper's picture chooser and permission screen are started from this activity.
        if (fragmentRead != null) fragmentRead.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPress. The method returns false for every key and never
        // calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty grantResults array shows no toast. Request codes other than
        // WRITE_STORAGE_REQUEST are passed to the superclass.
        if (requestCode == WRITE_STORAGE_REQUEST) {
            // Request for  permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                Toast.makeText(this, "已经获得读取缓存文件夹权限", Toast.LENGTH_SHORT).show();
            } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission request was denied.
                Toast.makeText(this, "读取缓存文件夹权限获取失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks the server for the latest release for mobiletype 2. The reply is handled by
     * updataVersionlistener.
     */
    void updataVersion() {
        GetMobileVersionReq req = new GetMobileVersionReq();
        req.mobiletype = 2;
        App.getInstance().requestJsonData(req, new updataVersionlistener(), null);

    }

    /**
     * Compares the server's first version entry with this package's versionCode and shows
     * updateDialog only when the server's number is higher, e.g. 12 against 11 shows it and 11
     * against 11 does not. A null or empty list does nothing. Any exception during the package
     * lookup or the comparison shows the failure toast instead.
     */
    class updataVersionlistener implements Response.Listener<BaseBeanRsp<GetMobileVersionRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetMobileVersionRsp> response) {
            try {
                if (response.data != null && response.data.size
                        () > 0) {
                    int versions = (int) response.data.get(0).versions;
                    PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext()
                            .getPackageName(), 0);
                    if (versions > info.versionCode) {
                        updateDialog(response.data.get(0));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirming opens bean.url with ACTION_VIEW. When bean.isupdate is set, the dialog cannot be
     * dismissed with back and has no cancel button, so confirming is the only way out. Otherwise a
     * cancel button just closes the dialog.
     */
    public void updateDialog(final GetMobileVersionRsp bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCustomTitle(null);
        builder.setTitle("温馨提示");


        builder.setMessage(bean.bewrite);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Uri uri = Uri.parse(bean.url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        if (bean.isupdate) {
            builder.setCancelable(false);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        Dialog dialog = builder.create();
        // A touch outside the dialog never closes it, whichever mode was built.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
