// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app calls.
package cn.finalteam.galleryfinal;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }
}
