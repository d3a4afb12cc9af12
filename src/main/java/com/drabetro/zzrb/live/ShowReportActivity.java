/*
 * Report form with four reason options that act as a single choice: each click clears every
 * selection through clean and then selects the tapped option, and the first reason is preselected.
 * The last option reveals a free-text area and sets isother, which the report button checks before
 * showing a success toast and closing.
 */
package com.drabetro.zzrb.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.umeng.message.PushAgent;

/**
 * 直播中的举报提单页面
 */
public class ShowReportActivity extends BaseActivity implements View.OnClickListener {

    private TextView report;
    private LinearLayout item4;
    private EditText write;
    private TextView item3, item2, item1, item0;
    /**
     * True only while the fourth option is chosen; it makes the free-text field mandatory.
     */
    boolean isother = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_show_report);
        report = (TextView) findViewById(R.id.report);
        item4 = (LinearLayout) findViewById(R.id.item4);
        write = (EditText) findViewById(R.id.write);
        item3 = (TextView) findViewById(R.id.item3);
        item2 = (TextView) findViewById(R.id.item2);
        item1 = (TextView) findViewById(R.id.item1);
        item0 = (TextView) findViewById(R.id.item0);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back);
        title.setText("举报");
        item0.setSelected(true);
        // The text area starts hidden because the default choice is the first option.
        item4.setVisibility(View.GONE);
        item0.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        back.setOnClickListener(this);
        report.setOnClickListener(this);
    }

    //清空所有选项的选中状态
    private void clean() {
        // Also hides the text area and clears isother, so switching away from the fourth option
        // drops the text requirement.
        isother = false;
        item4.setVisibility(View.GONE);
        item0.setSelected(false);
        item1.setSelected(false);
        item2.setSelected(false);
        item3.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item0:
                clean();
                item0.setSelected(true);
                break;
            case R.id.item1:
                clean();
                item1.setSelected(true);
                break;
            case R.id.item2:
                clean();
                item2.setSelected(true);
                break;
            case R.id.item3:
                clean();
                item3.setSelected(true);
                item4.setVisibility(View.VISIBLE);
                isother = true;
                break;
            case R.id.report:
                if (isother) {
                    // Whitespace-only input counts as empty after trim, so "  " is rejected and
                    // the screen stays open.
                    if (TextUtils.isEmpty(write.getText().toString().trim())) {
                        Toast.makeText(this, "举报失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached for the first three options, or for the fourth when text was entered;
                // this handler only shows a toast and closes the screen.
                Toast.makeText(this, "举报成功！", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
