// Stand-in for the video SDK's session participant (us.zoom.sdk, not served).
package us.zoom.sdk;

public class ZoomVideoSDKUser {
    private final String userName;
    private final boolean host;
    private final ZoomVideoSDKVideoCanvas videoCanvas = new ZoomVideoSDKVideoCanvas(this);
    boolean videoOn;
    boolean audioMuted;

    ZoomVideoSDKUser(String userName, boolean host) {
        this.userName = userName;
        this.host = host;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public ZoomVideoSDKVideoCanvas getVideoCanvas() {
        return videoCanvas;
    }
}
