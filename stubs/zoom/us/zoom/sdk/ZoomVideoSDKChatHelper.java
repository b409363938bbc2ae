// Stand-in for the video SDK's session chat (us.zoom.sdk, not served): a message sent to all is
// handed to every listener, as the session would echo it back.
package us.zoom.sdk;

import java.util.UUID;

public class ZoomVideoSDKChatHelper {
    private final ZoomVideoSDK sdk;

    ZoomVideoSDKChatHelper(ZoomVideoSDK sdk) {
        this.sdk = sdk;
    }

    /** Returns 0, or 1 when not in a session or the text is blank. */
    public int sendChatToAll(String content) {
        ZoomVideoSDKSession session = sdk.getSession();
        if (session == null || content == null || content.trim().isEmpty()) return 1;
        ZoomVideoSDKChatMessage message = new ZoomVideoSDKChatMessage(
            UUID.randomUUID().toString(), session.getMySelf(), System.currentTimeMillis() / 1000, content);
        for (ZoomVideoSDKDelegate listener : sdk.listeners) listener.onChatNewMessageNotify(this, message);
        return 0;
    }
}
