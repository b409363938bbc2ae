// Stand-in for the video SDK's initialization settings (us.zoom.sdk, not served); the app sets none.
package us.zoom.sdk;

public class ZoomVideoSDKInitParams {
}
