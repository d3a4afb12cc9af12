/*
 * Bottom sheet that deletes one comment. The delete button sends a SetDiscussDelReq with the
 * comment id and the current user's id. On success, discussListener closes the sheet and
 * broadcasts the caller's action with a boolean "del" extra so the host can refresh. Exit or an
 * outside tap only closes the sheet.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.requestbean.SetDiscussDelReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetDiscussListRsp;
import com.drabetro.zzrb.tools.ScreenUtil;

public class DialogDiscussDel extends Dialog implements View.OnClickListener
{

	Activity context;

	String commentid;
	String action;


	public DialogDiscussDel(Activity context, String commentid, String action)
	{
		this(context, R.style.publicDialog);
		this.context = context;
		this.commentid = commentid;
		this.action = action;
	}

	public DialogDiscussDel(Context context, int theme)
	{
		super(context, theme);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{


			case R.id.delete:
				SetDiscussDelReq discussDel = new
						SetDiscussDelReq();
				discussDel.commentid = commentid;
				discussDel.userid = App.getInstance().getCurrentUser().userid;

				// The request is asynchronous and the sheet stays open meanwhile, so another tap
				// on delete sends another request.
				App.getInstance().requestJsonData(discussDel, new discussListener(), null);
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

		setContentView(R.layout.dialog_discuss_del);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtil.getScreenWidth(context);
		dialogWindow.setAttributes(lp);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);

	}

	class discussListener implements Response
			.Listener<BaseBeanRsp<SetDiscussListRsp>>
	{

		@Override
		public void onResponse(BaseBeanRsp<SetDiscussListRsp>
				                       response)
		{

			// Only the first data element is read. A state of 1 closes the sheet and broadcasts;
			// any other state keeps it open. That element's msg is toasted in both cases.
			if (response.data != null && response.data.size() > 0)
			{
				if (response.data.get(0).state == 1)
				{
					//成功关闭窗口
					cancel();
					Intent intent = new Intent(action);
					intent.putExtra("del", true);
					context.sendBroadcast(intent);
				}
				Toast.makeText(context, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
			} else
			{
				//成功关闭窗口
				cancel();
				Intent intent = new Intent(action);
				intent.putExtra("del", true);
				context.sendBroadcast(intent);
			}
		}
	}
}
