/*
 * Three event kinds for the needs-analysis screens; none carries data, so they differ only by
 * class.
 */
package com.fennotra.news.model

sealed class NeedsAnalysisEvent {
    class ContentSizeChanged : NeedsAnalysisEvent()
    class UserChangeSth : NeedsAnalysisEvent()
    class ReloadData : NeedsAnalysisEvent()
}
