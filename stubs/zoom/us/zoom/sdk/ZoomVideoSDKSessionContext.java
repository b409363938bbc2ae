// Stand-in for the video SDK's join settings (us.zoom.sdk, not served): the session to join, the
// token that admits the user, and whether the own camera and microphone start on. Without a
// service behind the stand-in, only the token's presence is checked.
package us.zoom.sdk;

public class ZoomVideoSDKSessionContext {
    public String sessionName;
    public String userName;
    public String token;
    public String sessionPassword;
    public boolean videoOn;
    public boolean audioOn;
}
