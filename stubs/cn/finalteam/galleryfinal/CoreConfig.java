// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

/**
 * Only the context is read in this stub; the loader, theme, scroll listener, animation flag and
 * cache folder go unused, whereas GalleryFinal draws its picker with them.
 */
public class CoreConfig {

    private final Builder builder;

    private CoreConfig(Builder builder) {
        this.builder = builder;
    }

    Context getContext() {
        return builder.context;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean noAnimcation;
        private File editPhotoCacheFolder;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            this.pauseOnScrollListener = listener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        public Builder setEditPhotoCacheFolder(File folder) {
            this.editPhotoCacheFolder = folder;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
