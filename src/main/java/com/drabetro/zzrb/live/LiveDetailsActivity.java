/*
 * Shows one live event: it requests the event's details, then fills a tabbed page and either a
 * banner picture or a video area played through a bound PlayerService, with a danmu overlay fed by
 * broadcasts, a countdown that earns flowers, and a socket connection when the event is live.
 * Control runs from onCreate to getLiveDetial, whose liveDetialListener stores liveDetialBean and
 * calls setView; for video events setView calls setVideoData, which sets mUri and builds the
 * MediaController. Playback opens only once the service has connected (bound in onStart, unbound
 * in onStop) and the video surface exists, and whichever of the two happens second posts
 * OPEN_FILE. PlayerService callbacks come in through vPlayerListener and are reposted to
 * vPlayerHandler and mSubHandler, so views change on the handler's thread. Screen, unlock and
 * headset broadcasts pause or resume playback through stopPlayer and startPlayer, which both check
 * isInitialized first.
 */
package com.drabetro.zzrb.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.FragmentStatePagerAdapter;
import com.drabetro.zzrb.dialog.DialogLiveTalk;
import com.drabetro.zzrb.dialog.FlowerDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.requestbean.GetLiveDetialReq;
import com.drabetro.zzrb.requestbean.GetLiveFlowersReq;
import com.drabetro.zzrb.requestbean.SetLiveFlowersReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveActivityListRsp;
import com.drabetro.zzrb.responbean.GetLiveDetialRsp;
import com.drabetro.zzrb.responbean.GetLiveSpeakRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.share.ShareType;
import com.drabetro.zzrb.socket.DeviceInfo;
import com.drabetro.zzrb.socket.SocketClient;
import com.drabetro.zzrb.tools.DensityUtils;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.TimeType;
import com.drabetro.zzrb.view.GoodView;
import com.quamebex.view.BackgroundStuffer;
import com.quamebex.view.DanmuItem;
import com.quamebex.view.DanmuView;
import com.nmbb.oplayer.ui.player.MediaController;
import com.nmbb.oplayer.ui.player.PlayerService;
import com.nmbb.oplayer.ui.player.TypefaceHelper;
import com.nmbb.oplayer.ui.player.VideoView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import lib.player.core.prefs.PreferenceStore;
import lib.player.core.utils.ActivityHelper;
import lib.player.core.utils.DisplayHelper;
import lib.player.core.utils.IntentHelper;
import lib.player.core.utils.TimeHelper;
import lib.player.core.utils.ToastHelper;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.OutlineTextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveDetailsActivity extends FragmentActivity implements
		View.OnClickListener, MediaController.MediaPlayerControl, VideoView.SurfaceCallback {

	/**
	 * Action that newMsgReceiver is registered for in onResume; each broadcast carries a
	 * serializable list under the "HudongAction" extra, and every entry's speakcontent becomes one
	 * danmu item.
	 */
	public static final String DANMU_RECEIVER_ACTION = "danmu_receiver_action";
	/**
	 * Message codes for vPlayerHandler; the vPlayerListener callbacks post these instead of
	 * touching views themselves, so all UI updates run on the handler's thread.
	 */
	private static final int OPEN_FILE = 0;
	private static final int OPEN_START = 1;
	private static final int OPEN_SUCCESS = 2;
	private static final int OPEN_FAILED = 3;
	private static final int HW_FAILED = 4;
	private static final int LOAD_PREFS = 5;
	private static final int CLOSE_START = 21;
	private static final int CLOSE_COMPLETE = 22;
	private static final int BUFFER_START = 11;
	private static final int BUFFER_PROGRESS = 12;
	private static final int BUFFER_COMPLETE = 13;
	/**
	 * ARGB color with alpha 0x7C, about half-transparent black, drawn by mBackgroundStuffer behind
	 * danmu items of type 1.
	 */
	private static final int BLACK_COLOR = 0x7C000000;

	/**
	 * Result code given to resultFinish when opening fails or no stream URI can be parsed;
	 * applyResult shows the "cannot play" toast only for this code.
	 */
	public static final int RESULT_FAILED = -7;

	public static final String LIVEID = "LiveID";
	public static final String LIVECOMMENTACTION = "LIVECommentAction";

	private static final int VIDEO_MAXIMUM_WIDTH = 2048;
	private static final int VIDEO_MAXIMUM_HEIGHT = 2048;

	/**
	 * Static filters shared by every instance; onCreate adds ACTION_SCREEN_OFF to SCREEN_FILTER
	 * before manageReceivers registers it, so ScreenReceiver hears both screen on and screen off.
	 */
	private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(
			Intent.ACTION_USER_PRESENT);
	private static final IntentFilter SCREEN_FILTER = new IntentFilter(
			Intent.ACTION_SCREEN_ON);
	private static final IntentFilter HEADSET_FILTER = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);

	/**
	 * Created and registered together by the first manageReceivers call, and unregistered by the
	 * second.
	 */
	private ScreenReceiver mScreenReceiver;
	private UserPresentReceiver mUserPresentReceiver;
	private HeadsetPlugReceiver mHeadsetPlugReceiver;

	/**
	 * Stream address chosen by setVideoData and parsed in parseIntent; it also serves as the
	 * preference key that savePosition and getStartPosition share.
	 */
	private Uri mUri;
	private String mDisplayName;
	private boolean mFromStart;
	private boolean mSaveUri;
	/**
	 * Requested start as a fraction of the duration; the intent default of -1 makes
	 * getStartPosition fall back to the stored last position.
	 */
	private float mStartPos;
	private int mLoopCount;
	private int mParentId;
	private String mSubPath;
	private boolean mSubShown;
	private boolean mIsHWCodec = false;

	/**
	 * Set in onCreate right after the receivers are registered; onStart, onStop, onPause and
	 * setVideoData return early while it is false.
	 */
	private boolean mCreated = false;
	/**
	 * Set by onPlaybackComplete; savePosition then stores 1 as the last fraction instead of the
	 * live position.
	 */
	private boolean mEnd = false;
	/**
	 * Toggle that makes manageReceivers alternate between registering and unregistering.
	 */
	private boolean mReceiverRegistered = false;
	/**
	 * Remembers whether video was playing when the headset was unplugged, so plugging it back in
	 * resumes only in that case.
	 */
	private boolean mHeadsetPlaying = false;

	/**
	 * Set when the service reports CLOSE_COMPLETE; onResume and setVideoData check it before
	 * calling reOpen.
	 */
	private boolean mCloseComplete = false;

	/**
	 * Event id read from the "LiveID" intent extra in onCreate; it is sent with the detail
	 * request, the socket init, the talk dialog and the share dialog.
	 */
	String LiveID;
	TextView title;
	/**
	 * First entry of the detail response, stored before setView runs; getLiveFlowers,
	 * setFlowersData, setZhiboColumn and setVideoData all read it, so they may only run after that
	 * response has arrived.
	 */
	GetLiveDetialRsp liveDetialBean;
	LinearLayout contentLayout;
	ViewPager zhiboPager;
	LinearLayout channelLayout;
	/**
	 * Set by hide() when it paused a playing player; tapping start_bottom clears it and resumes
	 * playback.
	 */
	boolean isPlaying = false;
	LinearLayout controllerLayout;

	ImageView liveimage;
	LinearLayout layoutVideoHide;
	FrameLayout layout_video;
	TextView start_bottom;
	TextView txt_flower;
	TextView txt_flowerNumber;
	FrameLayout layout_flower;
	FrameLayout layoutPicture;
	TextView layoutPicture_state;
	TextView layoutPicture_time;

	LinearLayout liveDetails_Layout;
	/**
	 * Flowers the user still holds, seeded from live.userflower; sending one lowers it, each
	 * finished countdown that the server grants raises it, and at zero the flower button shows
	 * FlowerDialog instead of sending.
	 */
	int flowerNumber = 0;
	int Liveclass = 0;

	CheckBox cb_danmu;

	DanmuView danmakuView;
	/**
	 * Danmu drawing sizes, held in dp until setSize overwrites them with pixels; BITMAP_HEIGHT and
	 * EMOJI_SIZE copy their dp values (18 and 14) at construction.
	 */
	private int BITMAP_WIDTH = 18;
	private int BITMAP_HEIGHT = BITMAP_WIDTH;
	private int DANMU_TEXT_SIZE = 14;
	private int EMOJI_SIZE = DANMU_TEXT_SIZE;
	private int DANMU_RADIUS = 11;
	private int DANMU_PADDING_TOP = 2;
	private int DANMU_PADDING_LEFT = 3;
	private int DANMU_PADDING_BOTTOM = 3;
	// dp sizes above are converted to pixels only once
	private boolean mSizeConverted = false;

	/**
	 * Tab titles; setZhiboColumn switches on these exact strings to pick each tab's fragment, so a
	 * change here needs the same change in its case labels, and the last entry is dropped when
	 * there is no guest list.
	 */
	String[] zhiboColumn = { "直播", "互动", "嘉宾" };

	FragmentStatePagerAdapter adapter;
	View progressLayout;
	View liveLayout;
	/**
	 * Portrait height of the video area, a 3.2th of the display height computed in onCreate; a
	 * 1920 px display gives 600 px.
	 */
	private int screenHeight;

	/**
	 * Built in onCreate only after the Vitamio library check passes; onStart binds with it and
	 * onStop unbinds it.
	 */
	private ServiceConnection vPlayerServiceConnection;
	private OutlineTextView mSubtitleText;
	private ImageView mSubtitleImage;
	private View mSubtitleContainer;
	private static final int SUBTITLE_TEXT = 0;
	private static final int SUBTITLE_BITMAP = 1;

	/**
	 * Five-minute countdown (300000 ms, ticking every 1000 ms) that shows mm:ss in txt_flower and
	 * asks the server for a flower when it ends.
	 */
	myCount count;
	/**
	 * Draws subtitles posted by vPlayerListener; its fields persist across messages, so visibility
	 * is switched only when the subtitle type changes and one bitmap is reused while the size
	 * stays the same.
	 */
	private Handler mSubHandler = new Handler() {

		String text;
		byte[] pixels;
		int width = 0;
		int height = 0;
		Bitmap bm = null;
		int oldType = 0;

		Bundle data;

		@Override
		public void handleMessage(Message msg) {
			data = msg.getData();
			switch (msg.what) {
			case SUBTITLE_TEXT:

				// Flips the text and image views only on a change of type, then remembers the new
				// type so later text messages skip this step.
				if (oldType != SUBTITLE_TEXT) {
					mSubtitleImage.setVisibility(View.GONE);
					mSubtitleText.setVisibility(View.VISIBLE);
					oldType = SUBTITLE_TEXT;
				}
				text = data.getString("sub_text");
				mSubtitleText.setText(text == null ? "" : text.trim());
				break;

			case SUBTITLE_BITMAP:
				if (oldType != SUBTITLE_BITMAP) {
					mSubtitleText.setVisibility(View.GONE);
					mSubtitleImage.setVisibility(View.VISIBLE);
					oldType = SUBTITLE_BITMAP;
				}
				pixels = data.getByteArray("sub_pixels");
				// A new ARGB_8888 bitmap is made only when none exists yet or the reported width
				// or height differs; a 640x48 frame after another 640x48 frame reuses the bitmap,
				// and copyPixelsFromBuffer then expects 640*48*4 = 122880 bytes.
				if (bm == null
						|| width != data.getInt("sub_width")
						|| height != data.getInt("sub_height")) {
					width = data.getInt("sub_width");
					height = data.getInt("sub_height");
					bm = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
				}
				// A message without pixels leaves the previous bitmap content on screen.
				if (pixels != null)
					bm.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));

				mSubtitleImage.setImageBitmap(bm);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Guards OPEN_FILE so the player is wired up only once: the flag is checked and set under
	 * mOpenLock, and once it is true every later OPEN_FILE does nothing.
	 */
	private AtomicBoolean mOpened = new AtomicBoolean(false);
	/**
	 * Both flags feed the open handshake: onSurfaceCreated posts OPEN_FILE only if the service is
	 * connected, and onServiceConnected posts it only if the surface exists.
	 */
	private boolean mSurfaceCreated = false;
	private boolean mServiceConnected = false;

	private Object mOpenLock = new Object();

	private PlayerService vPlayer;
	private VideoView mVideoView;
	private View mViewRoot;
	private View mVideoLoadingLayout;
	private TextView mVideoLoadingText;
	private MediaController mMediaController;

	/**
	 * Applies player state changes on the UI thread; every message, handled or not, ends with
	 * mMediaController.refresh(), so the controller created in setVideoData must exist by the time
	 * messages arrive.
	 */
	private Handler vPlayerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Attaches the listener and the display holder, then starts loading the stream with
			// the start fraction from getStartPosition and the hardware codec flag from the
			// intent.
			case OPEN_FILE:
				synchronized (mOpenLock) {
					if (mOpened.get() || vPlayer == null)
						break;
					mOpened.set(true);

					vPlayer.setVPlayerListener(vPlayerListener);

					// A service that is already initialized supplies its own URI, replacing the
					// one parseIntent set.
					if (vPlayer.isInitialized())
						mUri = vPlayer.getUri();

					if (mVideoView != null)
						vPlayer.setDisplay(mVideoView.getHolder());

					// Without a stream URL (the live one or the replay that setVideoData chose) the
					// player is not initialized; the loading layout stays up showing the buffering
					// text.
					if (mUri == null || liveDetialBean == null) {
						mVideoLoadingText.setText("正在缓冲...");
						setVideoLoadingLayoutVisibility(View.VISIBLE);
					} else
						vPlayer.initialize(mUri, mDisplayName, mSaveUri,
								getStartPosition(), vPlayerListener, mParentId,
								mIsHWCodec);
				}
				break;

			// Opening, buffering start and closing all reuse the same loading layout, each with
			// its own text.
			case OPEN_START:
				mVideoLoadingText.setText("正在缓冲...");
				setVideoLoadingLayoutVisibility(View.VISIBLE);
				break;

			// Applies the fixed player settings, hides the loading layout, lays out the video,
			// starts playback and resets the controller to the portrait height.
			case OPEN_SUCCESS:
				loadVPlayerPrefs();
				setVideoLoadingLayoutVisibility(View.GONE);
				setVideoLayout(mVideoMode);
				vPlayer.start();
				mMediaController.setHeight(screenHeight, false);
				break;

			case OPEN_FAILED:
				resultFinish(RESULT_FAILED);
				break;

			// Hiding and showing the VideoView, then initializing it again with false as the codec
			// flag, rebuilds the surface without hardware decoding; onHWRenderFailed posts this
			// twice, once at once and once 200 ms later.
			case HW_FAILED:
				if (mVideoView != null) {
					mVideoView.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					mVideoView.initialize(LiveDetailsActivity.this,
							LiveDetailsActivity.this, false);
				}
				break;

			case LOAD_PREFS:
				loadVPlayerPrefs();
				break;

			case CLOSE_START:
				mVideoLoadingText.setText("正在退出…");
				setVideoLoadingLayoutVisibility(View.VISIBLE);
				break;

			case CLOSE_COMPLETE:
				mCloseComplete = true;
				break;

			// Starts a polling loop that checks buffer progress once a second.
			case BUFFER_START:
				setVideoLoadingLayoutVisibility(View.VISIBLE);
				vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS, 1000);
				break;

			// Below 100 the loop shows the percentage, pauses the player and polls again a second
			// later; it ends when progress reaches 100 or BUFFER_COMPLETE removes the pending
			// message.
			case BUFFER_PROGRESS:
				if (vPlayer.getBufferProgress() >= 100) {
					setVideoLoadingLayoutVisibility(View.GONE);
				} else {
					mVideoLoadingText.setText(getString(
							R.string.video_layout_buffering_progress,
							vPlayer.getBufferProgress()));
					vPlayerHandler.sendEmptyMessageDelayed(BUFFER_PROGRESS,
							1000);
					stopPlayer();
				}
				break;

			// Removing the pending BUFFER_PROGRESS ends the polling loop, so it stops pausing the
			// player.
			case BUFFER_COMPLETE:
				setVideoLoadingLayoutVisibility(View.GONE);

				vPlayerHandler.removeMessages(BUFFER_PROGRESS);
				break;
			}

			// Runs after every message so the controller's play state and time display follow the
			// player.
			mMediaController.refresh();
		}

	};

	/**
	 * Callbacks from PlayerService; most only post a message code to vPlayerHandler or
	 * mSubHandler, and the rest change views or flags directly.
	 */
	private PlayerService.VPlayerListener vPlayerListener = new PlayerService.VPlayerListener() {

		@Override
		public void onOpenStart() {
			vPlayerHandler.sendEmptyMessage(OPEN_START);
		}

		@Override
		public void onOpenFailed() {
			vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
		}

		@Override
		public void onOpenSuccess() {
			vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);
		}

		// Pauses at once as well as posting, so playback holds while the buffer refills.
		@Override
		public void onBufferStart() {
			vPlayerHandler.sendEmptyMessage(BUFFER_START);
			stopPlayer();
		}

		// Restarts playback only when the service does not report needResume; startPlayer then
		// also declines if the screen is off or the player is still buffering.
		@Override
		public void onBufferComplete() {
			Log.i("VideoActivity#onBufferComplete " + vPlayer.needResume());

			vPlayerHandler.sendEmptyMessage(BUFFER_COMPLETE);

			if (vPlayer != null && !vPlayer.needResume())
				startPlayer();
		}

		@Override
		public void onCloseStart() {
			vPlayerHandler.sendEmptyMessage(CLOSE_START);
		}

		@Override
		public void onCloseComplete() {
			vPlayerHandler.sendEmptyMessage(CLOSE_COMPLETE);
		}

		// Layout mode 2 is used whenever landscape is requested and mVideoMode otherwise, the same
		// choice made in onSurfaceChanged and onConfigurationChanged.
		@Override
		public void onVideoSizeChanged(int width, int height) {

			if (mVideoView != null)
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setVideoLayout(2);
				} else {
					setVideoLayout(mVideoMode);
				}

		}

		// Text subtitles travel in a Bundle under "sub_text"; mSubHandler reads that same key.
		@Override
		public void onSubChanged(String text) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("sub_text", text);
			msg.setData(bundle);
			msg.what = SUBTITLE_TEXT;
			mSubHandler.sendMessage(msg);
		}

		// Bitmap subtitles carry the raw pixels with their width and height, which mSubHandler
		// uses to decide whether to reuse its bitmap.
		@Override
		public void onSubChanged(byte[] pixels, int width, int height) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putByteArray("sub_pixels", pixels);
			bundle.putInt("sub_width", width);
			bundle.putInt("sub_height", height);
			msg.setData(bundle);
			msg.what = SUBTITLE_BITMAP;
			mSubHandler.sendMessage(msg);
		}

		@Override
		public void onDownloadRateChanged(int rate) {
		}

		// Only below API 11, and only when the hardware codec was requested, does a render failure
		// rebuild the surface.
		@Override
		public void onHWRenderFailed() {
			if (Build.VERSION.SDK_INT < 11 && mIsHWCodec) {
				vPlayerHandler.sendEmptyMessage(HW_FAILED);
				vPlayerHandler.sendEmptyMessageDelayed(HW_FAILED, 200);
			}
		}

		// Replaces the video with the placeholder labelled "直播已结束" and enables start_bottom, whose
		// click handler matches that exact label to replay from the start; it also stops the
		// flower countdown and greys out the flower button.
		@Override
		public void onPlaybackComplete() {
			mEnd = true;
			layout_video.setVisibility(View.GONE);
			cb_danmu.setVisibility(View.GONE);
			layoutVideoHide.setVisibility(View.VISIBLE);
			start_bottom.setText("直播已结束");
			start_bottom.setEnabled(true);
			Drawable drawableLeft = getResources().getDrawable(
					R.drawable.zhibo_start);
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
					drawableLeft.getMinimumHeight());
			start_bottom.setCompoundDrawables(drawableLeft, null, null, null);
			if (count != null)
				count.cancel();
			setFlowerColor();
		}

	};

	/**
	 * Builds the result Intent: filePath, and when the player is initialized the position as a
	 * fraction (30000 of 120000 ms gives 0.25) and the duration, after saving the position.
	 */
	private void applyResult(int stat) {
		vPlayerHandler.removeMessages(BUFFER_PROGRESS);

		Intent intent = new Intent();
		intent.putExtra("filePath", mUri != null ? mUri.toString() : null);

		if (isInitialized()) {
			intent.putExtra("position",
					(double) vPlayer.getCurrentPosition() / vPlayer.getDuration());
			intent.putExtra("duration", vPlayer.getDuration());

			savePosition();
		}

		if (stat == RESULT_FAILED)
			ToastHelper.showToast(this, "对不起,这个视频不能播放。");

		setResult(stat, intent);
	}

	/**
	 * Pads to two digits for the mm:ss countdown: 5 becomes "05" and 12 stays "12".
	 */
	private String getFormatTime(long time) {
		return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
	}

	/**
	 * Returns a start fraction: 1.1f when the intent asked to start from the beginning, the intent
	 * value when it lies strictly between 0 and 1, otherwise the fraction savePosition stored
	 * under the URI plus ".last", or 7.7f when none is stored.
	 */
	private float getStartPosition() {
		if (mFromStart)
			return 1.1f;

		if (mStartPos <= 0 || mStartPos >= 1)
			return PreferenceStore.getFloat(mUri + ".last", 7.7f);

		return mStartPos;
	}

	/**
	 * True only after onCreate, with a bound service whose player is initialized; most player
	 * calls in this class check it first.
	 */
	private boolean isInitialized() {
		return mCreated && vPlayer != null && vPlayer.isInitialized();
	}

	/**
	 * UserPresentReceiver restarts playback only when this activity is the top one as reported by
	 * ActivityHelper.
	 */
	private boolean isRootActivity() {
		return ActivityHelper
				.isTopActivity(getApplicationContext(), LiveDetailsActivity.class.getName());
	}

	/**
	 * Applies fixed settings once the player is initialized: a 524288-byte (512 KiB) buffer,
	 * quality 0, no deinterlacing, full volume, automatic subtitle encoding and a 10 px subtitle
	 * bottom margin.
	 */
	private void loadVPlayerPrefs() {
		if (!isInitialized())
			return;

		vPlayer.setBuffer(524288);

		vPlayer.setVideoQuality(0);
		vPlayer.setDeinterlace(false);
		vPlayer.setVolume(1, 1);
		vPlayer.setSubEncoding("auto");
		// The cast assumes the subtitle container's parent gives it margin layout params.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mSubtitleContainer
				.getLayoutParams();
		lp.bottomMargin = 10;
		mSubtitleContainer.setLayoutParams(lp);

		vPlayer.setSubShown(mSubShown);
		setTextViewStyle(mSubtitleText);
		if (!TextUtils.isEmpty(mSubPath))
			vPlayer.setSubPath(mSubPath);

		if (mVideoView != null && isInitialized())
			setVideoLayout(mVideoMode);
	}

	/**
	 * Each call flips the state: onCreate's call registers all three receivers and onDestroy's
	 * call unregisters them.
	 */
	private void manageReceivers() {
		if (!mReceiverRegistered) {
			mScreenReceiver = new ScreenReceiver();
			registerReceiver(mScreenReceiver, SCREEN_FILTER);

			mUserPresentReceiver = new UserPresentReceiver();
			registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);

			mHeadsetPlugReceiver = new HeadsetPlugReceiver();
			registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);

			mReceiverRegistered = true;
		} else {
			// An IllegalArgumentException from unregistering a receiver that is not registered is
			// swallowed, so teardown goes on.
			try {
				if (mScreenReceiver != null)
					unregisterReceiver(mScreenReceiver);
				if (mUserPresentReceiver != null)
					unregisterReceiver(mUserPresentReceiver);
				if (mHeadsetPlugReceiver != null)
					unregisterReceiver(mHeadsetPlugReceiver);
			} catch (IllegalArgumentException e) {
			}

			mReceiverRegistered = false;
		}
	}

	/**
	 * Highlights the tab at position and scrolls the surrounding HorizontalScrollView toward it;
	 * each child must be a RelativeLayout holding the title TextView at index 0 and the underline
	 * ImageView at index 1, as setZhiboColumn builds them.
	 */
	@SuppressLint("NewApi")
	private void moveTitleLabel(int position) {
		channelLayout.measure(channelLayout.getMeasuredWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);

		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
				channelLayout.getMeasuredWidth(), FrameLayout.LayoutParams.MATCH_PARENT);

		channelLayout.setLayoutParams(rowParams);
		int width = 0;
		int fullWidth = 0;
		// width sums title width + 20 for the tabs before position, and fullWidth does the same
		// for every tab.
		for (int i = 0; i < channelLayout.getChildCount(); i++) {
			RelativeLayout layout = (RelativeLayout) channelLayout
					.getChildAt(i);
			TextView title = (TextView) layout.getChildAt(0);
			ImageView line = (ImageView) layout.getChildAt(1);
			int itemWidth = title.getMeasuredWidth();

			if (i < position)
				width += itemWidth + 20;

			fullWidth += itemWidth + 20;
			title.setTextColor((position == i) ? getResources().getColor(
					R.color.red) : getResources().getColor(R.color.squareblack));
			line.setVisibility((position == i) ? View.VISIBLE : View.INVISIBLE);

		}
		// lastWidth is the previous tab's width only for a middle tab; it stays 0 for the first
		// and the last.
		int itemWidth = channelLayout.getChildAt(position).getMeasuredWidth();
		int lastWidth = 0;
		if (position > 0
				&& position != channelLayout.getChildCount() - 1) {
			lastWidth = channelLayout.getChildAt(position - 1)
					.getMeasuredWidth();
		}
		// Scroll offset that would center the selected tab: tabs before it minus half of the
		// screen space it leaves free.
		int findWidth = width
				- (ScreenUtil.getScreenWidth(this) - itemWidth) / 2;
		// Scrolls only when the tabs up to the selection reach half the screen; with a 1080 px
		// screen, titles of 100 px and tabs of 120 px, position 2 gives 240 + 120 + 0 = 360 < 540,
		// so nothing scrolls.
		if (position > 0) {
			if (width + itemWidth + lastWidth >= ScreenUtil
					.getScreenWidth(this) / 2) {

				((HorizontalScrollView) channelLayout.getParent()).scrollTo(
						findWidth, 0);
			}
		} else {

			if (fullWidth - width >= ScreenUtil.getScreenWidth(this) / 2) {
				((HorizontalScrollView) channelLayout.getParent()).scrollTo(
						findWidth, 0);
			}
		}
	}

	/**
	 * Turns the chosen stream URL into mUri through IntentHelper and copies the playback options
	 * from the activity's own intent extras, with defaults of saveUri true, loopCount 1, subShown
	 * true, hwCodec false and startPosition -1.
	 */
	private void parseIntent(Intent intent, String url) {
		Uri data = null;

		// The URL is wrapped in a fresh Intent so IntentHelper reads it as intent data.
		Intent urlIntent = new Intent();
		if (url != null) {
			urlIntent.setData(Uri.parse(url));
		}

		data = IntentHelper.getIntentUri(urlIntent);

		// A null result finishes the activity with RESULT_FAILED and leaves mUri unchanged.
		if (data == null) {
			resultFinish(RESULT_FAILED);
			return;
		}

		mUri = data;

		mDisplayName = intent.getStringExtra("displayName");
		mFromStart = intent.getBooleanExtra("fromStart", false);
		mSaveUri = intent.getBooleanExtra("saveUri", true);
		mStartPos = intent.getFloatExtra("startPosition", -1.0f);
		mLoopCount = intent.getIntExtra("loopCount", 1);
		mParentId = intent.getIntExtra("parentId", 0);
		mSubPath = intent.getStringExtra("subPath");
		mSubShown = intent.getBooleanExtra("subShown", true);
		mIsHWCodec = intent.getBooleanExtra("hwCodec", false);
	}

	/**
	 * Frees the player and its context; onDestroy calls this only for an initialized player that
	 * is not playing.
	 */
	private void release() {
		if (vPlayer != null) {
			vPlayer.release();
			vPlayer.releaseContext();
		}
	}

	private void resultFinish(int stat) {
		applyResult(stat);
		finish();
	}

	/**
	 * Stores "current / total" under the URI and the played fraction under the URI plus ".last",
	 * which getStartPosition reads back; 30000 of 120000 ms stores 0.25, while a finished playback
	 * stores 1.
	 */
	private void savePosition() {
		if (vPlayer == null || mUri == null)
			return;

		// Adding 0.5 before the int cast rounds the current position to the nearest millisecond.
		String key = mUri.toString();
		PreferenceStore.putString(
				key,
				TimeHelper.formatTime((int) (vPlayer.getCurrentPosition() + 0.5d)) + " / "
						+ TimeHelper.formatTime(vPlayer.getDuration()));

		if (mEnd)
			PreferenceStore.putFloat(mUri + ".last", 1);
		else
			PreferenceStore.putFloat(mUri + ".last", (float) ((double) vPlayer.getCurrentPosition()
					/ vPlayer.getDuration()));
	}

	/**
	 * Turns spoken comments into shuffled danmu items with white 18 dp text.
	 */
	private List<DanmuItem> setDataList(
			ArrayList<GetLiveSpeakRsp> danmuChatItems) {
		List<DanmuItem> dataList = new ArrayList<DanmuItem>();
		for (int i = 0; i < danmuChatItems.size(); i++) {
			DanmuItem item = new DanmuItem();
			// Indices 0, 4, 8… get speed 1.2, indices 2, 6… get 1, and odd indices keep
			// DanmuItem's default speed.
			if (i % 4 == 0) {
				item.speed = 1.2f;
			} else if (i % 2 == 0) {
				item.speed = 1f;
			}

			item.text = danmuChatItems.get(i).getLivespeak();
			item.textColor = Color.WHITE;
			item.textSize = DensityUtils.dip2px(this, 18);
			dataList.add(item);
		}
		Collections.shuffle(dataList);
		return dataList;
	}

	/**
	 * Converts the dp sizes in place, and the flag makes later calls return at once, so values
	 * that are already pixels are not converted again on each danmu broadcast.
	 */
	private void setSize(Context context) {
		if (mSizeConverted)
			return;
		mSizeConverted = true;
		BITMAP_WIDTH = DensityUtils.dip2px(context, BITMAP_WIDTH);
		BITMAP_HEIGHT = DensityUtils.dip2px(context, BITMAP_HEIGHT);
		EMOJI_SIZE = DensityUtils.dip2px(context, EMOJI_SIZE);
		DANMU_RADIUS = DensityUtils.dip2px(context, DANMU_RADIUS);
		DANMU_TEXT_SIZE = DensityUtils.dip2px(context, DANMU_TEXT_SIZE);
		DANMU_PADDING_TOP = DensityUtils.dip2px(context, DANMU_PADDING_TOP);
		DANMU_PADDING_LEFT = DensityUtils.dip2px(context, DANMU_PADDING_LEFT);
		DANMU_PADDING_BOTTOM = DensityUtils.dip2px(context,
				DANMU_PADDING_BOTTOM);
	}

	/**
	 * Subtitle text is white and bold with a black shadow of radius 2 and no offset.
	 */
	private void setTextViewStyle(OutlineTextView textView) {
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(TypefaceHelper.getTypeface(0), Typeface.BOLD);
		textView.setShadowLayer(2, 0, 0, Color.BLACK);
	}

	/**
	 * Needs a bound vPlayer, since it reads the video width, height and aspect ratio from it.
	 */
	private void setVideoLayout(int layout) {
		mVideoView.setVideoLayout(layout, 0, vPlayer.getVideoWidth(),
				vPlayer.getVideoHeight(), vPlayer.getVideoAspectRatio());
	}

	private void setVideoLoadingLayoutVisibility(int visibility) {
		if (mVideoLoadingLayout != null)
			mVideoLoadingLayout.setVisibility(visibility);
	}

	/**
	 * Fills the page from the detail response; livetype 0 shows a banner picture, and any other
	 * type shows the video area, whose content depends on livestate (0 not started, 1 live, 2
	 * ended).
	 */
	private void setView(GetLiveDetialRsp live) {
		if (live == null) {
			return;
		}
		progressLayout.setVisibility(View.GONE);
		liveLayout.setVisibility(View.VISIBLE);
		// The guest tab appears only when the response has a guest list.
		setZhiboColumn(zhiboColumn, (live.guestlist == null) ? 0 : 1);
		title.setText(live.title);
		txt_flowerNumber.setText(String.valueOf(live.userflower));
		flowerNumber = live.userflower;
		// Counts above 99 are shown as "99+", while flowerNumber keeps the exact value.
		if (flowerNumber > 99) {
			txt_flowerNumber.setText("99+");
		}
		// The state label and the time or participant line follow livestate; unknown states hide
		// both.
		if (live.livestate == 0) {
			layoutPicture_state.setText("未开始");
			layoutPicture_time.setText(live.dayinfo + " "
					+ TimeType.getDate(live.begintime, "HH:mm"));

		} else if (live.livestate == 1) {
			layoutPicture_state.setText("直播中");
			layoutPicture_time.setText(live.actualpeople
					+ live.virtualpeople + "人参与");

		} else if (live.livestate == 2) {
			layoutPicture_state.setText("已结束");
			layoutPicture_time.setText(live.actualpeople
					+ live.virtualpeople + "人参与");

		} else {
			layoutPicture_state.setVisibility(View.GONE);
			layoutPicture_time.setVisibility(View.GONE);

		}
		// Picture mode wires back and share inside layoutPicture, hides the danmu toggle and loads
		// the banner.
		if (live.livetype == 0) {
			ImageView back = (ImageView) layoutPicture.findViewById(R.id.back);
			ImageView shares = (ImageView) layoutPicture
					.findViewById(R.id.shares);
			TextView title = (TextView) layoutPicture.findViewById(R.id.title);
			title.setText(live.title);
			back.setOnClickListener(this);
			shares.setOnClickListener(this);
			title.setText(live.title);
			GlideTools.Glide(this, live.bannerimg, liveimage,
					R.drawable.xinwen_moren);
			layoutPicture.setVisibility(View.VISIBLE);
			cb_danmu.setVisibility(View.GONE);
			// The flower countdown runs only for a logged-in user watching a live event; every
			// other case greys out the flower button.
			if (live.livestate == 1) {
				if (App.getInstance().isLogin()) {
					try {
						count = new myCount(300000, 1000);
						count.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setFlowerColor();
				}
			} else {
				setFlowerColor();
			}
		} else {
			// Video mode wires back and share inside the placeholder layout that covers the video
			// when it is hidden.
			layoutPicture.setVisibility(View.GONE);
			ImageView back = (ImageView) layoutVideoHide
					.findViewById(R.id.back);
			ImageView shares = (ImageView) layoutVideoHide
					.findViewById(R.id.shares);
			TextView title = (TextView) layoutVideoHide
					.findViewById(R.id.title);
			title.setText(live.title);
			back.setOnClickListener(this);
			shares.setOnClickListener(this);
			// A live event plays videourl without a seek bar and falls back to the seekable
			// replayurl when videourl is empty.
			if (live.livestate == 1) {
				if (!TextUtils.isEmpty(live.videourl))
					setVideoData(false, live.videourl);
				else
					setVideoData(true, live.replayurl);
			} else if (live.livestate == 0) {
				cb_danmu.setVisibility(View.GONE);
				layoutVideoHide.setVisibility(View.VISIBLE);
				start_bottom.setText("直播未开始");
				start_bottom.setCompoundDrawables(null, null, null, null);
				setFlowerColor();
			} else {

				// An ended event plays the replay when one exists, and otherwise shows a disabled
				// "ended" placeholder.
				if (!TextUtils.isEmpty(live.replayurl)) {
					setVideoData(true, live.replayurl);
				} else {
					cb_danmu.setVisibility(View.GONE);
					layoutVideoHide.setVisibility(View.VISIBLE);
					start_bottom.setText("直播已结束");
					start_bottom.setEnabled(false);
					start_bottom.setCompoundDrawables(null, null, null, null);
				}
				setFlowerColor();
			}
		}
	}

	/**
	 * Sets the video root and the danmu overlay to the same height, so the overlay always covers
	 * the video; the params types assume a LinearLayout parent for the root and a FrameLayout
	 * parent for the overlay.
	 */
	private void setViewRootHeight(int h) {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = h;
		mViewRoot.setLayoutParams(linearParams);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.height = h;
		danmakuView.setLayoutParams(frameParams);
	}

	/**
	 * Returns 0 until the player is initialized, then scales the service's buffer progress by 100.
	 */
	@Override
	public int getBufferPercentage() {
		if (isInitialized())
			return (int) (vPlayer.getBufferProgress() * 100);

		return 0;
	}

	/**
	 * Before initialization the position is estimated as the start fraction times the duration,
	 * which still needs a bound vPlayer.
	 */
	@Override
	public long getCurrentPosition() {
		if (isInitialized())
			return vPlayer.getCurrentPosition();

		return (long) (getStartPosition() * vPlayer.getDuration());
	}

	@Override
	public long getDuration() {
		if (isInitialized())
			return vPlayer.getDuration();

		return 0;
	}

	/**
	 * Guests send user id 0; the reply goes to liveDetialListener.
	 */
	void getLiveDetial() {
		GetLiveDetialReq request = new GetLiveDetialReq();
		request.liveid = LiveID;
		request.userid = (App.getInstance().isLogin()) ? App.getInstance()
				.getCurrentUser().userid : 0;
		App.getInstance().requestJsonData(request, new liveDetialListener(),
				null);
	}

	/**
	 * Called when the countdown ends, to ask the server for a flower; getLiveFlowersListener
	 * handles the reply.
	 */
	void getLiveFlowers() {
		GetLiveFlowersReq request = new GetLiveFlowersReq();
		request.liveid = liveDetialBean.liveid;
		request.userid = (App.getInstance().isLogin()) ? App.getInstance()
				.getCurrentUser().userid : 0;
		App.getInstance().requestJsonData(request,
				new getLiveFlowersListener(), null);
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public long goForward() {
		return 0;
	}

	/**
	 * MediaController hide callback: shows the placeholder, saves the position and, if playback
	 * was running, pauses it and records that in isPlaying so start_bottom can resume it.
	 */
	@Override
	public void hide() {
		layout_video.setVisibility(View.GONE);
		layoutVideoHide.setVisibility(View.VISIBLE);
		if (isInitialized()) {
			savePosition();

			if (vPlayer != null && vPlayer.isPlaying()) {
				stopPlayer();
				isPlaying = true;
			}
		}
	}

	/**
	 * Binds every view and listener; it must run before anything else touches the views, and the
	 * VideoView gets this activity as its surface callback.
	 */
	void initView() {
		progressLayout = findViewById(R.id.progressLayout);
		liveLayout = findViewById(R.id.liveLayout);

		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		findViewById(R.id.rotate).startAnimation(operatingAnim);

		progressLayout();

		mViewRoot = findViewById(R.id.video_root);
		mVideoView = (VideoView) findViewById(R.id.video);
		// mIsHWCodec is still false here because parseIntent runs later, from setVideoData.
		mVideoView.initialize(this, this, mIsHWCodec);

		mSubtitleContainer = findViewById(R.id.subtitle_container);
		mSubtitleText = (OutlineTextView) findViewById(R.id.subtitle_text);
		mSubtitleImage = (ImageView) findViewById(R.id.subtitle_image);

		mVideoLoadingText = (TextView) findViewById(R.id.video_loading_text);
		mVideoLoadingLayout = findViewById(R.id.video_loading);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cb_danmu = (CheckBox) findViewById(R.id.cb_danmu);
		controllerLayout = (LinearLayout) findViewById(R.id.controllerLayout);
		layout_video = (FrameLayout) findViewById(R.id.layout_video);
		layoutVideoHide = (LinearLayout) findViewById(R.id.layoutVideoHide);
		liveimage = (ImageView) findViewById(R.id.liveimage);
		start_bottom = (TextView) findViewById(R.id.start_bottom);
		txt_flower = (TextView) findViewById(R.id.txt_flower);
		txt_flowerNumber = (TextView) findViewById(R.id.txt_flowerNumber);
		title = (TextView) findViewById(R.id.title);
		layoutPicture_state = (TextView) findViewById(R.id.layoutPicture_state);
		layoutPicture_time = (TextView) findViewById(R.id.layoutPicture_time);
		layout_flower = (FrameLayout) findViewById(R.id.layout_flower);
		layoutPicture = (FrameLayout) findViewById(R.id.layoutPicture);
		channelLayout = (LinearLayout) findViewById(R.id.channelLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		zhiboPager = (ViewPager) findViewById(R.id.zhiboPager);
		mGoodView = new GoodView(this);
		layout_flower.setOnClickListener(this);

		TextView talk = (TextView) findViewById(R.id.talk);

		talk.setOnClickListener(this);
		danmakuView = (DanmuView) findViewById(R.id.danmakuView);
		// The danmu toggle shows and starts the overlay when checked and hides and stops it when
		// unchecked.
		cb_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					danmakuView.setVisibility(View.VISIBLE);
					danmakuView.start();
				} else {
					danmakuView.setVisibility(View.GONE);
					danmakuView.stop();
				}
			}
		});
		liveDetails_Layout = (LinearLayout) findViewById(R.id.liveDetails_Layout);
	}

	@Override
	public boolean isPlaying() {
		if (isInitialized())
			return vPlayer.isPlaying();

		return false;
	}

	/**
	 * Share results are forwarded to UMShareAPI so the share dialog gets its callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Handles back, share, the video placeholder button, the talk dialog and the flower button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shares:
			shareClick();
			break;
		// Shows the video again and resumes playback that hide() paused; after playback has ended
		// the label text triggers a restart from fraction 0, which needs a bound vPlayer.
		case R.id.start_bottom:
			layout_video.setVisibility(View.VISIBLE);
			layoutVideoHide.setVisibility(View.GONE);
			if (isPlaying) {
				isPlaying = false;
				startPlayer();
			}
			if (start_bottom.getText().toString().equals("直播已结束")) {
				start_bottom.setText("点击查看视频");
				vPlayer.start();
				vPlayer.seekTo(0);
			}
			break;
		case R.id.talk:
			dialogLiveTalk = new DialogLiveTalk(this, LiveID, "0",
					"HudongAction", null, false);
			dialogLiveTalk.show();
			break;
		// With no flowers left, FlowerDialog is shown and closed after 4000 ms; otherwise one
		// flower is sent to the server.
		case R.id.layout_flower:
			if (flowerNumber == 0) {
				final FlowerDialog dialog = new FlowerDialog(this);
				dialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, 4000);
			} else {
				setFlowersData();
			}
			break;
		}
	}

	/**
	 * Landscape uses layout mode 2 and gives the controller the full display height; portrait goes
	 * back to screenHeight and mVideoMode.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setVideoLayout(2);

			mMediaController.setHeight(DisplayHelper.getScreenHeight(this), true);
		} else {
			mMediaController.setHeight(screenHeight, false);
			setVideoLayout(mVideoMode);
			if (isInitialized()) {
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order matters here: views first, then the screen-off action added to the filter, receivers
	 * registered and mCreated set, and only after the Vitamio library check the service connection
	 * is made and the detail request sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        /*友盟推送*/
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_live_detail);
		initView();
		// Adds screen off to the shared static filter, so ScreenReceiver also pauses playback when
		// the screen goes dark.
		SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
		manageReceivers();

		mCreated = true;

		// If the Vitamio libraries are not ready, onCreate stops here, with no service connection
		// built and no details requested.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		vPlayerServiceConnection = new ServiceConnection() {

			// Keeps the service, and posts OPEN_FILE only when the surface already exists;
			// otherwise onSurfaceCreated posts it later.
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				vPlayer = ((PlayerService.LocalBinder) binder).getService();
				mServiceConnected = true;

				if (mSurfaceCreated)
					vPlayerHandler.sendEmptyMessage(OPEN_FILE);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				vPlayer = null;
				mServiceConnected = false;
			}
		};
		// Computed before the asynchronous detail response can reach setVideoData, which sizes the
		// video area and the controller with it.
		screenHeight = (int) (DisplayHelper.getScreenHeight(this) / 3.2);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LiveID = getIntent().getStringExtra("LiveID");
		getLiveDetial();
		if (App.getInstance().isLogin()) { // 普通用户
			usertype = 3;
		} else {
			usertype = 4; // 游客
		}
		DeviceInfo.init(this);
		
	}

	int usertype;

	/**
	 * Undoes onCreate and onResume: the second manageReceivers call unregisters the three
	 * receivers, an idle initialized player is released, the countdown stops, the socket client is
	 * destroyed and newMsgReceiver is unregistered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCreated) {
			manageReceivers();
			if (isInitialized() && !vPlayer.isPlaying()) {
				release();
			}
		}
		if (count != null) {
			count.cancel();
		}
		// Tears down the socket connection that liveDetialListener started for live events.
		SocketClient.destroy(true);
		try {
			unregisterReceiver(newMsgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set in onPause; onResume calls startPlayer when it is true, and startPlayer repeats its own
	 * checks.
	 */
	Boolean isPause = false;

	/**
	 * Saves the position and pauses an initialized player whenever the activity leaves the
	 * foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!mCreated)
			return;

		if (isInitialized()) {
			savePosition();

			if (vPlayer != null) {
				stopPlayer();
				isPause = true;
			} else
				isPause = false;
		} else
			isPause = true;
	}

	/**
	 * Each resume adds a new layout listener for the soft keyboard and registers newMsgReceiver
	 * for danmu broadcasts before resuming playback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		liveDetails_Layout.addOnLayoutChangeListener(new onLayoutChange());
		registerReceiver(newMsgReceiver, new IntentFilter(DANMU_RECEIVER_ACTION));
		if (mCreated) {
			if (isPause) {
				startPlayer();
			}
		} else if (mCloseComplete)
			reOpen();
	}

	/**
	 * Puts one fixed entry into the saved bundle before the superclass saves its state, so the
	 * bundle is never empty.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binding follows visibility: the service is bound here with the codec flag and unbound in
	 * onStop, and onServiceConnected then drives the open handshake.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!mCreated)
			return;

		Intent intent = new Intent(this, PlayerService.class);
		intent.putExtra("isHWCodec", mIsHWCodec);

		bindService(intent, vPlayerServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Releases the player's surface and unbinds if bound; unbinding does not call
	 * onServiceDisconnected, so vPlayer keeps its reference.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!mCreated)
			return;

		if (isInitialized())
			vPlayer.releaseSurface();

		if (mServiceConnected) {
			unbindService(vPlayerServiceConnection);
			mServiceConnected = false;
		}
	}

	/**
	 * Re-lays out the video on every surface size change, with the same choice between landscape
	 * and portrait modes.
	 */
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (vPlayer != null)
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setVideoLayout(2);
			} else {
				setVideoLayout(mVideoMode);
			}
	}

	/**
	 * Records the surface and posts OPEN_FILE if the service is already connected; the holder is
	 * also handed to a bound player straight away.
	 */
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		Log.i("onSurfaceCreated");
		mSurfaceCreated = true;
		if (mServiceConnected)
			vPlayerHandler.sendEmptyMessage(OPEN_FILE);

		if (vPlayer != null)
			vPlayer.setDisplay(holder);
	}

	/**
	 * Pauses a playing player and sets its state to 1 before releasing the surface.
	 */
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		Log.i("onSurfaceDestroyed");
		if (vPlayer == null || !vPlayer.isInitialized())
			return;

		if (vPlayer.isPlaying()) {
			vPlayer.pause();
			vPlayer.setState(1);
		}

		vPlayer.releaseSurface();

		// Playback restarts after the surface is released when the service reports needResume.
		if (vPlayer.needResume())
			vPlayer.start();
	}

	@Override
	public void pause() {
		if (isInitialized())
			vPlayer.pause();
	}

	/**
	 * Shows the loading spinner and hides the content; setView swaps them back once details
	 * arrive.
	 */
	void progressLayout() {
		progressLayout.setVisibility(View.VISIBLE);
		liveLayout.setVisibility(View.GONE);
	}

	@Override
	public void previous() {
	}

	@Override
	public void next() {
	}

	/**
	 * Toggles full screen: leaving landscape clears the fullscreen flag and restores the portrait
	 * height, while entering it sets the flag, forces landscape and uses the full display height;
	 * onConfigurationChanged then fixes the layout mode and controller height.
	 */
	@Override
	public void quanping() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setViewRootHeight(screenHeight);
		} else {
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setViewRootHeight(DisplayHelper.getScreenHeight(this));
		}
	}

	private void reOpen(final Uri uri, final String displayName,
			final boolean fromStart) {
	}

	public void reOpen() {
		reOpen(mUri, mDisplayName, false);
	}

	@Override
	public void removeLoadingView() {
		mVideoLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Converts a millisecond position into the fraction the service expects: 30000 of 120000 ms
	 * seeks to 0.25.
	 */
	@Override
	public void seekTo(long pos) {
		if (isInitialized())
			vPlayer.seekTo((float) ((double) pos / vPlayer.getDuration()));
	}

	/**
	 * Greys out the flower button and disables it, so no flower can be sent; used for guests,
	 * events that are not live and finished playback.
	 */
	void setFlowerColor() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.zhibo_flower_off);
		txt_flower.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
		txt_flower.setTextColor(getResources().getColor(R.color.gray));
		txt_flower.setBackground(getResources().getDrawable(
				R.drawable.flower_off_bg));
		txt_flowerNumber.setBackground(getResources().getDrawable(
				R.drawable.flower_number_off_bg));
		layout_flower.setEnabled(false);
	}

	/**
	 * Sends one flower for the current event; setLiveFlowersListener lowers the local count on
	 * reply.
	 */
	void setFlowersData() {
		SetLiveFlowersReq request = new SetLiveFlowersReq();
		request.liveid = liveDetialBean.liveid;
		request.userid = (App.getInstance().isLogin()) ? App.getInstance()
				.getCurrentUser().userid : 0;
		App.getInstance().requestJsonData(request,
				new setLiveFlowersListener(), null);
	}

	/**
	 * Prepares the video area for url: parses it into mUri, sizes the root, builds a new
	 * MediaController showing the title, the participant count plus one and a seek bar only when
	 * seekable, and starts the flower countdown for logged-in users.
	 */
	public void setVideoData(boolean seekable, String url) {
		cb_danmu.setVisibility(View.VISIBLE);
		layout_video.setVisibility(View.VISIBLE);
		parseIntent(getIntent(), url);
		setViewRootHeight(screenHeight);
		// The controller takes screenHeight as its initial height and this activity as its player,
		// so its buttons come back to the MediaPlayerControl methods here.
		mMediaController = new MediaController(mVideoView.getContext(),
				screenHeight);

		mMediaController.setMediaPlayer(this);
		mMediaController.setFileName(liveDetialBean.title);
		mMediaController.setNumber(liveDetialBean.actualpeople + 1 + "人参与");
		mMediaController.setSeekIsVisible(seekable);

		controllerLayout.addView(mMediaController);
		// Tapping the video while the controller is hidden starts its auto-hide timer, which shows
		// it.
		mViewRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMediaController.getmMediaController().getVisibility() == View.GONE) {
					mMediaController.setTimer();
				}
			}
		});
		// The countdown starts only for logged-in users; guests see the greyed-out flower button.
		if (App.getInstance().isLogin()) {
			try {
				count = new myCount(300000, 1000);
				count.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setFlowerColor();
		}

		start_bottom.setOnClickListener(this);

		if (!mCreated)
			return;

		// The player itself opens through OPEN_FILE; this only starts an already initialized
		// player, and not while the keyguard restricts input.
		if (!isInitialized()) {
			if (mCloseComplete)
				reOpen();
		} else {

			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			if (!keyguardManager.inKeyguardRestrictedInputMode())
				startPlayer();
		}
	}

	/**
	 * Builds one fragment and one tab header per column in matching order, so pager index k and
	 * tab child k refer to the same column.
	 */
	void setZhiboColumn(String[] columns, int guestColumns) {
		channelLayout.removeAllViews();
		ArrayList<Fragment> fragmentDate = new ArrayList<Fragment>();

		// guestColumns of 0 or less drops the last column: with no guest list, 3 - 1 = 2 tabs
		// remain.
		int columnCount = columns.length;
		if (guestColumns <= 0) {
			columnCount--;
		}
		String title;
		for (int k = 0; k < columnCount; k++) {
			title = columns[k];
			switch (title) {
			case "直播":
				ZhiboFragment zhiboFragment = new ZhiboFragment();

				zhiboFragment.setLiveId(liveDetialBean.liveid,
						liveDetialBean.livestate, 0);
				fragmentDate.add(zhiboFragment);
				break;
			case "互动":
				HudongFragment hudongFragment = new HudongFragment();
				hudongFragment.setLiveId(liveDetialBean.liveid, 1);
				fragmentDate.add(hudongFragment);
				break;
			case "嘉宾":
				JiabinFragment jiabinFragment = new JiabinFragment();
				jiabinFragment.setLiveId(Integer.valueOf(liveDetialBean.liveid));
				jiabinFragment.setGustList(liveDetialBean.guestlist);

				fragmentDate.add(jiabinFragment);
				break;

			default:
				break;
			}
			title = columns[k];
			View rootView = LayoutInflater.from(this).inflate(
					R.layout.flower_colum, null);
			TextView textView = (TextView) rootView.findViewById(R.id.name);
			ImageView imageView = (ImageView) rootView.findViewById(R.id.line);
			textView.setText(title);
			textView.setOnClickListener(new columnChoice());
			textView.setTextColor((k == 0) ? getResources().getColor(
					R.color.red) : getResources().getColor(R.color.squareblack));
			imageView.setVisibility((k == 0) ? View.VISIBLE : View.INVISIBLE);
			channelLayout.addView(rootView);
		}

		// A new adapter replaces the old one, with one offscreen page kept alive and tab
		// highlighting driven by pagerChangerListener.
		adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(),
				fragmentDate);
		zhiboPager.setOffscreenPageLimit(1);
		zhiboPager.setAdapter(adapter);
		zhiboPager.setOnPageChangeListener(new pagerChangerListener());
	}

	@Override
	public void share() {
		shareClick();
	}

	/**
	 * Without loaded details a failure toast is shown; otherwise the title, notes, banner and
	 * share URL go into ShareNewsDialog.
	 */
	void shareClick() {
		if (liveDetialBean == null) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}

		final ShareData shareData = ShareData.initShareData(this,
				liveDetialBean.title, liveDetialBean.notes,
				liveDetialBean.bannerimg, liveDetialBean.shareurl);
		ShareNewsDialog dialog = new ShareNewsDialog(this, shareData, LiveID,
				ShareType.TYPE_LIVE);

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void start() {
		if (isInitialized())
			vPlayer.start();
	}

	/**
	 * Starts playback only when the player is initialized, the screen is on as ScreenReceiver last
	 * saw it, and the player is not buffering; mScreenReceiver must already be registered.
	 */
	protected void startPlayer() {
		if (!isInitialized() || !mScreenReceiver.screenOn
				|| vPlayer.isBuffering())
			return;

		Log.i("VideoActivity#startPlayer");

		if (!vPlayer.isPlaying())
			vPlayer.start();
	}

	@Override
	public void stop() {
		onBackPressed();
	}

	/**
	 * Pauses only an initialized player, so it is harmless before the service connects.
	 */
	protected void stopPlayer() {
		if (isInitialized()) {
			vPlayer.pause();
		}
	}

	/**
	 * The chosen mode is kept for later portrait layouts, while landscape keeps using mode 2.
	 */
	@Override
	public void toggleVideoMode(int mode) {
		mVideoMode = mode;
		setVideoLayout(mVideoMode);
	}

	/**
	 * Finds the index of the clicked title among the tab headers and switches the pager there; the
	 * pager listener then moves the highlight.
	 */
	class columnChoice implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < channelLayout.getChildCount(); i++) {
				RelativeLayout layout = (RelativeLayout) channelLayout
						.getChildAt(i);
				TextView title = (TextView) layout.getChildAt(0);
				if (title == v) {
					zhiboPager.setCurrentItem(i);
					break;
				}
			}
		}

	}

	@Override
	public float scale(float scale) {
		return scale;
	}
	
	/**
	 * Default layout mode for portrait, replaced by toggleVideoMode.
	 */
	private int mVideoMode = 1;
	/**
	 * Tracks screen on/off for startPlayer and pauses when the screen goes off; screen on does not
	 * resume, since UserPresentReceiver does that on unlock.
	 */
	private class ScreenReceiver extends BroadcastReceiver {
		private boolean screenOn = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				screenOn = false;
				stopPlayer();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenOn = true;
			}
		}
	}

	/**
	 * On unlock, resumes playback only if this activity is on top.
	 */
	private class UserPresentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isRootActivity())
				startPlayer();
		}
	}

	/**
	 * State 0 (unplugged) records whether video was playing and pauses; state 1 (plugged) resumes
	 * only when that record says it was playing, and broadcasts without a state extra are ignored.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !intent.hasExtra("state"))
				return;

			// Headset broadcasts are sticky, so registering delivers the current state at once;
			// with mHeadsetPlaying still false, a plugged state then does nothing.
			int state = intent.getIntExtra("state", -1);
			if (state == 0) {
				mHeadsetPlaying = isPlaying();
				stopPlayer();
			} else if (state == 1 && mHeadsetPlaying)
				startPlayer();
		}
	}

	GoodView mGoodView;
	DialogLiveTalk dialogLiveTalk;

	/**
	 * Handles the server's answer to a finished countdown: state 1 in the first entry grants one
	 * flower and restarts the five-minute timer from "05:00"; any other state shows the server's
	 * message.
	 */
	class getLiveFlowersListener implements
			Response.Listener<BaseBeanRsp<StateSuccessRsp>> {

		@Override
		public void onResponse(BaseBeanRsp<StateSuccessRsp> beanResult) {
			// An empty or missing data list leaves the count and the timer unchanged.
			if (beanResult.data != null && beanResult.data.size() > 0) {
				if (beanResult.data.get(0).state == 1) {
					flowerNumber = flowerNumber + 1;
					txt_flowerNumber.setText(String.valueOf(flowerNumber));
					if (flowerNumber > 99) {
						txt_flowerNumber.setText("99+");
					}
					txt_flower.setText("05:00");
					count.start();
				} else {
					Toast.makeText(LiveDetailsActivity.this,
							beanResult.data.get(0).msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Stores the first detail entry, builds the page from it and, for events with livestate 1,
	 * connects SocketClient to the returned server address with the event id, user type and user
	 * id ("0" for guests).
	 */
	class liveDetialListener implements
			Response.Listener<BaseBeanRsp<GetLiveDetialRsp>> {

		@Override
		public void onResponse(BaseBeanRsp<GetLiveDetialRsp> beanResult) {
			if (beanResult.data == null) {
				return;
			}
			if (beanResult.data != null && beanResult.data.size() > 0) {
				liveDetialBean = beanResult.data.get(0);
				setView(beanResult.data.get(0));
				// Only live events open a socket; onDestroy destroys it in every case.
				if (liveDetialBean.livestate == 1) {
					SocketClient.init(
							LiveDetailsActivity.this,
							liveDetialBean.serverip,
							liveDetialBean.serverport,
							LiveID,
							usertype,
							App.getInstance().isLogin() ? App.getInstance()
									.getCurrentUser().userid : "0");
				}
			}
		}
	}

	/**
	 * Countdown whose ticks write the remaining time to txt_flower and whose end asks the server
	 * for a flower.
	 */
	class myCount extends CountDownTimer {
		public myCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getLiveFlowers();
		}

		/**
		 * 299000 ms left gives minute 299000 % 3600000 / 60000 = 4 and second 299000 % 60000 /
		 * 1000 = 59, shown as "04:59".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			long minute = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);
			long second = millisUntilFinished % (60 * 1000) / 1000;
			txt_flower
					.setText(getFormatTime(minute) + ":" + getFormatTime(second));
		}
	}

	/**
	 * Watches the page's bottom edge to tell the soft keyboard's state: growth by more than a
	 * third of the screen means it closed, and then the talk dialog is cancelled.
	 */
	class onLayoutChange implements View.OnLayoutChangeListener {

		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// On a 1920 px screen the threshold is 640; a bottom moving from 1100 to 1900 grows by
			// 800 and counts as closing, while zero bottoms from a first layout are ignored.
			int oneThree = ScreenUtil.getScreenHeight(LiveDetailsActivity.this) / 3;
			if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > oneThree) {
			}// 软键盘弹出
			else if (oldBottom != 0 && bottom != 0
					&& (bottom - oldBottom) > oneThree) {// 关闭
				if (dialogLiveTalk != null && dialogLiveTalk.isShowing()) {
					dialogLiveTalk.cancel();
				}
			}// 软键盘关闭

		}

	}

	/**
	 * Only page selection matters; it moves the tab highlight and scroll.
	 */
	class pagerChangerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			moveTitleLabel(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}

	/**
	 * Any non-empty reply plays the flower animation over the button and lowers the local count by
	 * one.
	 */
	class setLiveFlowersListener implements
			Response.Listener<BaseBeanRsp<StateSuccessRsp>> {

		@Override
		public void onResponse(BaseBeanRsp<StateSuccessRsp> beanResult) {
			if (beanResult.data == null) {
				return;
			}
			if (beanResult.data != null && beanResult.data.size() > 0) {
				mGoodView.setImage(getResources().getDrawable(
						R.drawable.zhibo_flower_on));
				mGoodView.show(layout_flower);
				mGoodView.reset();
				flowerNumber = flowerNumber - 1;
				txt_flowerNumber.setText(String.valueOf(flowerNumber));
			}
		}
	}

	/**
	 * Turns each received comment into a danmu item with white 18 dp text, using the same speed
	 * pattern as setDataList, and adds it to the overlay.
	 */
	BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<GetLiveActivityListRsp> danmuChatItems = (ArrayList<GetLiveActivityListRsp>) intent
					.getSerializableExtra("HudongAction");

			// Sizes are converted and the background painter installed before items are added, so
			// backgrounds are drawn with pixel sizes.
			setSize(LiveDetailsActivity.this);
			danmakuView.setBackgroundStuffer(mBackgroundStuffer);
			if (danmuChatItems != null) {
				for (int i = 0; i < danmuChatItems.size(); i++) {
					DanmuItem item = new DanmuItem();
					if (i % 4 == 0) {
						item.speed = 1.2f;
					} else if (i % 2 == 0) {
						item.speed = 1f;
					}

					item.text = danmuChatItems.get(i).speakcontent;
					item.textColor = Color.WHITE;
					item.textSize = DensityUtils.dip2px(LiveDetailsActivity.this, 18);
					danmakuView.addItem(item);
				}
			}
		}
	};
	/**
	 * Draws a rounded, half-transparent black rectangle behind danmu items of type 1 only; other
	 * types get no background.
	 */
	private BackgroundStuffer mBackgroundStuffer = new BackgroundStuffer() {

		@Override
		public void drawBackground(DanmuItem item, Canvas canvas,
				float startDrawX, float startDrawY) {
			if (item.type == 1) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(BLACK_COLOR);
				// The rectangle grows past the text by the left, top and bottom paddings, with
				// corners of DANMU_RADIUS pixels.
				RectF r = new RectF(startDrawX - DANMU_PADDING_LEFT,
						startDrawY - DANMU_PADDING_TOP,
						item.getWidth() + DANMU_PADDING_LEFT,
						item.getHeight() + DANMU_PADDING_BOTTOM);
				canvas.drawRoundRect(r, DANMU_RADIUS, DANMU_RADIUS, paint);
			}
		}
	};

}
