/*
 * Exposes the settings screen's session, setup and camera preview as flows built from two
 * repositories and the video SDK. The raw session StateFlow is fetched once for the given class id
 * and group flag. The public session flow drops nulls and maps each value through sessionMapper,
 * which by default formats dates with Instant::monthDay. cameraPreview recombines session and
 * setup on each change, applying a virtual background as a side effect before choosing the canvas.
 */
package com.fennotra.news.view.meeting.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fennotra.news.model.VideoSessionContext
import com.fennotra.news.view.meeting.join.Setup
import com.fennotra.news.view.meeting.join.VideoEffects
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKVideoCanvas

public class SettingsViewModel(
    classId: Int,
    isGroup: Boolean,
    val sessionRepository: SessionRepository,
    val setupRepository: SetupRepository,
    dateMapper: (Instant) -> String = Instant::monthDay,
    sessionMapper: (VideoSessionContext) -> Session = sessionMapper(dateMapper),
    private val effects: VideoEffects = VideoEffects(),
    private val videoSdk: ZoomVideoSDK,
) : ViewModel() {
    /**
     * Kept nullable so cameraPreview reacts to every session emission, including null, while the
     * public session flow filters nulls out.
     */
    private val _session: StateFlow<VideoSessionContext?> =
        sessionRepository.getSession(classId, isGroup)

    val session: Flow<Session> = _session.filterNotNull().map(sessionMapper)

    val setup: Flow<Setup> = setupRepository.getSetup()

    val cameraPreview: Flow<ZoomVideoSDKVideoCanvas?> =
        combine(
            _session,
            setupRepository.getSetup(),
        ) { _, setup ->
            videoSdk.virtualBackgroundHelper.run {
                // Runs on every combined emission, not only when blur changes, so the background
                // is set again whenever the session updates.
                setVirtualBackgroundItem(if (setup.blur) effects.blur else effects.none)
            }
            // Yields null when the camera is off; distinctUntilChanged then suppresses repeats of
            // the same canvas or of null.
            videoSdk.session.mySelf.videoCanvas.takeIf { setup.camera }
        }.distinctUntilChanged()

    public class Factory(
        private val sessionRepository: SessionRepository,
        private val setupRepository: SetupRepository,
        private val classId: Int,
        private val isGroup: Boolean,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // create ignores modelClass and returns a SettingsViewModel, hence the suppressed cast
            // warning.
            return SettingsViewModel(
                classId,
                isGroup,
                sessionRepository = sessionRepository,
                setupRepository = setupRepository,
                videoSdk = ZoomVideoSDK.getInstance(),
            ) as T
        }
    }

    /**
     * No blur state is kept here; setup and cameraPreview see the change only through what
     * getSetup() emits.
     */
    fun toggleBlurState() {
        setupRepository.toggleBlurState()
    }
}
