/*
 * A bottom options sheet with up to two action rows and a cancel row, acting on one list item
 * identified by position. The caller supplies the row labels, and a null label hides its row. A
 * tap closes the sheet and, based on words in the shown label, calls one of the four
 * ZhiboChoiceOnClick methods with that position.
 */
package com.drabetro.zzrb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

public class ZhiboChoiceDialog extends Dialog implements View.OnClickListener {
    TextView zhiding, delete;
    Context context;
    String strZhiDing, strDelete;
    ZhiboChoiceOnClick choiceOnrClick;
    /**
     * Passed unchanged to whichever callback runs, so the caller can locate the item.
     */
    int position;

    public ZhiboChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ZhiboChoiceDialog(Context context, String strzhiding, String strdelete, ZhiboChoiceOnClick choiceOnClick, int position) {
        // Delegates with the signDialog style, then stores the labels, callback and item position.
        this(context, R.style.signDialog);
        this.context = context;
        this.strZhiDing = strzhiding;
        this.strDelete = strdelete;
        this.choiceOnrClick = choiceOnClick;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet before any callback runs.
        cancel();
        switch (v.getId()) {
            case R.id.zhiding:
                // The action is chosen by words in the label, not by the row: "置顶" calls zhiding
                // and "回复" calls huifu. Both checks run, so a label containing both words triggers
                // both, zhiding first, and a label with neither word only closes the sheet.
                if (zhiding.getText().toString().contains("置顶"))
                    if (choiceOnrClick != null)
                        choiceOnrClick.zhiding(position);
                if (zhiding.getText().toString().contains("回复"))
                    if (choiceOnrClick != null)
                        choiceOnrClick.huifu(position);
                break;
            case R.id.delete:
                // The second row follows the same rule: "删除" calls delete and "举报" calls jubao.
                if (delete.getText().toString().contains("删除"))
                    if (choiceOnrClick != null)
                        choiceOnrClick.delete(position);
                if (delete.getText().toString().contains("举报"))
                    if (choiceOnrClick != null)
                        choiceOnrClick.jubao(position);
                cancel();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zhibo_choice_dialog);
        int width = ScreenUtil.getScreenWidth(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        zhiding = findViewById(R.id.zhiding);
        delete = findViewById(R.id.delete);
        // A null label hides its row, which lets a caller offer a single action.
        if (null != strZhiDing) {
            zhiding.setText(strZhiDing);
        } else {
            zhiding.setVisibility(View.GONE);
        }
        if (null != strDelete) {
            delete.setText(strDelete);
        } else {
            delete.setVisibility(View.GONE);
        }
        findViewById(R.id.zhiding).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Implemented by the caller; each method receives the position given to the constructor.
     */
    public interface ZhiboChoiceOnClick {

        public void zhiding(int position);

        public void delete(int position);

        public void jubao(int position);

        public void huifu(int position);
    }
}
