// Stand-in for GalleryFinal (cn.finalteam:galleryfinal, photo picker), which no registry serves:
// only the members the app's scroll listener uses.
package cn.finalteam.galleryfinal;

public abstract class PauseOnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    public abstract void resume();

    public abstract void pause();
}
