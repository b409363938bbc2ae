// Stand-in for the video SDK's own-camera controls (us.zoom.sdk, not served).
package us.zoom.sdk;

public class ZoomVideoSDKVideoHelper {
    private final ZoomVideoSDK sdk;

    ZoomVideoSDKVideoHelper(ZoomVideoSDK sdk) {
        this.sdk = sdk;
    }

    /** There is no outgoing stream to turn: true while in a session. */
    public boolean rotateMyVideo(int rotation) {
        return sdk.getSession() != null;
    }

    /** Returns 0, or 1 when not in a session. */
    public int startVideo() {
        return setVideo(true);
    }

    public int stopVideo() {
        return setVideo(false);
    }

    private int setVideo(boolean on) {
        ZoomVideoSDKSession session = sdk.getSession();
        if (session == null) return 1;
        session.getMySelf().videoOn = on;
        sdk.notifyUserChanged(session.getMySelf());
        return 0;
    }
}
