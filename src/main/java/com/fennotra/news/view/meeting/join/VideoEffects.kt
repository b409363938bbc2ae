/*
 * Looks up the SDK's blur and no-background items once, at construction, for the lobby to apply on
 * join.
 */
package com.fennotra.news.view.meeting.join

import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundItem

/**
 * The SDK's background choices: a blurred background and none.
 */
class VideoEffects(
    helper: ZoomVideoSDKVirtualBackgroundHelper = ZoomVideoSDK.getInstance().virtualBackgroundHelper
) {
    /**
     * Null when the SDK's list holds no item of that type; the first match wins.
     */
    val blur: ZoomVideoSDKVirtualBackgroundItem? = helper.item(ZoomVideoSDKVirtualBackgroundItem.Type.BLUR)
    val none: ZoomVideoSDKVirtualBackgroundItem? = helper.item(ZoomVideoSDKVirtualBackgroundItem.Type.NONE)

    private fun ZoomVideoSDKVirtualBackgroundHelper.item(type: ZoomVideoSDKVirtualBackgroundItem.Type) =
        virtualBackgroundItemList.firstOrNull { it.type == type }
}
