/*
 * Pauses and resumes the shared Universal Image Loader singleton whenever the gallery's scroll
 * listener asks. Because the calls act on that one shared instance, every image load going through
 * it stops, not only the loads for this list.
 */
package com.lannorix.doctor.listener.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * Description: 相册列表滑动时暂停 Universal Image Loader 的加载
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
