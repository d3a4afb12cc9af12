/*
 * Shows one image full screen and lets the user save it. onCreate reads an image path from the
 * intent and loads it, including animated images, into a zoomable PhotoView, and a tap on the
 * photo closes the screen. back and xiazai take a View, the form used by layout click handlers.
 * xiazai copies the file at the image path into a folder on external storage, which photoLocation
 * creates when needed, and copyFile reports the result with a toast.
 */
package com.drabetro.zzrb.news;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsWebImageActivity extends BaseActivity {



    public static String IMGURL = "imgurl";
    private String   img;
    private PhotoView photo;
    private FrameLayout toplayout;

    public void back(View view) {
        finish();
    }

    public void copyFile(String oldPath, String newPath) {
        try {
            // When img is a file: URI, getAbsolutePath gives for example "/file:/storage/a.jpg",
            // and removing "/file:" leaves "/storage/a.jpg".
            if (oldPath.contains("/file:")) {
                oldPath = oldPath.replaceAll("/file:", "");
            }
            File oldfile = new File(oldPath);
            if (FileUtils.isFileExists(oldPath)) {
                InputStream inStream = new FileInputStream(oldfile);
                // The copy keeps the source file name, taken after the last slash, so saving the
                // same image twice overwrites the earlier copy.
                String fileName = oldPath.substring(oldPath.lastIndexOf("/") + 1, oldPath.length());
                FileOutputStream fs = new FileOutputStream(newPath + "/" + fileName);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                int byteread;
                // read returns -1 at end of file, and only the bytes actually read are written, so
                // a short last chunk is copied exactly.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                Toast.makeText(this, "图片保存到示例新闻图集", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    void  initView(){
        toplayout = (FrameLayout) findViewById(R.id.topLayout);
         photo = (PhotoView) findViewById(R.id.photo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web_image);
         img = getIntent().getStringExtra(NewsWebImageActivity.IMGURL);
        initView();
        GlideTools.GlideGif(this,img,photo,-1);
        photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }



    File photoLocation() {
        // The folder sits at the root of external storage and is created along with any missing
        // parents.
        File photoLocation = new File(Environment.getExternalStorageDirectory(), "示例新闻图片");
        //如果该路径不存在，创建这个路径
        if (!FileUtils.isFileExists(photoLocation)) {
            photoLocation.mkdirs();
        }
        return photoLocation;
    }
    public void xiazai(View view) {
        copyFile(new File(img).getAbsolutePath(), photoLocation().getAbsolutePath());
    }
}
