/*
 * Shows the current user's profile (avatar, nickname, sex, phone and email) and routes each row to
 * a dialog or an editing screen. Changing the avatar takes three steps: check the camera
 * permission, pick one photo, then upload the file with OkHttp. The upload reply's msg is then
 * sent as the new head image in a profile update, and only a successful update changes the stored
 * user and the shown avatar. A single progress dialog spans the upload and the update, and every
 * failure path dismisses it. A broadcast with ACTION makes the screen re-read the stored user, so
 * other screens can refresh the fields after an edit.
 */
package com.drabetro.zzrb.mime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.SexDialog;
import com.drabetro.zzrb.dialog.UsernameDialog;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.permission.PermissionsChecker;
import com.drabetro.zzrb.requestbean.SetMemberInformationReq;
import com.drabetro.zzrb.requestbean.SetPictureAddReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.responbean.SetPictureAddRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast action that makes this screen copy the stored user's fields back into its views;
     * the receiver for it is registered in onStart.
     */
    public static String ACTION = "ActivityUser";
    /**
     * The only permission checked before the photo picker is opened.
     */
    static final String[] CAMERA_PERMISSION = new String[]{
            "android.permission.CAMERA"
    };
    /**
     * PermissionsActivity and the photo picker are both started with this code, so their results
     * arrive in the same branch of onActivityResult.
     */
    private int REQUEST_CODE = 110;
    private TextView title;
    private ImageView back;
    private LinearLayout layoutHead, layoutUsername, layoutSex, layoutPhone, layoutEmail, layoutPwd;
    private ImageView head;
    private TextView username, phoneNum, email, logout, sex;
    private SexDialog sexDialog;
    private UsernameDialog usernameDialog;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Upload progress dialog; it is built on the first upload and reused, and the upload callbacks
     * and the profile update listeners dismiss it.
     */
    private SweetAlertDialog pDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_user);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        layoutHead = (LinearLayout) findViewById(R.id.layoutHead);
        head = (ImageView) findViewById(R.id.head);
        layoutUsername = (LinearLayout) findViewById(R.id.layoutUsername);
        username = (TextView) findViewById(R.id.username);
        // The nickname comes from locke and shows blank when that is null; the email shows "未绑定"
        // when it is null.
        username.setText(App.getInstance().getCurrentUser().locke != null ? App.getInstance().getCurrentUser().locke : "");
        layoutSex = (LinearLayout) findViewById(R.id.layoutSex);
        sex = (TextView) findViewById(R.id.sex);
        layoutPhone = (LinearLayout) findViewById(R.id.layoutPhone);
        phoneNum = (TextView) findViewById(R.id.phoneNum);
        layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail);
        layoutPwd = (LinearLayout) findViewById(R.id.layoutPwd);
        email = (TextView) findViewById(R.id.email);
        email.setText(App.getInstance().getCurrentUser().email != null ? App.getInstance().getCurrentUser().email : "未绑定");
        logout = (TextView) findViewById(R.id.logout);

        layoutUsername.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutPhone.setOnClickListener(this);
        layoutPwd.setOnClickListener(this);
        layoutPwd.setOnClickListener(this);
        logout.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        layoutEmail.setOnClickListener(this);

        GlideTools.GlideRound(App.getInstance().getCurrentUser().headimg, head, R.drawable.photo_img);
        // Sex 1 shows 男; any other value, including 0, shows 女.
        sex.setText(App.getInstance().getCurrentUser().sex == 1 ? "男" : "女");
        phoneNum.setText(App.getInstance().getCurrentUser().account);
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(this);
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, CAMERA_PERMISSION);
    }

    /**
     * Second step of an avatar change: sends the uploaded picture's address as headimage for the
     * current user id, keeping it in the listener for the success path.
     */
    private void updateUser(String head) {
        SetMemberInformationReq request = new SetMemberInformationReq();
        request.userid = App.getInstance().getCurrentUser().userid;
        request.headimage = head;
        App.getInstance().requestJsonData(request, new updataUserListener(head), new errorListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                SetPictureAddReq req = new SetPictureAddReq();
                // The name is the text after the last slash: "/storage/DCIM/a.jpg" gives "a.jpg",
                // and a path with no slash gives lastIndexOf -1, so the start index is 0 and the
                // whole path is kept.
                req.picturename = photos.get(0).substring(photos.get(0).lastIndexOf("/") + 1, photos.get(0).length());
                req.img = photos.get(0);
                File prodileFile = new File(photos.get(0));
                if (pDialog == null) {
                    pDialog = new SweetAlertDialog(UserActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    {
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("正在上传...");
                        pDialog.setCancelable(true);
                        // The back key dismisses the dialog; returning false still lets the
                        // dialog's own key handling run.
                        pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    pDialog.dismiss();
                                }
                                return false;
                            }
                        });
                    }
                }
                pDialog.show();
                // The file is posted to the URL built from the request bean, and the reply arrives
                // on an OkHttp thread in OkHttpcallback.
                App.getInstance().doPostAsync(GetData.requestUrl(GetData.SetPictureAdd, req), prodileFile, new OkHttpcallback());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layoutHead:
                // A missing camera permission opens the permission screen first; otherwise the
                // picker allows one photo and offers a camera tile.
                if (mPermissionsChecker.lacksPermissions(CAMERA_PERMISSION)) {
                    startPermissionsActivity();
                } else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(this);
                    intent.setPhotoCount(1);
                    intent.setShowCamera(true);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.layoutUsername:
                if (usernameDialog == null) {
                    usernameDialog = new UsernameDialog(UserActivity.this);
                }
                usernameDialog.show();
                break;

            case R.id.layoutSex:
                if (sexDialog == null) {
                    sexDialog = new SexDialog(UserActivity.this);
                }
                sexDialog.show();
                break;
            case R.id.layoutPhone:
                startActivity(new Intent(UserActivity.this, UpdateTelActivity.class));
                break;
            case R.id.layoutEmail:
                startActivity(new Intent(UserActivity.this, UpdateEmailActivity.class));
                break;
            case R.id.layoutPwd:
                startActivity(new Intent(UserActivity.this, UpdatePwdActivity.class));
                break;
            case R.id.logout:
                // Logout is done in App before the screen closes.
                App.getInstance().logout();
                finish();
                break;
        }
    }

    /**
     * Copies nickname, sex, phone and email from the stored user on every broadcast; unlike init,
     * a null nickname or email is passed to setText as is.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                username.setText(App.getInstance().getCurrentUser().locke);
                sex.setText(App.getInstance().getCurrentUser().sex == 1 ? "男" : "女");
                phoneNum.setText(App.getInstance().getCurrentUser().account);
                email.setText(App.getInstance().getCurrentUser().email);
            }

        }
    };

    class OkHttpcallback implements okhttp3.Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // Failures go through the handler so that the dialog is dismissed on the thread that
            // owns the handler's looper.
            handler.sendEmptyMessage(MSG_FAIL);
            // OkHttp calls back on a worker thread; the toast must be shown on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UserActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            // A non-successful HTTP status is treated as a failed upload without reading the body.
            if (!response.isSuccessful()) {
                handler.sendEmptyMessage(MSG_FAIL);
                return;
            }
            BaseBeanRsp<SetPictureAddRsp> result =
                    JSON.parseObject(response.body().string(),
                            new TypeReference<BaseBeanRsp<SetPictureAddRsp>>() {
                            });
            // On success msg carries the uploaded picture's address.
            if (result.state == 1) {
                // The profile update is started directly from the OkHttp callback thread.
                updateUser(result.msg);
            } else {
                handler.sendEmptyMessage(MSG_FAIL);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(receiver, filter);
    }

    final int MSG_SUCESS = 1;
    /**
     * Message codes for the handler; only MSG_FAIL has a branch in handleMessage.
     */
    final int MSG_FAIL = 0;

    /**
     * This field is set while the activity object is being built, so the no-argument Handler
     * attaches to that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FAIL) {
                pDialog.dismiss();
                Toast.makeText(UserActivity.this, "上传图片失败!", Toast.LENGTH_SHORT).show();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the uploaded picture address so that, on success, it can be written into the stored
     * user and loaded into the avatar view.
     */
    class updataUserListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        String headPath;

        updataUserListener(String head) {
            this.headPath = head;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {
            if (response.state == 1) {
                SetMemberLoginRsp user = new SetMemberLoginRsp();
                // The object App returns as the current user is edited in place and then handed
                // back to App.updateUser.
                user = App.getInstance().getCurrentUser();
                user.headimg = headPath;
                App.getInstance().updateUser(user);
                GlideTools.GlideRound(headPath, head, R.drawable.photo_img);
                pDialog.dismiss();
                Toast.makeText(UserActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else {
                pDialog.dismiss();
                Toast.makeText(UserActivity.this, "修改个人信息失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A network error from the profile update shows a failure toast and closes the progress
     * dialog.
     */
    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(UserActivity.this, "修改个人信息失败!", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }
}
