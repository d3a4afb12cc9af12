// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.android.app), not served by any registry:
// a recording device, so there is no camera recorder. showRecordPage answers as a finished
// recording would: it writes a small placeholder file at the output video path and a blank
// thumbnail at the thumbnail path that the caller gave, then hands RESULT_OK back to the
// activity's onActivityResult with the extras that EditorResult reads, as the recorder screen
// does when it finishes.
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.recorder.EditorCreateInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class QupaiServiceImpl {

    private final EditorCreateInfo editorCreateInfo;

    private QupaiServiceImpl(EditorCreateInfo info) {
        this.editorCreateInfo = info;
    }

    public void showRecordPage(final Activity activity, final int requestCode) {
        final Intent data = new Intent();
        try {
            try (FileOutputStream out = new FileOutputStream(editorCreateInfo.getOutputVideoPath())) {
                out.write("placeholder recording".getBytes("UTF-8"));
            }
            Bitmap thumbnail = Bitmap.createBitmap(editorCreateInfo.getThumbnailWidth(), editorCreateInfo.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            thumbnail.eraseColor(Color.WHITE);
            try (FileOutputStream out = new FileOutputStream(editorCreateInfo.getOutputThumbnailPath())) {
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written", e);
        }
        data.putExtra(EditorResult.XTRA_PATH, editorCreateInfo.getOutputVideoPath());
        data.putExtra(EditorResult.XTRA_THUMBNAIL, new String[]{editorCreateInfo.getOutputThumbnailPath()});
        data.putExtra(EditorResult.XTRA_DURATION, 1000L); // a one-second recording
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static class Builder {

        private EditorCreateInfo editorCreateInfo;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            editorCreateInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(editorCreateInfo);
        }
    }
}
