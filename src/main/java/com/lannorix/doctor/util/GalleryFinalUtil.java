/*
 * Configures the GalleryFinal image picker before each use. openPic builds an orange theme, a
 * FunctionConfig from the caller's flags and a CoreConfig that uses the UIL-based loader and
 * scroll listener. It registers them globally through GalleryFinal.init and then hands the
 * FunctionConfig to the callback, so the caller can open the picker with the settings that were
 * just installed.
 */
package com.lannorix.doctor.util;

import android.content.Context;
import android.graphics.Color;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.lannorix.doctor.listener.loader.UILImageLoader;
import com.lannorix.doctor.listener.loader.UILPauseOnScrollListener;

public class GalleryFinalUtil {

    /**
     * Request codes for the camera, gallery, crop and edit flows; they are 1000 to 1003, so they
     * stay distinct.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;//拍照
    public static int REQUEST_CODE_GALLERY = 1001;//从相册选择
    public static int REQUEST_CODE_CROP = 1002;//裁剪
    public static int REQUEST_CODE_EDIT = 1003;//编辑

    /**
     * @param isCrop        是否裁剪
     * @param isShowCamera  是否显示相机
     * @param isShowPreview 是否显示预览
     * @param isCanEdit     是否可编辑
     */
    public static void openPic(Context context, boolean isCrop, boolean isShowCamera,
                               boolean isShowPreview, boolean isCanEdit, int maxSize, ConfigCallback callback) {

        // One orange value is used for the title bar, the button, the check mark and the crop
        // controls, so the picker has one accent colour.
        cn.finalteam.galleryfinal.ThemeConfig ORANGE = new cn.finalteam.galleryfinal.ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(232, 140, 20))
                .setFabNornalColor(Color.rgb(232, 140, 20))
                .setFabPressedColor(Color.rgb(232, 140, 20))
                .setCheckSelectedColor(Color.rgb(232, 140, 20))
                .setCropControlColor(Color.rgb(232, 140, 20))
                .build();

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new UILImageLoader();
        PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);

        functionConfigBuilder.setEnableCamera(isShowCamera);
        functionConfigBuilder.setEnablePreview(isShowPreview);
        functionConfigBuilder.setEnableCrop(isCrop);
        functionConfigBuilder.setEnableEdit(isCanEdit);
        functionConfigBuilder.setMutiSelectMaxSize(maxSize);

        FunctionConfig functionConfig = functionConfigBuilder.build();
        // Cached edited photos go to the app's own cache directory, which comes from the passed
        // Context.
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageLoader, ORANGE)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .setEditPhotoCacheFolder(context.getCacheDir())
                .build();
        // The configuration is global, so each call replaces the settings left by the previous
        // caller.
        GalleryFinal.init(coreConfig);

        // The callback runs synchronously after init, so the caller can open the picker at once
        // with this FunctionConfig.
        callback.back(functionConfig);
    }

    public interface ConfigCallback {
        void back(FunctionConfig functionConfig);
    }

}
