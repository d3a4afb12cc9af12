/*
 * Builds the compose screen where a live session's host posts a message made of text, which may
 * contain emoji, plus pictures, one recorded video or one recorded audio clip. Uploads go out
 * through OkHttp callbacks that store their results in fields and post codes to mHandler, so
 * follow-up steps and UI updates run on the main thread. A video post is a chain: upload the
 * video, upload its thumbnail, then send the speak request with both addresses. The flags choose
 * and Voice, and the fields videoPath and filePath, say which chain a callback or activity result
 * belongs to. They must be set before the matching upload or recorder launch starts.
 */
package com.drabetro.zzrb.live;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.ExpressionsAdapter;
import com.drabetro.zzrb.adapter.HomePictureAdapter;
import com.drabetro.zzrb.adapter.OpenAcitivityAdapter;
import com.drabetro.zzrb.adapter.ZhuchiAdapter;
import com.drabetro.zzrb.dialog.DialogShowChoicePic;
import com.drabetro.zzrb.dialog.OpenRecoderSureDialog;
import com.drabetro.zzrb.dialog.SourceVoiceDialog;
import com.drabetro.zzrb.live.view.Contant;
import com.drabetro.zzrb.live.view.Expressions;
import com.drabetro.zzrb.util.FileUtils;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.permission.PermissionsChecker;
import com.drabetro.zzrb.requestbean.BeanUploadAudio;
import com.drabetro.zzrb.requestbean.SetLiveMasterspeakReq;
import com.drabetro.zzrb.requestbean.SetPictureAddReq;
import com.drabetro.zzrb.requestbean.SetVideoAddReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetPictureAddRsp;
import com.drabetro.zzrb.responbean.SetVideoAddRsq;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.tools.DensityUtils;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.OpenActivityBean;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.Uri2Path;
import com.drabetro.zzrb.view.NoScrollGridView;
import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Most validation runs in onClick, which blocks mixing pictures with video or audio and allows one
 * video and one audio clip at a time.
 */
public class ZhuchiActivity extends Activity implements View.OnClickListener {

