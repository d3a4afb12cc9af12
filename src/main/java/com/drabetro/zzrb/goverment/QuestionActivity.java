/*
 * Lets a logged-in user file a question with a title, category, department, contact phone and
 * uploaded pictures, and send it to the server. The department and category are picked in other
 * screens and come back through onActivityResult as serialized "Bean" extras. Pictures come back
 * there too: each is uploaded at once with OkHttp and added to arrlist, which the list adapter
 * shows. submit checks every field in a fixed order, joins the server paths of the uploaded files
 * into comma lists, and posts the request through Volley.
 */
package com.drabetro.zzrb.goverment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.OpenAcitivityAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.base.MyBaseRecyclerAdapter;
import com.drabetro.zzrb.dialog.ChoicePictureDialog;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.SetInstitutionsQuestionaddReq;
import com.drabetro.zzrb.requestbean.SetPictureAdd1Req;
import com.drabetro.zzrb.requestbean.SetPictureAddBean;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionclassRsp;
import com.drabetro.zzrb.tools.OpenActivityBean;
import com.drabetro.zzrb.tools.RegexUtil;
import com.drabetro.zzrb.tools.Uri2Path;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QuestionActivity extends BaseActivity {

	TextView topTitle;
	TextView other;
	TextView qDepartment;
	TextView qClass;
	ListView mylistView;
	CheckedTextView illustrate;
	EditText qTitle;
	EditText qContent;
	EditText qTel;

	OpenAcitivityAdapter mAdapter;
	/**
	 * Department chosen in the picker; submit refuses to send while it is null.
	 */
	GetInstitutionsListRsp bean;
	/**
	 * Category chosen in the picker; submit checks it before the department, so its toast comes
	 * first.
	 */
	GetInstitutionsQuestionclassRsp classBean;
	/**
	 * Backing list of uploaded files; the adapter reads it, so items are only added to it, never
	 * replaced.
	 */
	ArrayList<OpenActivityBean> arrlist = new ArrayList<>();
	/**
	 * Stays -1 unless the department result carries a "cid" extra, and is sent as it stands.
	 */
	int cid=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_question);
		topTitle = (TextView) findViewById(R.id.title);
		other = (TextView) findViewById(R.id.other);
		qDepartment = (TextView) findViewById(R.id.qDepartment);
		qClass = (TextView) findViewById(R.id.qClass);
		mylistView = (ListView) findViewById(R.id.mylistView);
		illustrate = (CheckedTextView) findViewById(R.id.illustrate);
		qTitle = (EditText) findViewById(R.id.qTitle);
		qContent = (EditText) findViewById(R.id.qContent);
		qTel = (EditText) findViewById(R.id.qTel);
		topTitle.setText("发起提问");
		other.setText("部门查询");
		other.setVisibility(View.GONE);
		// The agreement box starts checked; unchecking it makes submit stop at the last check.
		illustrate.setChecked(true);
		mAdapter = new OpenAcitivityAdapter(this, arrlist, mylistView);
		mylistView.setAdapter(mAdapter);
	}

	public void topBack(View v) {
		finish();
	}

	public void qDepartment(View v) {
		// Both pickers use request code 3, so onActivityResult tells their results apart by result
		// code instead.
		startActivityForResult(new Intent(this, AllInstitu2Activity.class), 3);
	}

	public void qClass(View v) {
		startActivityForResult(new Intent(this, InstituClassActivity.class), 3);
	}

	public void illustrate(View v) {
		illustrate.setChecked(!illustrate.isChecked());
	}

	/**
	 * Checks run in order, and only the first failing one shows a toast: title, category,
	 * department, content, phone present, phone format, agreement.
	 */
	public void submit(View v) {
		if (TextUtils.isEmpty(qTitle.getText())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (classBean == null) {
			Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
		} else if (bean == null) {
			Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(qContent.getText())) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(qTel.getText())) {
			Toast.makeText(this, "请输入联系号码", Toast.LENGTH_SHORT).show();
		} else if (!RegexUtil.isCellphone(qTel.getText().toString())) {
			Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
		} else if (!illustrate.isChecked()) {
			Toast.makeText(this, "请先同意发布同意规定", Toast.LENGTH_SHORT).show();
		} else {
			SetInstitutionsQuestionaddReq req = new SetInstitutionsQuestionaddReq();
			req.userid= App.getInstance().getCurrentUser().userid;
			req.title = qTitle.getText().toString();
			req.cid = cid;
			req.questclassid = classBean.cid;
			req.agid = bean.ayid;
			req.notes = qContent.getText().toString();


			// Collects type 0 items as images, e.g. paths "a" and "b" build ",a,b", and dropping
			// the first comma gives "a,b"; with no images the string stays empty.
			StringBuilder stb = new StringBuilder();
			int adapterCount = mAdapter.getCount();
			for (int i = 0; i < adapterCount; i++)
			{
				if (mAdapter.getItem(i).getType() == 0)
				{
					stb.append(",");
					stb.append(mAdapter.getItem(i).getFileSpath());
				}
			}
			String images = stb.toString().replaceFirst(",", "");
			req.images=images;//图片


			// The same joining for type 1 items gives the audio list.
			StringBuilder audiosbuild = new StringBuilder();
			for (int i = 0; i < adapterCount; i++)
			{
				if (mAdapter.getItem(i).getType() == 1)
				{
					audiosbuild.append(",");
					audiosbuild.append(mAdapter.getItem(i).getFileSpath());
				}
			}
			String audios = audiosbuild.toString().replaceFirst(",", "");
			req.audios=audios;//语音
			req.userphone = qTel.getText().toString();

			Log.d("ZZZ", JSON.toJSONString(req));
			// The server reply goes to listener, and a network failure goes to error.
			App.getInstance().requestJsonData(req, new listener(), new error());

		}
	}

	class listener implements com.android.volley.Response.Listener<BaseBeanRsp<String>> {
		@Override
		public void onResponse(BaseBeanRsp<String> response) {
			Toast.makeText(QuestionActivity.this,response.msg,Toast.LENGTH_SHORT).show();
			// Only a state above 1 closes the form; any other state shows the server message and
			// keeps the input.
			if (response.state>1){
				finish();
			}
		}
	}

	class error implements com.android.volley.Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Toast.makeText(QuestionActivity.this,"提交失败，请重试！",Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onActivityReenter(int requestCode, Intent data) {
		super.onActivityReenter(requestCode, data);
		switch (requestCode) {
			case 111:
				bean = (GetInstitutionsListRsp) data.getSerializableExtra("Bean");
				cid=data.getIntExtra("cid",-1);
				qDepartment.setText(bean.ayname);
				break;
			case 222:
				break;
			case 333:
				classBean = (GetInstitutionsQuestionclassRsp) data.getSerializableExtra("Bean");
				qClass.setText(classBean.classname);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pickers report which one answered through the result code: 111 sets the department
		// and cid, 333 sets the category, and 222 does nothing.
		switch (resultCode) {
			case 111:
				bean = (GetInstitutionsListRsp) data.getSerializableExtra("Bean");
				cid=data.getIntExtra("cid",-1);
				qDepartment.setText(bean.ayname);
				break;
			case 222:
				break;
			case 333:
				classBean = (GetInstitutionsQuestionclassRsp) data.getSerializableExtra("Bean");
				qClass.setText(classBean.classname);
				break;
			default:
				break;
		}

		// Stays null unless a camera or gallery result succeeded; an empty or null path skips the
		// upload.
		String path=null;

		switch (requestCode) {
			case 1:// 摄像
				if (resultCode == RESULT_OK)
				{
					// For the camera case the image is read from the file held in
					// ChoicePictureDialog.mCurrentFile, not from the Intent.
					Uri uri = Uri.fromFile(ChoicePictureDialog.mCurrentFile);
					path = Uri2Path.getPath(QuestionActivity.this, uri);
				}

				break;
			case 2:// 相册
				if (resultCode == RESULT_OK && data != null)
				{
					path = Uri2Path.getPath(QuestionActivity.this, data.getData());
				}
				break;
		}
		if (!TextUtils.isEmpty(path)) {
			SetPictureAdd1Req req = new SetPictureAdd1Req();
			// Keeps the part after the last slash, e.g. "/sdcard/DCIM/x.jpg" gives "x.jpg"; a path
			// with no slash gives the whole path, since lastIndexOf returns -1.
			req.picturename = path.substring(path.lastIndexOf("/") + 1, path.length());
			req.img = path;
			String requestUrl = GetData.requestUrl(GetData.SetPictureAdd, req);
			final ProgressDialog dialog = new ProgressDialog(this);
			// Touching outside closes the dialog but does not stop the upload.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle("正在上传...");
			dialog.show();
			// The callback keeps the dialog to close it and the local path for the new list item.
			App.getInstance().doPostAsyncfile(requestUrl, new File(path), new OkHttpcallback(dialog,path));

		}
	}

	/**
	 * Handles the upload reply on the OkHttp worker thread; only a state above 1 adds an item.
	 */
	class OkHttpcallback implements Callback {

		ProgressDialog dialog;
		public OkHttpcallback(ProgressDialog dialog, String path) {
			this.dialog = dialog;
			this.path=path;
		}

		String path=null;

		@Override
		public void onFailure(Call call, IOException e) {
			dialog.cancel();
			System.out.println("FAIL");
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			dialog.cancel();

			// Parses the body as a list of SetPictureAddBean and takes the path of the first
			// entry.
			BaseBeanRsp<SetPictureAddBean> rsp = JSON.parseObject(response.body().string(),
					new TypeReference<BaseBeanRsp<SetPictureAddBean>>() {
					}
			);
			if (rsp.state > 1) {
				final OpenActivityBean openActivityBean = new OpenActivityBean(path, rsp.data.get(0).path,0);
				// arrlist is the same list handed to the adapter in onCreate, so the adapter shows
				// the new item once it is notified. The list and its view change on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						arrlist.add(openActivityBean);
						mHandler.sendEmptyMessage(1);
						MyBaseRecyclerAdapter.setListViewHeightBasedOnChildren(mylistView);//更改列表的高度
					}
				});

			}

		}
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper; any message refreshes the
	 * adapter.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		};
	};

	/**
	 * 用户协议
	 * @param v
     */
	public void agreementTv(View v){
		startActivity(new Intent(this,MoileProtocalActivity.class));
	}



	/**
	 * The picture the user picks is handled in onActivityResult under request code 1 (camera) or 2
	 * (album).
	 */
	public void pic(View v) {
		ChoicePictureDialog choiceDialog = new ChoicePictureDialog(this);
		choiceDialog.show();
	}
}
