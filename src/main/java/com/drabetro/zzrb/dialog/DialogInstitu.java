/*
 * Bottom-anchored comment box that posts to one of two endpoints for an item named by infoid and
 * infotype. Submit fills a GetInstitutionsCommentReq and a SetMediaCommentReq with the same
 * fields. It sends the media request when ismedia equals 8 and the institutions request otherwise.
 * Both replies go to institutionsListener. On a positive state, the listener hides the keyboard,
 * broadcasts the caller's action with the gift attached, and closes the dialog.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.drabetro.zzrb.requestbean.GetInstitutionsCommentReq;
import com.drabetro.zzrb.requestbean.SetMediaCommentReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetInstitutionsCommentRsp;
import com.drabetro.zzrb.tools.KeyBoardUtils;
import com.drabetro.zzrb.tools.ScreenUtil;

public class DialogInstitu extends Dialog
{

	/**
	 * Used for the screen width, keyboard calls, toasts and the broadcast; both data constructors
	 * set it.
	 */
	Context context;
	/**
	 * Set only by the Context constructor, which sets context too.
	 */
	Context contexts;
	EditText comment;
	int infoid;
	int infotype;
	String headid;
	String action;
	int ismedia;


	/**
	 * Java picks this overload for an Activity argument because it is the more specific one. It
	 * differs from the Context overload only in leaving contexts null.
	 */
	public DialogInstitu(Activity context, int infoid, int infotype,
	                     String headid, String action, int ismedia)
	{
		this(context, R.style.discussDialog);
		this.context = context;
		this.infoid = infoid;
		this.infotype = infotype;
		this.headid = headid;
		this.action = action;
		this.ismedia = ismedia;
	}

	public DialogInstitu(Context contexts, int infoid, int infotype,
	                     String headid, String action, int ismedia)
	{
		this(contexts, R.style.discussDialog);
		this.contexts = contexts;
		this.context = contexts;
		this.infoid = infoid;
		this.infotype = infotype;
		this.headid = headid;
		this.action = action;
		this.ismedia = ismedia;
	}

	/**
	 * Sets only the theme. The other two constructors chain through here first and then fill the
	 * fields, so on its own it leaves them unset.
	 */
	public DialogInstitu(Context context, int theme)
	{
		super(context, theme);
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
		// Unlike DialogDiscuss, an outside tap cancels here too, and the cancel listener still
		// closes the keyboard.
		setCanceledOnTouchOutside(true);

		comment = (EditText) findViewById(R.id.comment);
		// Opens the keyboard as soon as the box is created, so the user can type right away.
		KeyBoardUtils.openKeybord(comment, context);

		findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				KeyBoardUtils.closeKeybord(comment, context);
				cancel();
			}
		});

		findViewById(R.id.submit).setOnClickListener(new
	                                                             View.OnClickListener()
	                                                             {
	                                                                 @Override
	                                                                 public
	                                                                 void onClick(View
			                                                                              v)
	                                                                 {
		                                                                 // The text is trimmed only for this check.
		                                                                 // Whitespace-only input is silently ignored, but the
		                                                                 // comment that is sent keeps its surrounding spaces.
		                                                                 if
				                                                                 (!TextUtils
						                                                                  .isEmpty
								                                                                   (comment
										                                                                    .getText()
										                                                                    .toString()
										                                                                    .trim()))
		                                                                 {
			                                                                 // Both requests are built on every submit even
			                                                                 // though only one is sent, so each field is set on
			                                                                 // both to keep them identical.
			                                                                 GetInstitutionsCommentReq
					                                                                 institutionsReq
					                                                                 = new
					                                                                 GetInstitutionsCommentReq
					                                                                 ();
			                                                                 SetMediaCommentReq
					                                                                 zimeitiCommentReq
					                                                                 = new
					                                                                 SetMediaCommentReq
					                                                                 ();

			                                                                 institutionsReq
					                                                                 .infoid
					                                                                 =
					                                                                 infoid;
			                                                                 zimeitiCommentReq
					                                                                 .infoid
					                                                                 =
					                                                                 infoid;
			                                                                 institutionsReq
					                                                                 .infotype
					                                                                 =
					                                                                 infotype;
			                                                                 zimeitiCommentReq
					                                                                 .infotype
					                                                                 =
					                                                                 infotype;
			                                                                 // When no user is logged in, userid and username are
			                                                                 // both null and the comment goes out anonymously.
			                                                                 institutionsReq
					                                                                 .userid =
					                                                                 App
							                                                                 .getInstance()
							                                                                 .isLogin
									                                                                 () ?
							                                                                 App
									                                                                 .getInstance()
									                                                                 .getCurrentUser()
									                                                                 .userid :
							                                                                 null;
			                                                                 zimeitiCommentReq
					                                                                 .userid =
					                                                                 App
							                                                                 .getInstance()
							                                                                 .isLogin
									                                                                 () ?
							                                                                 App
									                                                                 .getInstance()
									                                                                 .getCurrentUser()
									                                                                 .userid :
							                                                                 null;
			                                                                 // The chained assignment gives both requests the
			                                                                 // same headid, passed through as given without the
			                                                                 // "-1" to null mapping that DialogDiscuss does.
			                                                                 zimeitiCommentReq
					                                                                 .headid
					                                                                 =
					                                                                 institutionsReq.headid
					                                                                 =
					                                                                 headid;
			                                                                 // The username comes from the current user's locke
			                                                                 // field.
			                                                                 institutionsReq
					                                                                 .username
					                                                                 =
					                                                                 App
							                                                                 .getInstance()
							                                                                 .isLogin
									                                                                 () ?
							                                                                 App
									                                                                 .getInstance()
									                                                                 .getCurrentUser()
									                                                                 .locke :
							                                                                 null;
			                                                                 zimeitiCommentReq
					                                                                 .username
					                                                                 =
					                                                                 App
							                                                                 .getInstance()
							                                                                 .isLogin
									                                                                 () ?
							                                                                 App
									                                                                 .getInstance()
									                                                                 .getCurrentUser()
									                                                                 .locke :
							                                                                 null;
			                                                                 // The untrimmed text is sent, so leading and
			                                                                 // trailing spaces reach the server.
			                                                                 institutionsReq
					                                                                 .comment
					                                                                 =
					                                                                 comment
							                                                                 .getText()
							                                                                 .toString();
			                                                                 zimeitiCommentReq
					                                                                 .comment
					                                                                 =
					                                                                 comment
							                                                                 .getText()
							                                                                 .toString();

			                                                                 // The endpoint depends only on ismedia: 8 posts
			                                                                 // through SetMediaCommentReq, and 0 or any other
			                                                                 // value posts through GetInstitutionsCommentReq.
			                                                                 if
					                                                                 (ismedia ==
							                                                                  8)
			                                                                 {
				                                                                 System.out
						                                                                 .println
								                                                                 ("自媒体");
				                                                                 // Both branches use the same listener type, so
				                                                                 // either endpoint's reply is handled as a
				                                                                 // SetInstitutionsCommentRsp.
				                                                                 App
						                                                                 .getInstance()
						                                                                 .requestJsonData
								                                                                 (zimeitiCommentReq,
										                                                                 new
										                                                                 institutionsListener
												                                                                 (),
										                                                                 null);
			                                                                 } else
			                                                                 {
				                                                                 App
						                                                                 .getInstance()
						                                                                 .requestJsonData
								                                                                 (institutionsReq,
										                                                                 new
										                                                                 institutionsListener
												                                                                 (),
										                                                                 null);
			                                                                 }


		                                                                 }
	                                                                 }
                                                                 }
		);

		// Every cancel, whether from the button, back, an outside tap or a successful submit, runs
		// this, so the keyboard is closed in each case.
		setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				KeyBoardUtils.closeKeybord(comment, context);
			}
		});
	}

	/**
	 * Handles the reply for both endpoints and toasts the server message for every response,
	 * success or not.
	 */
	class institutionsListener implements Response.Listener<BaseBeanRsp<SetInstitutionsCommentRsp>>
	{
		@Override
		public void onResponse(BaseBeanRsp<SetInstitutionsCommentRsp> response)
		{
			Toast.makeText(context, response.msg, Toast.LENGTH_LONG).show();
			// A positive state is success; otherwise the dialog stays open with its text so the
			// user can retry.
			if (response.state > 0)
			{
				KeyBoardUtils.closeKeybord(comment, context);
				if (!TextUtils.isEmpty(action))
				{
					Intent intent = new Intent(action);
					// The gift is stored under an extra whose key is the action string itself, so
					// receivers read it back by that same name; it may be null.
					intent.putExtra(action, response.gift);
					context.sendBroadcast(intent);
				}
				cancel();
			}
		}
	}
}
