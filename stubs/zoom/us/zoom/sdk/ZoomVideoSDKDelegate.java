// Stand-in for the video SDK's session listener (us.zoom.sdk, not served); every callback does
// nothing unless overridden.
package us.zoom.sdk;

import java.util.List;

public interface ZoomVideoSDKDelegate {
    default void onSessionJoin() {}

    default void onSessionLeave() {}

    default void onUserJoin(List<ZoomVideoSDKUser> users) {}

    default void onUserVideoStatusChanged(List<ZoomVideoSDKUser> users) {}

    default void onChatNewMessageNotify(ZoomVideoSDKChatHelper chatHelper, ZoomVideoSDKChatMessage messageItem) {}
}
