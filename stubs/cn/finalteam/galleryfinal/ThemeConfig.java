// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app calls.
package cn.finalteam.galleryfinal;

/**
 * The colours are stored but never read in this stub, whereas GalleryFinal paints its picker
 * screens with them.
 */
public class ThemeConfig {

    private final Builder builder;

    private ThemeConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkSelectedColor;
        private int cropControlColor;

        public Builder setTitleBarBgColor(int color) {
            this.titleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            this.fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            this.fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            this.checkSelectedColor = color;
            return this;
        }

        public Builder setCropControlColor(int color) {
            this.cropControlColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
