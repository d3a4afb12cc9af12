/*
 * Shows a two-button confirmation dialog whose title is a file name given at construction. Tapping
 * cancel reports 0 and tapping sure reports 1 through the listener's getType, and then the dialog
 * dismisses itself. onClick calls the listener directly, so callers must use the four-argument
 * constructor, which is the only one that supplies it.
 */
package com.drabetro.zzrb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.zzrb.R;

public class OpenRecoderSureDialog extends Dialog implements View.OnClickListener {
    private OpenRecoderSuerDialogListener listener;
    private String fileName;

    public OpenRecoderSureDialog(Context context, int theme) {
        super(context, theme);
    }

    public OpenRecoderSureDialog(Context context, int theme, String fileName) {
        this(context, theme);
        this.fileName = fileName;
    }

    public OpenRecoderSureDialog(Context context, int theme, String fileName, OpenRecoderSuerDialogListener listener) {
        this(context, theme, fileName);
        this.listener = listener;
        this.fileName = fileName;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The listener is notified before dismiss, so the callback runs while the dialog
                // is still showing.
                listener.getType(0);
                this.dismiss();
                break;
            case R.id.btn_sure:
                listener.getType(1);
                this.dismiss();
                break;
            // Any other clicked view is ignored and the dialog stays open.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_recoder_finish_layout);
        TextView title = findViewById(R.id.top_title);
        title.setText(fileName);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    /**
     * Callback that receives 0 for cancel and 1 for sure; this dialog sends no other value.
     */
    public interface OpenRecoderSuerDialogListener {
        void getType(int type);
    }
}
