// Stand-in for the video SDK's entry point (us.zoom.sdk, not served: a device and renderer host).
// It keeps one in-process session that holds the own user, applies the own camera, microphone and
// background settings to it and hands chat messages to the listeners. No audio, video or network.
package us.zoom.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZoomVideoSDK {
    private static final ZoomVideoSDK instance = new ZoomVideoSDK();

    final List<ZoomVideoSDKDelegate> listeners = new CopyOnWriteArrayList<>();
    private final ZoomVideoSDKVideoHelper videoHelper = new ZoomVideoSDKVideoHelper(this);
    private final ZoomVideoSDKAudioHelper audioHelper = new ZoomVideoSDKAudioHelper(this);
    private final ZoomVideoSDKChatHelper chatHelper = new ZoomVideoSDKChatHelper(this);
    private final ZoomVideoSDKVirtualBackgroundHelper virtualBackgroundHelper = new ZoomVideoSDKVirtualBackgroundHelper();
    private boolean initialized;
    private ZoomVideoSDKSession session;

    public static ZoomVideoSDK getInstance() {
        return instance;
    }

    /** Returns 0; a session can be joined only after this. */
    public int initialize(Context context, ZoomVideoSDKInitParams params) {
        initialized = true;
        return 0;
    }

    /** Returns null when not initialized, without a token, or when already in a session. */
    public ZoomVideoSDKSession joinSession(ZoomVideoSDKSessionContext context) {
        if (!initialized || context.token == null || context.token.isEmpty() || session != null) return null;
        ZoomVideoSDKUser myself = new ZoomVideoSDKUser(context.userName, false);
        myself.videoOn = context.videoOn;
        myself.audioMuted = !context.audioOn;
        session = new ZoomVideoSDKSession(myself);
        for (ZoomVideoSDKDelegate listener : listeners) listener.onSessionJoin();
        for (ZoomVideoSDKDelegate listener : listeners) listener.onUserJoin(session.getAllUsers());
        return session;
    }

    /** Returns 0, or 1 when not in a session. */
    public int leaveSession(boolean end) {
        if (session == null) return 1;
        session = null;
        for (ZoomVideoSDKDelegate listener : listeners) listener.onSessionLeave();
        return 0;
    }

    /** The current session, or null outside of one. */
    public ZoomVideoSDKSession getSession() {
        return session;
    }

    public ZoomVideoSDKVideoHelper getVideoHelper() {
        return videoHelper;
    }

    public ZoomVideoSDKAudioHelper getAudioHelper() {
        return audioHelper;
    }

    public ZoomVideoSDKChatHelper getChatHelper() {
        return chatHelper;
    }

    public ZoomVideoSDKVirtualBackgroundHelper getVirtualBackgroundHelper() {
        return virtualBackgroundHelper;
    }

    public void addListener(ZoomVideoSDKDelegate listener) {
        listeners.add(listener);
    }

    public void removeListener(ZoomVideoSDKDelegate listener) {
        listeners.remove(listener);
    }

    void notifyUserChanged(ZoomVideoSDKUser user) {
        for (ZoomVideoSDKDelegate listener : listeners) listener.onUserVideoStatusChanged(java.util.Collections.singletonList(user));
    }
}
