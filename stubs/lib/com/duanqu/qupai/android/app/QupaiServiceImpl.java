// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.android.app), not served by any registry:
// there is no camera recorder. showRecordPage records the request and opens nothing, so no
// recording (and no activity result) comes back.
package com.duanqu.qupai.android.app;

import android.app.Activity;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {

    private final EditorCreateInfo editorCreateInfo;
    private int requestCode;

    private QupaiServiceImpl(EditorCreateInfo info) {
        this.editorCreateInfo = info;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        this.requestCode = requestCode;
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
