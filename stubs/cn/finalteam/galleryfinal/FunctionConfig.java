// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app calls.
package cn.finalteam.galleryfinal;

/**
 * Only the multi-select maximum is read here; the camera, preview, crop and edit switches have no
 * effect, unlike GalleryFinal, which honours them.
 */
public class FunctionConfig {

    private final Builder builder;

    private FunctionConfig(Builder builder) {
        this.builder = builder;
    }

    int getMutiSelectMaxSize() {
        return builder.mutiSelectMaxSize;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enablePreview;
        private boolean enableCrop;
        private boolean enableEdit;
        private int mutiSelectMaxSize;

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            this.enablePreview = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.enableCrop = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            this.enableEdit = enable;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
