// Stand-in for the video SDK's session (us.zoom.sdk, not served). With no service behind it, the
// session holds only the own user.
package us.zoom.sdk;

import java.util.Collections;
import java.util.List;

public class ZoomVideoSDKSession {
    private final ZoomVideoSDKUser mySelf;

    ZoomVideoSDKSession(ZoomVideoSDKUser mySelf) {
        this.mySelf = mySelf;
    }

    public ZoomVideoSDKUser getMySelf() {
        return mySelf;
    }

    public List<ZoomVideoSDKUser> getAllUsers() {
        return Collections.singletonList(mySelf);
    }
}
