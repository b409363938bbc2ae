/*
 * Runs the lobby before a class session. It shows whether the session is ready, lets the user flip
 * camera, microphone and blur, and moves to the session screen on join. The session and setup
 * repositories come from the activity, so the choices made here are the ones the session screen
 * reads later.
 */
package com.fennotra.news.view.meeting.join

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.fennotra.news.R
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.view.meeting.factory.JoinSessionViewModelFactory
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository

class JoinSessionFragment : Fragment(R.layout.fragment_join_session) {

    /**
     * Lazy, since the arguments exist only once the fragment is attached; the view model factory
     * is their first reader.
     */
    private val args by lazy { JoinSessionFragmentArgs.fromBundle(requireArguments()) }
    private val sessionRepository: SessionRepository by activityViewModels()
    private val setupRepository: SetupRepository by activityViewModels()
    private val viewModel: JoinSessionViewModel by viewModels {
        JoinSessionViewModelFactory(sessionRepository, setupRepository, args.classId, args.canJoin, args.isGroup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = view.findViewById<TextView>(R.id.join_status)
        val join = view.findViewById<Button>(R.id.join_button)
        val camera = view.findViewById<SwitchCompat>(R.id.camera_switch)
        val mic = view.findViewById<SwitchCompat>(R.id.mic_switch)
        val blur = view.findViewById<SwitchCompat>(R.id.blur_switch)

        // The switch flips itself, then the setup observer sets it to the repository's value,
        // which keeps both in step.
        camera.setOnClickListener { viewModel.toggleCamera() }
        mic.setOnClickListener { viewModel.toggleMic() }
        blur.setOnClickListener { viewModel.toggleBlur() }
        observeFlow(viewModel.setup, viewLifecycleOwner) {
            camera.isChecked = it.camera
            mic.isChecked = it.mic
            blur.isChecked = it.blur
        }

        observeFlow(viewModel.error, viewLifecycleOwner) { status.setText(R.string.meeting_session_error) }
        observeFlow(viewModel.session, viewLifecycleOwner) {
            // A fetched session with canJoin false stays disabled and reads not started.
            join.isEnabled = it != null && viewModel.canJoin
            status.setText(
                when {
                    !viewModel.canJoin -> R.string.meeting_not_started
                    it == null -> R.string.meeting_connecting
                    else -> R.string.meeting_ready
                }
            )
        }

        join.setOnClickListener {
            // False when no session has arrived yet or the SDK returns none; the user then stays
            // here and sees a failure message.
            if (viewModel.join()) {
                NavHostFragment.findNavController(this)
                    .navigate(JoinSessionFragmentDirections.toSessionFragment(args.isGroup, args.classId))
            } else {
                status.setText(R.string.meeting_join_failed)
            }
        }
    }
}
