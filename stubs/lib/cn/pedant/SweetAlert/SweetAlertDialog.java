// Stand-in for the SweetAlertDialog library (cn.pedant.SweetAlert), not served by any registry:
// the alert dialog the app uses in its progress type (5): a spinning progress bar above the
// title text.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int PROGRESS_TYPE = 5;

    private final ProgressHelper mProgressHelper;
    private final TextView mTitleTextView;
    private final LinearLayout mContent;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        int pad = dp(context, 20);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mContent.setPadding(pad, pad, pad, pad);
        mContent.setMinimumWidth(dp(context, 260));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        mContent.setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        // Every type other than progress only hides the bar in this stub, with no icon or buttons.
        // The library instead draws an error, success or warning icon and a confirm button for its
        // other types.
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? ProgressBar.VISIBLE : ProgressBar.GONE);
        mContent.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 60), dp(context, 60)));
        mProgressHelper = new ProgressHelper(progressBar);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.parseColor("#575757"));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mTitleTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        mContent.addView(mTitleTextView, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContent);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /** Dismisses the dialog (without the library's animation). */
    public void dismissWithAnimation() {
        dismiss();
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Styles the progress bar of a progress-type dialog. */
    public static class ProgressHelper {
        private final ProgressBar mProgressBar;

        ProgressHelper(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        public void setBarColor(int barColor) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
        }
    }
}
