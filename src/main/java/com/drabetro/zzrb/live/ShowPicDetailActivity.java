/*
 * Full-screen pager over a list of picture URLs passed in the intent, opened at the tapped
 * position with a "current/total" counter in the title. Tapping a photo closes the screen. The
 * save button starts SaveImageTask, which lets Glide fetch the original-size image off the main
 * thread and then copies the downloaded file into a folder on external storage, reporting the
 * result with a toast.
 */
package com.drabetro.zzrb.live;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.ShowPictureListDetailAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.util.FileUtils;
import com.drabetro.zzrb.view.HackyViewPager;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图集列表页面
 */
public class ShowPicDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView other, topTitle;
    private HackyViewPager pager;
    private ShowPictureListDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_show_pic_detail);
        ArrayList<String> pictureList = getIntent().getStringArrayListExtra("showpics");
        // Defaults to the first picture when no position is passed.
        int position = getIntent().getIntExtra("clickPosition", 0);
        other = (TextView) findViewById(R.id.other);
        topTitle = (TextView) findViewById(R.id.topTitle);
        pager = (HackyViewPager) findViewById(R.id.pager);
        other.setOnClickListener(this);
        adapter = new ShowPictureListDetailAdapter(new photoTapListener());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new pagerChangerListener());
        adapter.addPictureData(pictureList);
        // Position is zero-based, so opening the third of five pictures (position 2) shows "3/5";
        // the data is added before this line, so getCount already reflects the list.
        topTitle.setText(position + 1 + "/" + adapter.getCount());
        pager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other:
                // A millisecond timestamp names the file, so repeated saves of the same picture
                // create separate files instead of overwriting one another.
                SaveImageTask task = new SaveImageTask(this, adapter.getitem(pager.getCurrentItem()), System.currentTimeMillis() + ".jpg");
                task.execute();
                break;
        }
    }

    class pagerChangerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter in step while swiping, using the same position + 1 formula as
            // onCreate.
            topTitle.setText(pager.getCurrentItem() + 1 + "/" + adapter.getCount());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 创建保存文件的文件夹
     */
    File ImageDownload() {
        // Called at copy time, so the folder is created on demand; the folder is returned whether
        // or not mkdirs succeeded.
        File file = new File(Environment.getExternalStorageDirectory(), "示例新闻图片");
        if (!FileUtils.isFileExists(file)) {
            file.mkdirs();
        }
        return file;

    }

    /**
     * @Description: 异步任务保存图片至本地
     */
    class SaveImageTask extends AsyncTask<String, Void, File> {
        Context context;
        String url;
        String fileName;

        public SaveImageTask(Context context, String url, String fileName) {
            this.context = context;
            this.url = url;
            this.fileName = fileName;

        }

        @Override
        protected File doInBackground(String... params) {
            try {
                // Runs on a background thread because get() blocks until Glide has the file.
                // SIZE_ORIGINAL asks for the unscaled image, and the returned File is Glide's
                // downloaded copy, not the save location.
                return Glide.with(context).load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // Null means the download threw an exception in doInBackground.
            if (result == null) {
                Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String sourcePath = result.getAbsolutePath();
            try {
                // The copy to the public folder is the step that can throw IOException here; the
                // success toast shows only after it completes.
                FileUtils.copyFile(sourcePath, ImageDownload().getAbsolutePath() + "/" + fileName, false);
                Toast.makeText(context, "图片已存到" + ImageDownload().getAbsolutePath() + "/" + fileName, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private class photoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
        }
    }
}
