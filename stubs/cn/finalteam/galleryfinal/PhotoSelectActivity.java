// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves: its
// picker screen. The gallery hands back the newest image files where the device keeps pictures
// (Pictures, DCIM), as many as asked for; the camera asks the system camera and copies its photo
// into the cache folder.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This picker has no screen of its own: the gallery modes hand back the newest image files without
 * letting the user choose, unlike GalleryFinal's grid of photos to pick from.
 */
public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_MAX = "max";
    static final int MODE_CAMERA = 0;
    static final int MODE_SINGLE = 1;
    static final int MODE_MULTI = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE) != MODE_CAMERA) {
            List<File> images = new ArrayList<>();
            for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
                collectImages(Environment.getExternalStoragePublicDirectory(folder), images);
            }
            Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<PhotoInfo> photos = new ArrayList<>();
            int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
            for (File file : images.subList(0, Math.min(max, images.size()))) {
                photos.add(photo(file));
            }
            finishWith(photos.isEmpty() ? null : photos, "相册里没有图片");
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        } catch (Exception e) {
            finishWith(null, "没有可用的相机");
        }
    }

    private static void collectImages(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectImages(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            finishWith(null, "已取消");
            return;
        }
        List<PhotoInfo> photos = new ArrayList<>();
        try {
            // Only the small thumbnail that the camera puts in the "data" extra is saved, because
            // no output file is passed to the camera, so the photo is far smaller than
            // GalleryFinal's full-size camera shot.
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                File file = newFile();
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                photos.add(photo(file));
            }
        } catch (Exception e) {
            finishWith(null, "读取图片失败");
            return;
        }
        finishWith(photos.isEmpty() ? null : photos, "没有选择图片");
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "galleryfinal");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(file.getAbsolutePath());
        return info;
    }

    private void finishWith(List<PhotoInfo> photos, String errorMsg) {
        finish();
        GalleryFinal.deliver(photos, errorMsg);
    }
}
