/*
 * Bottom sheet offering reply, report and exit for one comment. Reply closes this sheet and opens
 * a DialogDiscuss with the same ids and action, so the reply is posted from there. Report and exit
 * only close the sheet, and an outside tap closes it as well.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

public class DialogDiscussChoice extends Dialog implements View.OnClickListener
{
	Activity context;

	String newsid;
	String albumid;
	String headid;
	String action;

	public DialogDiscussChoice(Activity context, String newsid, String albumid, String headid, String action)
	{
		this(context, R.style.signDialog);
		this.context = context;
		this.newsid = newsid;
		this.albumid = albumid;
		this.headid = headid;
		this.action = action;
	}

	public DialogDiscussChoice(Context context, int theme)
	{
		// Sets only the theme; the fields stay null unless the Activity constructor chains through
		// here and fills them.
		super(context, theme);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.reply:
				cancel();
				// Uses the five-argument constructor, so the reply dialog runs without news-detail
				// mode and never shows the gold popup.
				new DialogDiscuss(context, newsid,albumid, headid, action).show();
				break;
			case R.id.report:
				cancel();
				break;
			case R.id.exit:
				cancel();
				break;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_discuss_choice);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtil.getScreenWidth(context);
		dialogWindow.setAttributes(lp);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.reply).setOnClickListener(this);
		findViewById(R.id.report).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}
}
