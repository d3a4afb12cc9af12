/*
 * Shows a password-reset notice that counts down three seconds, then notifies the caller, opens
 * the login screen and finishes every activity that ActivityManger tracks. onCreateView starts a
 * CountDownTimer whose ticks rewrite the commit label, and its onFinish performs the redirect.
 */
package com.drabetro.zzrb.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.tools.ActivityManger;
import com.drabetro.zzrb.tools.ScreenUtil;

@SuppressLint("ValidFragment")
public class DialogPwdReset extends DialogFragment {
    DialogSureOnSuccess mListener;
    TextView commit;
    Context mContext;
    TimeTask timeTask;

    public DialogPwdReset(Context context, DialogSureOnSuccess mListener) {
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content set here is replaced by the view that onCreateView returns, which
        // DialogFragment installs into this dialog; this method only shapes the window.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pwd_reset);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Seventy percent of the screen width, truncated: a 1080-pixel screen gives 756.
        params.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pwd_reset, container, false);
        // commit must be looked up in this inflated view, since the timer writes to it.
        commit = (TextView) view.findViewById(R.id.commit);
        // Three seconds in total, with a tick each second.
        timeTask = new TimeTask(3000, 1000);
        timeTask.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // A dialog closed before the countdown ends redirects nowhere.
        timeTask.cancel();
        super.onDestroyView();
    }

    private class TimeTask extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the timer expires. The listener fires before the login screen starts, and
            // finishAllActivity then closes the remaining stack.
            commit.setText("正在跳转");
            mListener.onSuccess();
            startActivity(new Intent(mContext, LoginActivity.class));
            ActivityManger.finishAllActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 2400 ms left shows 2.
            long countSecond = millisUntilFinished / 1000;
            // Only the number is coloured by the font tag; Html.fromHtml turns the markup into
            // styled text for the label.
            commit.setText(Html.fromHtml("<font color='#ee0c00'>" + countSecond +
                    "</font> 秒后自动跳转到登录页面"));
        }
    }

    /**
     * Callback supplied by the caller, invoked once just before the redirect to login.
     */
    public interface DialogSureOnSuccess {
        void onSuccess();
    }
}
