// Stand-in for the video SDK's per-user video stream (us.zoom.sdk, not served): subscribing a
// video view makes it show that user.
package us.zoom.sdk;

public class ZoomVideoSDKVideoCanvas {
    private final ZoomVideoSDKUser user;

    ZoomVideoSDKVideoCanvas(ZoomVideoSDKUser user) {
        this.user = user;
    }

    public int subscribe(ZoomVideoSDKVideoView view) {
        view.show(user);
        return 0;
    }
}