    /**
     * Server paths of uploaded pictures, joined into the request's images field on send. It is
     * static, so it outlives this instance, and onCreate replaces it with an empty list.
     */
    public static List<String> path = new ArrayList<String>();
    String videoGetPath; // 视频从发服务器返回的地址
    String voideImgPath; // 视频截图的本地地址
    /**
     * result is the address returned as spath, shown in the picture grid; resultpath is the
     * returned path, which is what gets sent to the server.
     */
    String result = "", resultpath = "";
    int liveid;
    private PermissionsChecker mPermissionsChecker;
    ZhuchiAdapter zhuchiAdapter;
    private EditText content;
    OpenAcitivityAdapter mAdapter;
    private static final int REQUEST_CODE = 8; // 请求码
    private NoScrollGridView mylistView;
    private ListView voice_listView;
    /**
     * Message codes that the upload callbacks post to mHandler.
     */
    final int MSG_SUCESS = 1;
    final int MSG_FAIL = 0;
    final int MSG_VIDEOSUCESS = 2;
    /**
     * The only permission checked before the picture picker opens.
     */
    static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA
    };
    private ViewPager columPager;
    private LinearLayout columFrameLayout; // 收录表情的布局
    private RadioGroup dot; // 表情小点布局
    private ImageView img1, img2, img3, img4, videoImg;
    private FrameLayout videoLayout;
    private TextView videoDelete;
    /**
     * One editor config object, filled again on each recording in startRecordActivity.
     */
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
    private int beautySkinProgress;
    /**
     * Same value as the camera request code that onActivityResult checks, so the choose flag, not
     * the request code, tells a recording from a photo.
     */
    private static int QUPAI_RECORD_REQUEST = 1;
    private String videoPath;

    ArrayList<View> views = new ArrayList<View>();
    ExpressionsAdapter expressionsAdapter;
    boolean isAddtExpressions = true; // 是否填充过
    HomePictureAdapter pictureAdapter;
    OpenRecoderSureDialog sureDialog;
    boolean choose = false;// 选择的是图片还是视频

    public static final String ACTION_RECORD_VOICE_FILEPATH_NAME = "record_voice_filepath";

    SetLiveMasterspeakReq setLiveMasterSpeak;
    ProgressDialog videodialog;
    /**
     * An empty string means no audio is attached. Send validation, the img4 check and the
     * audiolength step all test it that way.
     */
    public static String audio_Url;// 音频网络地址
    String filePath;
    ArrayList<OpenActivityBean> varrlist = new ArrayList<OpenActivityBean>();
    /**
     * Set just before an audio upload so the shared video callback and handler treat the reply as
     * audio.
     */
    boolean Voice = false;
    /**
     * Guards both registering and unregistering the voice receiver, since unregistering a receiver
     * that was never registered throws IllegalArgumentException.
     */
    boolean voiceReceiverRegistered = false;
    BeanUploadAudio voiceBean;
    BaseBeanRsp<SetVideoAddRsq> videoAddRsp;
    /**
     * Runs on the main thread and finishes the work the OkHttp callbacks start on their own
     * threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAIL: // 上传失败
                    Toast.makeText(ZhuchiActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUCESS: // 图片上传成功
                    Toast.makeText(ZhuchiActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                    // MSG_SUCESS serves two uploads: a picture chosen by the user (choose true)
                    // and a video thumbnail (choose false).
                    if (choose) {
                        path.add(resultpath);
                        zhuchiAdapter.addData(result);
                        mylistView.setVisibility(View.VISIBLE);
                    } else {
                        // This is the last step of the video chain: the video address from the
                        // first upload and the thumbnail path from the second go into the pending
                        // request.
                        setLiveMasterSpeak.video = videoGetPath;
                        setLiveMasterSpeak.videoimg = resultpath;
                        App.getInstance().requestJsonData(setLiveMasterSpeak, new liveListener(), null);
                    }
                    break;
                case MSG_VIDEOSUCESS: // 视频或音频上传返回
                    if (Voice) {
                        // Audio reply: the clip is kept only after the user confirms it in the
                        // dialog, whose listener can clear audio_Url again.
                        if (videoAddRsp.data.get(0).state == 1) {
                            sureDialog = new OpenRecoderSureDialog(ZhuchiActivity.this, R.style.moreDialogNoAnimationDim, filePath, listener);
                            sureDialog.setCanceledOnTouchOutside(false);
                            sureDialog.show();
                            audio_Url = videoAddRsp.data.get(0).spath;
                        } else {
                            audio_Url = "";
                            Toast.makeText(ZhuchiActivity.this, videoAddRsp.data.get(0).msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Video reply: on success the recorder draft held in data is deleted and
                        // the thumbnail goes up next. Its callback gets the same progress dialog,
                        // which it cancels when it finishes.
                        if (videoAddRsp.data.get(0).state == 1) {
                            videoGetPath = videoAddRsp.data.get(0).url;
                            QupaiDraftManager manager = new QupaiDraftManager();
                            manager.deleteDraft(data);
                            SetPictureAddReq req = new SetPictureAddReq();
                            // Takes the file name after the last slash, so "/a/b/clip.png" gives
                            // "clip.png".
                            req.picturename = voideImgPath.substring(voideImgPath.lastIndexOf("/") + 1, voideImgPath.length());
                            req.img = voideImgPath;
                            File file = new File(voideImgPath);
                            App.getInstance().doPostAsync(GetData.requestUrl(GetData.SetPictureAdd, req), file, new OkHttpcallback(videodialog));
                        } else {
                            // A refused video ends the chain here, so the dialog kept open by
                            // videoOkHttpcallback is closed.
                            videodialog.cancel();
                            Toast.makeText(ZhuchiActivity.this, videoAddRsp.data.get(0).msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Cleared after every message, so the next upload is treated as video unless the voice
            // receiver sets it again.
            Voice = false;
            super.handleMessage(msg);
        }
    };

    // 填充图片和表情键值
    void setExpressions(int[] ids, String[] str) {
        // Each call makes a new pager adapter and passes it the shared views list with one more
        // grid page. After the five calls in onClick the pager has five pages, and only the last
        // page's ExpressionsAdapter stays in the field.
        pictureAdapter = new HomePictureAdapter();
        columPager.setAdapter(pictureAdapter);
        GridView gv_one = new NoScrollGridView(ZhuchiActivity.this);
        gv_one.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Six emoji per row on each page.
        gv_one.setNumColumns(6);
        expressionsAdapter = new ExpressionsAdapter(new onClickExpressionsListener());
        gv_one.setAdapter(expressionsAdapter);
        views.add(gv_one);
        pictureAdapter.notifyDataSetChanged(views);
        expressionsAdapter.addData(ids, str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate also clears static state left by an earlier instance. It resets audio_Url here
        // and path below.
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_zhuchi);
        audio_Url = "";
        // liveid falls back to 0 when the launching intent carries none.
        liveid = getIntent().getIntExtra("liveid", 0);
        columFrameLayout = (LinearLayout) findViewById(R.id.columFrameLayout);
        FrameLayout expression_layout = (FrameLayout) findViewById(R.id.expression_layout); // 表情布局
        dot = (RadioGroup) findViewById(R.id.dot);
        columPager = (ViewPager) findViewById(R.id.columPager);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img2 = (ImageView) findViewById(R.id.img2);
        img1 = (ImageView) findViewById(R.id.img1);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        videoDelete = (TextView) findViewById(R.id.videoDelete);
        videoImg = (ImageView) findViewById(R.id.videoImg);
        mylistView = (NoScrollGridView) findViewById(R.id.mylistView);
        content = (EditText) findViewById(R.id.content);
        voice_listView = (ListView) findViewById(R.id.voice_listView);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        videoDelete.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        TextView other = (TextView) findViewById(R.id.other);
        title.setText("发布");
        other.setVisibility(View.VISIBLE);
        other.setText("发送");
        other.setOnClickListener(this);
        back.setOnClickListener(this);
        // This adapter is replaced by the one setExpressions builds when the emoji panel is first
        // opened.
        expressionsAdapter = new ExpressionsAdapter(new onClickExpressionsListener());
        if (mPermissionsChecker == null)
            mPermissionsChecker = new PermissionsChecker(this);
        // Without this reset, pictures uploaded in an earlier visit to this screen would be sent
        // again.
        path = new ArrayList<String>();
        zhuchiAdapter = new ZhuchiAdapter();
        mylistView.setAdapter(zhuchiAdapter);
        mylistView.setOnItemClickListener(new onClick());
        mAdapter = new OpenAcitivityAdapter(this, varrlist, voice_listView);
        voice_listView.setAdapter(mAdapter);
        // The emoji panel is sized from the screen width. A 1080 px wide screen gives a height of
        // 1080 / 2.3 = 469.56, cut down to 469 by the cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) columFrameLayout.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = (int) (ScreenUtil.getScreenWidth(this) / 2.3);
        // Touching the text box hides the emoji panel. Returning false lets the EditText still
        // take focus and place the cursor.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                columFrameLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // The emoji panel shows and hides with the emoji button's focus, in addition to the toggle
        // in onClick.
        img3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    columFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    columFrameLayout.setVisibility(View.GONE);
                }

            }
        });
        columPager.addOnPageChangeListener(new pageChangeListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending upload messages so the handler does not touch views or show dialogs
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (voiceReceiverRegistered)
            unregisterReceiver(getRecordVoiceFilePathBroadCast);
    }

    //点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.other:
                columFrameLayout.setVisibility(View.GONE);
                // Sending is refused only when there is no text, no uploaded picture, no recorded
                // video and no uploaded audio.
                if (TextUtils.isEmpty(content.getText().toString().trim()) && path.size() == 0 && TextUtils.isEmpty(videoPath)&&TextUtils.isEmpty(audio_Url)) {
                    Toast.makeText(this, "请输入要发布的内容", Toast.LENGTH_SHORT).show();
                } else {
                    setLiveMasterSpeak = new SetLiveMasterspeakReq();
                    setLiveMasterSpeak.liveid = liveid;
                    // userid stays null when nobody is logged in.
                    setLiveMasterSpeak.userid = (App.getInstance().isLogin()) ? App.getInstance().getCurrentUser().userid : null;
                    setLiveMasterSpeak.content = content.getText().toString();
                    // Each path gets a leading comma and the first comma is then removed.
                    // ["a","b"] gives ",a,b" and then "a,b". No pictures gives "".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < path.size(); i++)
                        sb.append(",").append(path.get(i));
                    setLiveMasterSpeak.images = sb.toString().replaceFirst(",", "");
                    if (audio_Url.length() > 0) {
                        setLiveMasterSpeak.audio = audio_Url;
                        // The length is read from the local recording that was uploaded, so no
                        // remote stream is prepared on the UI thread.
                        MediaPlayer mp = MediaPlayer.create(ZhuchiActivity.this, Uri.fromFile(new File(filePath)));
                        // create returns null when the file cannot be opened; audiolength is then
                        // left unset. getDuration gives milliseconds.
                        if (mp != null) {
                            int duration = mp.getDuration();
                            setLiveMasterSpeak.audiolength = duration;
                            mp.release();
                        }
                    }
                    // With a video the request is held in setLiveMasterSpeak and sent by mHandler
                    // once the video and its thumbnail are uploaded. Without one it is sent right
                    // away.
                    if (!TextUtils.isEmpty(videoPath)) {
                        videodialog = new ProgressDialog(this);
                        videodialog.setCanceledOnTouchOutside(true);
                        videodialog.setTitle("正在上传...");
                        videodialog.show();
                        SetVideoAddReq req = new SetVideoAddReq();
                        req.videoname = videoPath;
                        File file = new File(videoPath);
                        App.getInstance().doPostAsyncfile(GetData.requestUrl(GetData.SetVideoAdd, req), file, new videoOkHttpcallback(videodialog));

                    } else {
                        App.getInstance().requestJsonData(setLiveMasterSpeak, new liveListener(), null);
                    }

                }
                break;
            case R.id.img1:// 选择图片
                columFrameLayout.setVisibility(View.GONE);
                // A visible video preview means a video is attached, so pictures are refused.
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "图片和视频不能同时上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set before the permission screen or picker opens, so onActivityResult handles
                // the result as a picture.
                choose = true;
                // Without camera permission, PermissionsActivity asks for it first. Its result,
                // under REQUEST_CODE, opens the picker when permission is granted.
                if (mPermissionsChecker.lacksPermissions(CAMERA_PERMISSION)) {
                    startPermissionsActivity();
                } else {
                    new DialogShowChoicePic(this, true).show();
                }
                break;
            case R.id.img2:// 选择视频
                columFrameLayout.setVisibility(View.GONE);
                // The grid's item listener opens the picker from the last cell, so this check
                // treats a count above one as pictures already added.
                if (zhuchiAdapter.getCount() > 1) {
                    Toast.makeText(this, "图片和视频不能同时上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "每次只能上传一个视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared so the recorder's result is handled as a video in onActivityResult.
                choose = false;
                startRecordActivity();
                break;
            case R.id.img3:// 选择表情
                if (columFrameLayout.getVisibility() == View.VISIBLE) {
                    columFrameLayout.setVisibility(View.GONE);
                } else {
                    columFrameLayout.setVisibility(View.VISIBLE);
                    // Emoji pages are built on the first open only; later taps just toggle the
                    // panel.
                    if (isAddtExpressions == true) {
                        setExpressions(Expressions.expressionImgs1, Expressions.expressionImgNames1);
                        setExpressions(Expressions.expressionImgs2, Expressions.expressionImgNames2);
                        setExpressions(Expressions.expressionImgs3, Expressions.expressionImgNames3);
                        setExpressions(Expressions.expressionImgs4, Expressions.expressionImgNames4);
                        setExpressions(Expressions.expressionImgs5, Expressions.expressionImgNames5);
                        // Five dots, one for each page added above, with the first page checked.
                        dots(dot, 5, 0);
                        isAddtExpressions = false;
                    }
                }
                break;
            case R.id.img4:// 选择音频
                columFrameLayout.setVisibility(View.GONE);
                if (zhuchiAdapter.getCount() > 1) {
                    Toast.makeText(this, "图片和音频不能同时上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "视频和音频不能同时上传", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-empty audio_Url means a clip has already been uploaded and kept.
                if (!TextUtils.isEmpty(audio_Url)) {
                    Toast.makeText(this, "一次只能上传一个音频！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The recorder's receiver is registered on the first tap only; onDestroy unregisters it.
                if (!voiceReceiverRegistered) {
                    // The recorder dialog reports the recorded file's path through this broadcast
                    // action.
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ACTION_RECORD_VOICE_FILEPATH_NAME);
                    registerReceiver(getRecordVoiceFilePathBroadCast, intentFilter);
                    voiceReceiverRegistered = true;
                }
                new SourceVoiceDialog(this).show();
                break;
            case R.id.videoDelete:
                videoLayout.setVisibility(View.GONE);
                videoImg.setBackgroundResource(R.drawable.woxiu_add_pic);
                // Clearing videoPath makes the send check and the img2 check see no video again.
                videoPath = null;
                break;

        }

    }

    /**
     * Callback the emoji adapter uses to hand the chosen emoji to this screen as styled text.
     */
    public interface OnClickExpressions {
        void setOnClicks(SpannableString spannableString);
    }

    public class onClickExpressionsListener implements OnClickExpressions {

        @Override
        public void setOnClicks(SpannableString spannableString) {
            // Appends at the end of the text, not at the cursor.
            content.append(spannableString);
        }
    }

    // 相册，相机点击
    class onClick implements AdapterView.OnItemClickListener {

        /**
         * Only the last cell opens the picker; taps on picture cells do nothing here.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            columFrameLayout.setVisibility(View.GONE);
            if (position == zhuchiAdapter.getCount() - 1) {
                new DialogShowChoicePic(ZhuchiActivity.this, true).show();
            }
        }

    }

    /**
     * Handles the final speak request. The server's message is shown, and the screen closes only
     * when state is 1.
     */
    private class liveListener implements com.android.volley.Response.Listener<BaseBeanRsp<StateSuccessRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> rsp) {
            ArrayList<StateSuccessRsp> data = rsp.data;
            if (data != null && data.size() > 0) {
                Toast.makeText(ZhuchiActivity.this, rsp.data.get(0).msg, Toast.LENGTH_SHORT).show();
                if (rsp.data.get(0).state == 1)
                    finish();
            }
        }

    }

    class pageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Works because dots gives each RadioButton an id equal to its page index.
            dot.check(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // 生成小点
    void dots(RadioGroup dot, int count, int curr_pos) {
        // Clearing first lets the dots be rebuilt without piling up old buttons.
        dot.clearCheck();
        dot.removeAllViews();
        // Each dot is a square whose side is the focused dot drawable's intrinsic width, with 5 dp
        // of margin on each side.
        int w = dot.getContext().getResources().getDrawable(R.drawable.page_focused).getIntrinsicWidth();
        int p = DensityUtils.dip2px(dot.getContext(), 5);
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(dot.getContext());
            rb.setClickable(false);
            // The id is the page index that onPageSelected checks.
            rb.setId(i);
            rb.setButtonDrawable(R.drawable.dots);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(w, w);
            params.rightMargin = p;
            params.leftMargin = p;
            rb.setLayoutParams(params);
            dot.addView(rb);
        }
        dot.check(curr_pos);
    }

    /**
     * 启动权限检查的Activity
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, ZhuchiActivity.CAMERA_PERMISSION);
    }

    /**
     * Last recorder result intent, kept so mHandler can delete its draft after the video upload
     * succeeds.
     */
    Intent data;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // choose tells this result apart: true for the permission screen or picture picker, false
        // for the recorder.
        if (choose) {
            String filePath = null;
            // PermissionsActivity reports its outcome under REQUEST_CODE. Denied shows a hint, and
            // granted opens the picker that img1 could not open before.
            if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                return;
            } else if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                new DialogShowChoicePic(this, true).show();
                return;
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                //相机拍照获取图片
                Uri uri = Uri.fromFile(DialogShowChoicePic.mCurrentFile);
                // The camera writes to the file DialogShowChoicePic keeps in mCurrentFile, so its
                // path is read from there rather than from the result intent.
                filePath = Uri2Path.getPath(this, uri);
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                //相册获取图片
                if (data != null) {
                    // An album result with no intent leaves filePath null, and nothing is
                    // uploaded.
                    filePath = Uri2Path.getPath(this, data.getData());
                }
            }
            // Uploads the picture under its file name. The progress dialog is closed by
            // OkHttpcallback, and mHandler adds the picture to the grid.
            if (!TextUtils.isEmpty(filePath)) {
                SetPictureAddReq req = new SetPictureAddReq();
                req.picturename = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                req.img = filePath;
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("正在上传...");
                dialog.show();
                File file = new File(filePath);
                App.getInstance().doPostAsync(GetData.requestUrl(GetData.SetPictureAdd, req), file, new OkHttpcallback(dialog));
            }
        } else {
            // A cancelled recording leaves the screen unchanged, but videoPath keeps the path
            // startRecordActivity set.
            if (resultCode == Activity.RESULT_OK) {
                // Stored for the draft deletion in mHandler.
                this.data = data;
                // 返回结果
                EditorResult result = new EditorResult(data);
                // These getters' return values are not used. The preview and thumbnail come from
                // videoPath, which startRecordActivity set before the recorder opened.
                result.getPath();
                result.getThumbnail();
                // 视频时长
                result.getDuration();
                // Matches the thumbnail path given to the recorder in startRecordActivity.
                Uri uri = Uri.fromFile(new File(videoPath + ".png"));
                voideImgPath = videoPath + ".png";
                videoLayout.setVisibility(View.VISIBLE);
                GlideTools.GlideGif(this, uri.toString(), videoImg, R.drawable.zhuenti_liebiao);
            }
        }
    }

    /**
     * Shared by picture uploads and video thumbnail uploads. It fills result and resultpath on the
     * OkHttp thread, then posts MSG_SUCESS so mHandler uses them on the main thread.
     */
    class OkHttpcallback implements okhttp3.Callback {
        ProgressDialog dialog;

        public OkHttpcallback(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // On failure the dialog is closed and mHandler shows the failure toast.
            dialog.cancel();
            mHandler.sendEmptyMessage(MSG_FAIL);
            System.out.println("FAIL");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            dialog.cancel();
            // The body is read once into a string and parsed into the picture response type.
            String body = response.body().string();
            BaseBeanRsp<SetPictureAddRsp> p = JSON.parseObject(body, new TypeReference<BaseBeanRsp<SetPictureAddRsp>>() {
            });
            result = p.data.get(0).spath;
            resultpath = p.data.get(0).path;
            mHandler.sendEmptyMessage(MSG_SUCESS);
        }
    }

    /**
     * Shared by video and audio uploads. The reply is stored in videoAddRsp and MSG_VIDEOSUCESS is
     * posted. mHandler reads Voice to pick the branch.
     */
    class videoOkHttpcallback implements okhttp3.Callback {
        ProgressDialog dialog;

        public videoOkHttpcallback(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            dialog.cancel();
            mHandler.sendEmptyMessage(MSG_FAIL);
            System.out.println("FAIL");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Unlike OkHttpcallback, the dialog is not closed at once, because a successful video
            // still needs its thumbnail uploaded under the same dialog.
            String body = response.body().string();
            videoAddRsp = JSON.parseObject(body, new TypeReference<BaseBeanRsp<SetVideoAddRsq>>() {
            });
            System.out.println("==body===" + body);
            mHandler.sendEmptyMessage(MSG_VIDEOSUCESS);
            // For audio the dialog can close now, as mHandler only shows a confirmation and
            // uploads nothing more.
            if (Voice) { // 上传语音
                dialog.cancel();
            }
        }
    }

    // 开始录制视频
    public void startRecordActivity() {
        // Works out to 80, the beauty level given to the recorder.
        beautySkinProgress = 100 * 80 / 100;
        MovieExportOptions movieExportOptions = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(Contant.DEFAULT_BITRATE)
                .setVideoPreset(Contant.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE)
                .configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();
        VideoSessionCreateInfo sessionCreateInfo = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(Contant.DEFAULT_DURATION_MAX_LIMIT)
                .setOutputDurationMin(Contant.DEFAULT_DURATION_LIMIT_MIN)
                .setMovieExportOptions(movieExportOptions)
                .setBeautyProgress(beautySkinProgress)
                .setBeautySkinOn(true)
                .setCameraFacing(0)
                .setVideoSize(480, 360)
                .setCaptureHeight(getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
                .setBeautySkinViewOn(true)
                .setFlashLightOn(true)
                .setTimelineTimeIndicator(true)
                .build();
        // The recorder records at 480 x 360 with skin beautify and the flash light on, and the
        // duration limits and encoder settings come from Contant.
        _CreateInfo.setSessionCreateInfo(sessionCreateInfo);
        // No intent is opened after recording; control comes back through onActivityResult.
        _CreateInfo.setNextIntent(null); //录制结束之后跳转
        _CreateInfo.setOutputThumbnailSize(480, 360);
        // videoPath must be set before the recorder opens, because onActivityResult builds the
        // thumbnail path from it and send checks it.
        videoPath = FileUtils.newOutgoingFilePath(this);
        _CreateInfo.setOutputVideoPath(videoPath);
        // The thumbnail is written next to the video with ".png" appended.
        _CreateInfo.setOutputThumbnailPath(videoPath + ".png");
        // The result comes back to onActivityResult under QUPAI_RECORD_REQUEST, with choose
        // already false.
        new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(_CreateInfo)
                .build()
                .showRecordPage(ZhuchiActivity.this, QUPAI_RECORD_REQUEST);
    }


    // 录音确定
    private OpenRecoderSureDialog.OpenRecoderSuerDialogListener listener =
            new OpenRecoderSureDialog.OpenRecoderSuerDialogListener() {
                // Called from the confirmation dialog shown after an audio upload succeeds. Type 0
                // discards the clip; any other type keeps it.
                @Override
                public void getType(int type) {
                    if (type == 0) {
                        File file = new File(filePath);
                        // Deletes the local recording and clears audio_Url so another clip can be
                        // recorded.
                        file.delete();
                        audio_Url = "";
                    } else {
                        voice_listView.setVisibility(View.VISIBLE);
                        // The list holds at most one clip; a second one is refused with a toast.
                        if (varrlist.size() < 1) {
                            varrlist.add(new OpenActivityBean(filePath, 1));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ZhuchiActivity.this, "一次只能上传一个音频！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
    //录音回调
    BroadcastReceiver getRecordVoiceFilePathBroadCast = new BroadcastReceiver() {
        // Receives the recorder's file path under the key "record_voice_filepath" and starts the
        // audio upload at once.
        @Override
        public void onReceive(Context context, Intent intent) {
            // filePath is kept for the confirmation dialog, for the deletion in the listener and
            // for the audiolength step on send.
            filePath = intent.getExtras().getString("record_voice_filepath");
            videodialog = new ProgressDialog(ZhuchiActivity.this);
            videodialog.setCanceledOnTouchOutside(true);
            videodialog.setTitle("正在上传...");
            videodialog.show();
            voiceBean = new BeanUploadAudio();
            voiceBean.audioname = filePath;
            File file = new File(filePath);
            // Set before the request is queued so the callback and mHandler handle the reply as
            // audio.
            Voice = true;
            // The audio reply goes through the same callback and MSG_VIDEOSUCESS branch as a video
            // reply, and Voice picks the audio handling.
            App.getInstance().doPostAsyncfile(GetData.requestUrl(GetData.Upload_Audio, voiceBean), file, new videoOkHttpcallback(videodialog));
        }
    };

}
