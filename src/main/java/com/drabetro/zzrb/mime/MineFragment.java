/*
 * Builds the "mine" settings screen: onCreateView inflates the layout, makes this fragment the
 * click listener for each row, and shows the size of Glide's photo cache by walking that
 * directory. Each onResume switches between a logged-in view (avatar, name, dynamic row and a
 * request for new messages) and a logged-out view. The message request's listener sets the message
 * row's checked state, and the StateListDrawable built in onCreateView turns that state into a
 * different icon. Clearing the cache empties Glide's disk cache on a worker thread, then posts to
 * the handler, which clears the memory cache and resets the label on the main thread.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.dialog.ModeDialog;
import com.drabetro.zzrb.dialog.PushDialog;
import com.drabetro.zzrb.requestbean.GetMemberMessageCheckReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberMessageCheckRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.view.UserMessageDrawable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView head;
    private TextView register;
    private TextView login;
    private LinearLayout noLoginLayout;
    private TextView myInformation;
    private TextView username;
    private TextView cacheSize;
    private LinearLayout cacheLayout;
    private TextView push;
    private TextView mode;
    private TextView offline;
    private TextView feedback;
    private TextView about;
    private LinearLayout MyDynamic;
    private TextView history;
    private TextView collect;
    /**
     * The checked state picks the icon from the StateListDrawable; it is set true only when the
     * server reports newmessage above zero, and false on logout.
     */
    private CheckedTextView message;
    private ModeDialog dialogMode;
    private PushDialog dialogPush;
    /**
     * Kept on the fragment rather than the view, so it is loaded once and reused when the view is
     * recreated; the cast in onCreateView requires the resource to be a BitmapDrawable.
     */
    Drawable messageDrawable;
    /**
     * Starts as an empty instance and is replaced by the first element of each non-empty response.
     */
    GetMemberMessageCheckRsp mGetMemberMessageCheckBean = new GetMemberMessageCheckRsp();

    /**
     * 获取是否有新消息
     */
    private void setMessageNew() {
        GetMemberMessageCheckReq mGetMemberMessageCheckReq = new GetMemberMessageCheckReq();
        // Reached only from onResume's logged-in branch, so getCurrentUser() is expected to be non-null
        // here.
        mGetMemberMessageCheckReq.userid = App.getInstance().getCurrentUser().userid;
        // The reply arrives asynchronously in meesageListener; this method returns before the
        // badge is updated.
        App.getInstance().requestJsonData(mGetMemberMessageCheckReq, new meesageListener(), null);
    }

    class meesageListener implements Response.Listener<BaseBeanRsp<GetMemberMessageCheckRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetMemberMessageCheckRsp> response) {
            ArrayList<GetMemberMessageCheckRsp> data = response.data;
            // A null or empty data list leaves both the stored bean and the checked state as they
            // were, so the badge keeps its last value.
            if (data != null && data.size() > 0) {
                mGetMemberMessageCheckBean = response.data.get(0);
                if (response.data.get(0).newmessage > 0) {
                    message.setChecked(true);
                } else {
                    message.setChecked(false);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        head = (ImageView) view.findViewById(R.id.head);

        register = (TextView) view.findViewById(R.id.register);

        register.setOnClickListener(this);

        login = (TextView) view.findViewById(R.id.login);

        login.setOnClickListener(this);

        noLoginLayout = (LinearLayout) view.findViewById(R.id.noLoginLayout);

        myInformation = (TextView) view.findViewById(R.id.myInformation);

        myInformation.setOnClickListener(this);

        username = (TextView) view.findViewById(R.id.username);

        cacheSize = (TextView) view.findViewById(R.id.cacheSize);
        // The size is computed synchronously on the calling thread by a recursive walk, then
        // formatted; a cache holding files totalling 2,097,152 bytes shows "2.00MB".
        cacheSize.setText(FormetFileSize(getFileSize(Glide.getPhotoCacheDir(activity))));

        cacheLayout = (LinearLayout) view.findViewById(R.id.cacheLayout);
        cacheLayout.setOnClickListener(this);

        push = (TextView) view.findViewById(R.id.push);
        push.setOnClickListener(this);

        mode = (TextView) view.findViewById(R.id.mode);
        mode.setOnClickListener(this);

        offline = (TextView) view.findViewById(R.id.offline);
        offline.setOnClickListener(this);

        feedback = (TextView) view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);

        about = (TextView) view.findViewById(R.id.about);
        about.setOnClickListener(this);
        view.findViewById(R.id.mAgreement).setOnClickListener(this);

        MyDynamic = (LinearLayout) view.findViewById(R.id.MyDynamic);
        MyDynamic.setOnClickListener(this);

        history = (TextView) view.findViewById(R.id.history);
        history.setOnClickListener(this);

        collect = (TextView) view.findViewById(R.id.collect);
        collect.setOnClickListener(this);

        message = (CheckedTextView) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        // Loaded only when absent, so a recreated view reuses the cached drawable.
        if (messageDrawable == null) {
            messageDrawable = getResources().getDrawable(R.drawable.wo_tuisong);
        }
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must be added first or the plain icon would always win.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                new UserMessageDrawable(((BitmapDrawable) messageDrawable).getBitmap()));
        stateListDrawable.addState(new int[]{}, messageDrawable);
        // Placed as the top drawable of the row, so the icon changes without touching the text.
        message.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from LoginActivity or a logout refreshes the screen
        // without recreating the view.
        if (App.getInstance().isLogin()) {
            MyDynamic.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            GlideTools.GlideRound(App.getInstance().getCurrentUser().headimg, head, R.drawable.photo_img);

            // A null locke shows an empty name rather than "null".
            username.setText(App.getInstance().getCurrentUser().locke != null ? App.getInstance().getCurrentUser().locke : "");
            setMessageNew();
        } else {
            // No request is sent while logged out, so the badge is cleared here instead of waiting
            // for a response.
            message.setChecked(false);
            MyDynamic.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            // An empty address with the photo_img resource replaces any avatar left from an
            // earlier login.
            GlideTools.GlideRound("", head, R.drawable.photo_img);
        }
    }

    @Override
    public void onClick(View v) {
        // Profile, dynamic, history, collect and message rows open their screen only when logged
        // in and send the user to LoginActivity otherwise; the other rows open without a login
        // check.
        switch (v.getId()) {
            case R.id.register://注册
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.login://登录
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.myInformation://个人资料
                if (App.getInstance().isLogin()) {
                    startActivity(new Intent(activity, UserActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.cacheLayout://缓存
                // Glide's clearDiskCache must run off the main thread, so it gets its own thread;
                // the UI update is handed back through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(activity).clearDiskCache();
                        // The handler ignores the message code; any message triggers the memory
                        // clear and label reset.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case R.id.push://推送
                // Each dialog is created on first click and reused afterwards.
                if (dialogPush == null) {
                    dialogPush = new PushDialog(activity);
                }
                dialogPush.show();
                break;
            case R.id.mode://模式选择
                if (dialogMode == null) {
                    dialogMode = new ModeDialog(activity);
                }
                dialogMode.show();
                break;
            case R.id.offline://离线下载
                startActivity(new Intent(activity, OfflineActivity.class));
                break;
            case R.id.feedback://评论反馈
                startActivity(new Intent(activity, FeedbackActivivty.class));
                break;
            case R.id.about://关于我们
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.MyDynamic://我的动态
                if (App.getInstance().isLogin()) {
                    startActivity(new Intent(activity, UserDynamicActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.history://浏览历史
                if (App.getInstance().isLogin()) {
                    startActivity(new Intent(activity, HistoryActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.collect://我的收藏
                if (App.getInstance().isLogin()) {
                    startActivity(new Intent(activity, CollectActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.message://我的消息
                if (App.getInstance().isLogin()) {
                    startActivity(new Intent(activity, PushActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.mAgreement://用户协议
                Intent intentAgreement = new Intent(v.getContext(), AgreementActivity.class);
                intentAgreement.putExtra("type", "10");
                startActivity(intentAgreement);
                break;
        }

    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, which
     * is where handleMessage runs; Glide's clearMemory has to run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Glide.get(activity).clearMemory();
            // "0M" is the same text the formatter gives for small caches, so the label matches
            // what a fresh calculation would show.
            cacheSize.setText("0M");
            Toast.makeText(activity, "  清理完毕  ", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Chooses the unit by range; "#.00" always prints two decimals with no leading zero. Traces:
     * 500 gives "500B"; 50,000 falls in the KB range but under 100,000, giving "0M"; 200,000 /
     * 1024 = 195.3125 gives "195.31KB"; 5,242,880 gives "5.00MB"; 1,610,612,736 gives "1.50GB".
     */
    public String FormetFileSize(long fileS) {
        // DecimalFormat rounds half-even by default, so 195.3125 rounds to 195.31.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            if (fileS < 100000) {
                fileSizeString= "0M";
            } else {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            }
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Sums the length of every regular file below f by recursing into subdirectories; directories
     * add nothing themselves. A folder with a 300-byte file and a subfolder holding a 700-byte
     * file returns 1,000.
     */
    public long getFileSize(File f) {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }
}
