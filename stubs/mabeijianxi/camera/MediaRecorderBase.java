// Stand-in for small-video-record (mabeijianxi.camera, a short-video recorder), which no registry
// serves: only the members the app calls; recording goes through the system camera.
package mabeijianxi.camera;

public class MediaRecorderBase {

    /** Size of the recorded video, in pixels. */
    public static int SMALL_VIDEO_WIDTH = 360;
    public static int SMALL_VIDEO_HEIGHT = 480;
}
