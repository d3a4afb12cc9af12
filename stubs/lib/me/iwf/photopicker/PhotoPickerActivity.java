// Stand-in for the PhotoPicker library (me.iwf.photopicker), not served by any registry:
// the picker screen PhotoPickerIntent opens. It shows the device's pictures (MediaStore) in a
// grid, newest first, with a camera entry first when SHOW_CAMERA is set. Tapping pictures picks
// them; when MAX_COUNT are picked (or a photo is taken) it finishes with RESULT_OK and their
// file paths in the string list extra "SELECTED_PHOTOS".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the device's picture paths once, at creation, and shows them in a three-column grid. When
 * the camera is offered, a camera tile sits at position 0, so every grid position is one more than
 * its index in mPhotos. Tapping a picture toggles its path in mSelected. The screen finishes
 * through finishWith as soon as the number of picks reaches the maximum.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int REQUEST_TAKE_PHOTO = 1;

    private final ArrayList<String> mPhotos = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private boolean mShowCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        mShowCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        loadPhotos();
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new PhotoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mShowCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                    return;
                }
                String path = mPhotos.get(position - (mShowCamera ? 1 : 0));
                if (!mSelected.remove(path)) {
                    mSelected.add(path);
                }
                // Unlike the library's picker, which returns its selection from a done button,
                // this stub returns only once the maximum is reached. Fewer picks cannot be
                // confirmed, and leaving the screen returns no paths.
                if (mSelected.size() >= mMaxCount) {
                    finishWith(mSelected);
                }
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        setContentView(grid);
    }

    private void loadPhotos() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                mPhotos.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // no permission to read the pictures: only the camera entry is offered
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // the camera hands back the picture as a bitmap; it is saved to a file to return its path
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                return;
            }
            File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            ArrayList<String> taken = new ArrayList<>();
            taken.add(file.getAbsolutePath());
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            if (mShowCamera && position == 0) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = mPhotos.get(position - (mShowCamera ? 1 : 0));
            image.setAlpha(mSelected.contains(path) ? 0.5f : 1f);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
            return image;
        }
    }
}
