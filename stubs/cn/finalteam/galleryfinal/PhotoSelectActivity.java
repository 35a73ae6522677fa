// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves: its
// picker screen. It asks the system camera or picker and copies the photos into the cache folder.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
        Intent intent;
        if (mode == MODE_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == MODE_MULTI);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            finishWith(null, "没有可用的相机或相册");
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
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                File file = newFile();
                OutputStream out = new FileOutputStream(file);
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                photos.add(photo(file));
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
                for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                    File file = newFile();
                    InputStream in = getContentResolver().openInputStream(uri);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                    photos.add(photo(file));
                }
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
