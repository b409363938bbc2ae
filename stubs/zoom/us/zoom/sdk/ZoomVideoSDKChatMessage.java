// Stand-in for the video SDK's chat message (us.zoom.sdk, not served); the time stamp is in
// seconds since the epoch.
package us.zoom.sdk;

public class ZoomVideoSDKChatMessage {
    private final String messageId;
    private final ZoomVideoSDKUser senderUser;
    private final long timeStamp;
    private final String content;

    ZoomVideoSDKChatMessage(String messageId, ZoomVideoSDKUser senderUser, long timeStamp, String content) {
        this.messageId = messageId;
        this.senderUser = senderUser;
        this.timeStamp = timeStamp;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public ZoomVideoSDKUser getSenderUser() {
        return senderUser;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getContent() {
        return content;
    }
}
