/*
 * Bottom-anchored, full-width comment box that posts a comment or reply to a news item. Submit
 * builds a SetDiscussListReq from the constructor's ids and the logged-in user and sends it
 * through App.requestJsonData. discussListener then toasts the server message. On a positive state
 * it hides the keyboard, broadcasts the caller's action, may show a gold popup through
 * goldHandler, and closes the dialog. The keyboard opens in onCreate, and every cancel path closes
 * it through the cancel listener.
 */
package com.drabetro.zzrb.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.requestbean.SetDiscussListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetDiscussListRsp;
import com.drabetro.zzrb.tools.KeyBoardUtils;
import com.drabetro.zzrb.tools.ScreenUtil;

public class DialogDiscuss extends Dialog implements View.OnClickListener
{

	Activity context;

	EditText comment;

	String newsid;
	String albumid;
	String headid;
	String action;
	boolean isnewsDetail;

	/**
	 * Leaves isnewsDetail false, so this form never shows the gold popup.
	 */
	public DialogDiscuss(Activity context, String newsid, String albumid, String headid, String action)
	{
		this (context, R.style.discussDialog);
		this.context = context;
		this.newsid = newsid;
		this.albumid = albumid;
		this.headid = headid;
		this.action = action;
	}

	public DialogDiscuss(Activity context, String newsid, String albumid, String headid, String action,
	                     boolean isnewsDetail)
	{
		this (context, R.style.discussDialog);
		this.context = context;
		this.newsid = newsid;
		this.albumid = albumid;
		this.headid = headid;
		this.action = action;
		this.isnewsDetail = isnewsDetail;
	}

	/**
	 * Sets only the theme. The other constructors chain through here and then fill the fields that
	 * onCreate and onClick read.
	 */
	public DialogDiscuss(Context context, int theme)
	{
		super(context, theme);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.submit:
				if (null == comment.getText())
				{
					return;
				}
				SetDiscussListReq req = new
						SetDiscussListReq();
				req.newsid = newsid;
				// Without a login, the comment is sent with a null userid.
				req.userid = App.getInstance().isLogin() ?
						App.getInstance().getCurrentUser().userid : null;
				// A headid of "-1" is sent as null, and any other value goes through unchanged.
				// headid must be non-null, since equals is called on it.
				req.headid = headid.equals("-1") ? null :
						headid;
				req.albumid = albumid;
				req.comment = comment.getText().toString();


				// The request is asynchronous, and the dialog stays open until the response
				// arrives.
				App.getInstance().requestJsonData(req, new discussListener(), null);

				break;

			case R.id.cancer:
				KeyBoardUtils.closeKeybord(comment, context);
				cancel();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dialog_discuss);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtil.getScreenWidth(context);
		dialogWindow.setAttributes(lp);

		setCancelable(true);
		// Outside taps don't dismiss the dialog, but back still cancels it because it is
		// cancelable.
		setCanceledOnTouchOutside(false);

		comment = (EditText) findViewById(R.id.comment);
		comment.setFocusable(true);
		//打开键盘
		KeyBoardUtils.openKeybord(comment, context);

		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.cancer).setOnClickListener(this);

		// Cancel fires for the cancel button, back, and a successful submit, so the keyboard is
		// closed in each case.
		setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				KeyBoardUtils.closeKeybord(comment, context);
			}
		});
	}

	// 显示金币弹窗，1.5秒后关闭
	@SuppressLint ("HandlerLeak")
	private Handler goldHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// msg.obj carries the gift string from a successful response.
			final GoldDialog dialog = new GoldDialog(context, msg.obj.toString());
			dialog.show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Skips the cancel when the host activity is already finishing.
					if (!context.isFinishing())
					{
						dialog.cancel();
					}
				}
			}, 1500);
		}
	};

	class discussListener implements Response
			.Listener<BaseBeanRsp<SetDiscussListRsp>>
	{

		@Override
		public void onResponse(BaseBeanRsp<SetDiscussListRsp>
				                       response)
		{
			try
			{
				Toast.makeText(context, response.msg, Toast
						.LENGTH_SHORT).show();
				// A positive state counts as success; any other state keeps the dialog open with
				// its text so the user can try again.
				if (response.state > 0)
				{
					String gift = response.gift;

					KeyBoardUtils.closeKeybord(comment, context);
					// With an empty action nothing is broadcast and only the first toast appears,
					// but the dialog still closes.
					if (!TextUtils.isEmpty(action))
					{
						context.sendBroadcast(new Intent(action));
						if (isnewsDetail)
						{
							// In news-detail mode, a null or empty gift repeats the toast, while a
							// non-empty gift is handed to goldHandler as the popup text.
							if (gift == null || gift.equals(""))
							{
								Toast.makeText(context, response.msg, Toast
										.LENGTH_SHORT).show();
							} else
							{
								Message msg = new Message();
								msg.obj = gift;
								goldHandler.sendMessage(msg);
							}
						} else
						{
							Toast.makeText(context, response.msg, Toast
									.LENGTH_SHORT).show();
						}
					}
					cancel();
				}
			} catch (Exception e)
			{
				// Exceptions are printed and dropped; one thrown before cancel leaves the dialog
				// open.
				e.printStackTrace();
			}


		}
	}
}
