// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app calls. Photos come from the device's picture folders or the system
// camera through PhotoSelectActivity and reach the caller's callback as file paths.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * The FunctionConfig given to openCamera and openGallerySingle is ignored, and openGalleryMuti
 * takes only the multi-select maximum from its config, so crop, edit and preview never happen
 * here, unlike GalleryFinal.
 */
public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoSelectActivity.MODE_CAMERA, 1, requestCode, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoSelectActivity.MODE_SINGLE, 1, requestCode, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoSelectActivity.MODE_MULTI, config.getMutiSelectMaxSize(), requestCode, callback);
    }

    private static void open(int mode, int maxSize, int code, OnHanlderResultCallback resultCallback) {
        requestCode = code;
        callback = resultCallback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_MODE, mode);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX, maxSize);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static void deliver(List<PhotoInfo> photos, String errorMsg) {
        OnHanlderResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback == null) {
            return;
        }
        if (photos != null) {
            resultCallback.onHanlderSuccess(requestCode, photos);
        } else {
            resultCallback.onHanlderFailure(requestCode, errorMsg);
        }
    }

    /** The outcome of one camera or gallery request. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
