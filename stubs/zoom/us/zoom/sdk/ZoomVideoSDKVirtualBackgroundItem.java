// Stand-in for the video SDK's virtual background choice (us.zoom.sdk, not served).
package us.zoom.sdk;

public class ZoomVideoSDKVirtualBackgroundItem {
    public enum Type { NONE, BLUR }

    private final Type type;

    ZoomVideoSDKVirtualBackgroundItem(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
