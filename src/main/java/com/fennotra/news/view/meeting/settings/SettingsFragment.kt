/*
 * Shows the session's name and date, the own camera preview and the blur switch. Blur flips the
 * activity's setup repository, the same one the lobby and session screen use, and the switch
 * redraws from its value.
 */
package com.fennotra.news.view.meeting.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import us.zoom.sdk.ZoomVideoSDKVideoView

class SettingsFragment : Fragment(R.layout.fragment_meeting_settings) {

    private val args by lazy { SettingsFragmentArgs.fromBundle(requireArguments()) }
    private val sessionRepository: SessionRepository by activityViewModels()
    private val setupRepository: SetupRepository by activityViewModels()
    private val viewModel: SettingsViewModel by viewModels {
        // The class id and group flag from the menu pick the session whose name and date are
        // shown.
        SettingsViewModel.Factory(sessionRepository, setupRepository, args.classId, args.isGroup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preview = view.findViewById<ZoomVideoSDKVideoView>(R.id.camera_preview)
        val blur = view.findViewById<SwitchCompat>(R.id.blur_switch)

        observeFlow(viewModel.session, viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.session_name).text = it.name
            view.findViewById<TextView>(R.id.session_date).text = it.date
        }
        observeFlow(viewModel.setup, viewLifecycleOwner) { blur.isChecked = it.blur }
        observeFlow(viewModel.cameraPreview, viewLifecycleOwner) {
            // With no preview the view is hidden; otherwise the preview is subscribed to it on
            // each emission.
            preview.setVisible(it != null)
            it?.subscribe(preview)
        }
        // A click sends a toggle rather than the switch's new state, so the setup value stays the
        // single source.
        blur.setOnClickListener { viewModel.toggleBlurState() }
    }
}
