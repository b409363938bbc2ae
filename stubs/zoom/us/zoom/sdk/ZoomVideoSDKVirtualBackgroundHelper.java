// Stand-in for the video SDK's virtual backgrounds (us.zoom.sdk, not served): no background or a
// blurred one. There is no camera image to apply them to.
package us.zoom.sdk;

import java.util.Arrays;
import java.util.List;

public class ZoomVideoSDKVirtualBackgroundHelper {
    private final List<ZoomVideoSDKVirtualBackgroundItem> items = Arrays.asList(
        new ZoomVideoSDKVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem.Type.NONE),
        new ZoomVideoSDKVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem.Type.BLUR));

    public List<ZoomVideoSDKVirtualBackgroundItem> getVirtualBackgroundItemList() {
        return items;
    }

    /** Returns 0, or 1 for an unknown item. */
    public int setVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem item) {
        return items.contains(item) ? 0 : 1;
    }
}
