// Stand-in for the video SDK's own-microphone controls (us.zoom.sdk, not served).
package us.zoom.sdk;

public class ZoomVideoSDKAudioHelper {
    private final ZoomVideoSDK sdk;

    ZoomVideoSDKAudioHelper(ZoomVideoSDK sdk) {
        this.sdk = sdk;
    }

    /** Returns 0, or 1 when not in a session. */
    public int muteAudio() {
        return setMuted(true);
    }

    public int unMuteAudio() {
        return setMuted(false);
    }

    private int setMuted(boolean muted) {
        ZoomVideoSDKSession session = sdk.getSession();
        if (session == null) return 1;
        session.getMySelf().audioMuted = muted;
        sdk.notifyUserChanged(session.getMySelf());
        return 0;
    }
}
