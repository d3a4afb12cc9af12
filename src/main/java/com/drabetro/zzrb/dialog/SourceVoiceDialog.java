/*
 * A centered hold-to-record dialog that captures a WAV voice clip while the record button is
 * pressed and broadcasts the file path when the press ends. onCreate obtains the ExtAudioRecorder
 * and wires recordOnTouch to the button. On ACTION_DOWN it picks a file in getRecordDir and starts
 * recording through recordChat; on ACTION_UP it stops recording through stopRecord. Presses longer
 * than one second send the path in a "record_voice_filepath" broadcast and dismiss the dialog;
 * shorter ones delete the file and keep the dialog open. clickDownTime, recorderFile and
 * animationDrawable carry state from the down event to the up event.
 */
package com.drabetro.zzrb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class SourceVoiceDialog extends Dialog {
    /**
     * Only the single-argument constructor sets this; onCreate and getRecordDir rely on it.
     */
    Context context;
    File recorderFile;
    /**
     * Start time of the current press, compared with the release time on ACTION_UP.
     */
    long clickDownTime;
    AnimationDrawable animationDrawable;
    ExtAudioRecorder extAudioRecorder;//录音管理类;
    ImageView voice_animation;

    public SourceVoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SourceVoiceDialog(Context context) {
        this(context, R.style.publicDialog);
        this.context = context;
    }

    /**
     * Makes sure the directory and an empty target file exist, then points the recorder at
     * path/name, prepares it and starts it, returning the file being written. A createNewFile
     * failure is only printed, and recording is still set up.
     */
    public static File recordChat(ExtAudioRecorder extAudioRecorder, String path, String name) {
        File musicDir = new File(path);
        // list() returns null when the directory does not exist or is not a directory, so that
        // case triggers mkdirs.
        if (musicDir.list() == null) {
            musicDir.mkdirs();
        }
        File file = new File(path + File.separator + name);
        if (!FileUtils.isFileExists(file)) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        extAudioRecorder.setOutputFile(path + File.separator + name);
        extAudioRecorder.prepare();
        extAudioRecorder.start();
        return file;
    }

    /**
     * Ends a recording begun by recordChat and then releases the recorder.
     */
    public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
        extAudioRecorder.stop();
        extAudioRecorder.release();

    }

    public File getRecordDir() {
        File recordDir = null;
        // A relative path such as /Android/data/com.drabetro.zzrb/cache for that package name,
        // joined to a base directory below.
        String path = File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "cache";

        // With external storage mounted, the folder lives under the external storage root;
        // otherwise the same relative path is nested inside the app's internal cache directory.
        // Either way it is created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            recordDir = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            recordDir = new File(context.getCacheDir(), path);
        }
        if (!FileUtils.isFileExists(recordDir)) {
            recordDir.mkdirs();
        }
        return recordDir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_source_voice_dialog);
        extAudioRecorder = ExtAudioRecorder.getInstanse(false);
        int width = ScreenUtil.getScreenWidth(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.gravity = Gravity.CENTER;
        // 70% of the screen width, for example 756 px on a 1080 px screen.
        layoutParams.width = (int) (width * 0.7);
        dialogWindow.setAttributes(layoutParams);
        setCancelable(true);
        // Back closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        voice_animation = findViewById(R.id.voice_animation);

        // The animation is set as the background first, so that getBackground returns it for the
        // AnimationDrawable cast.
        voice_animation.setBackgroundResource(R.drawable.voice_anmation);
        animationDrawable = (AnimationDrawable) voice_animation.getBackground();
        findViewById(R.id.record).setOnTouchListener(new recordOnTouch());
    }


    class recordOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer index so the action matches the plain constants; actions
            // from extra fingers are ignored.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    clickDownTime = System.currentTimeMillis();
                    // The file is named by the current millisecond count plus ".wav", so each
                    // press gets a new file.
                    recorderFile = recordChat(extAudioRecorder, getRecordDir().getAbsolutePath(), System.currentTimeMillis() + ".wav");
                    animationDrawable.start();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_UP:
                    long clickUpTime = System.currentTimeMillis();
                    long time = clickUpTime - clickDownTime;
                    // Only holds strictly longer than 1000 ms count; a press of exactly 1000 ms
                    // takes the short branch.
                    if (time > 1000) {
                        stopRecord(extAudioRecorder);
                        animationDrawable.stop();
                        // The action and the extra key are the same string; receivers read the
                        // absolute path from that extra.
                        Intent intent = new Intent("record_voice_filepath");
                        intent.putExtra("record_voice_filepath", recorderFile.getAbsolutePath());
                        context.sendBroadcast(intent);
                        dismiss();
                    } else {
                        // Frees the microphone so that the next press records again.
                        stopRecord(extAudioRecorder);
                        recorderFile.delete();
                        Toast.makeText(context, "录音时间太短。", Toast.LENGTH_SHORT).show();
                        animationDrawable.stop();
                    }

                    break;

                default:
                    break;
            }
            // Consuming every event keeps the later MOVE and UP events of the gesture coming to
            // this listener.
            return true;
        }
    }
}
