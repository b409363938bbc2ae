/*
 * Draws the joined session: the stage video, the own microphone and camera buttons, an unread
 * count on the chat button, chat pop-ups, and navigation to chat, menu and leaving. All state
 * comes from repositories held by the activity, so the chat, menu, participants and settings
 * screens see the same users, setup and messages.
 */
package com.fennotra.news.view.meeting.session

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.fennotra.news.R
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.meeting.factory.SessionViewModelFactory
import com.fennotra.news.view.meeting.factory.UsersRepositoryFactory
import com.fennotra.news.view.meeting.repository.MessagesRepository
import com.fennotra.news.view.meeting.repository.NotificationsRepository
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import com.fennotra.news.view.meeting.repository.UsersRepository
import com.fennotra.news.view.meeting.session.notification.Notification

class SessionFragment : Fragment(R.layout.fragment_session) {

    private val args by lazy { SessionFragmentArgs.fromBundle(requireArguments()) }
    private val sessionRepository: SessionRepository by activityViewModels()
    private val setupRepository: SetupRepository by activityViewModels()
    private val messagesRepository: MessagesRepository by activityViewModels()
    private val notificationsRepository: NotificationsRepository by activityViewModels()
    /**
     * The activity's users repository is built here; screens that fetch it later without a factory
     * get this instance.
     */
    private val usersRepository: UsersRepository by activityViewModels {
        UsersRepositoryFactory(sessionRepository, setupRepository, args.classId, args.isGroup)
    }
    private val viewModel: SessionViewModel by viewModels {
        SessionViewModelFactory(
            sessionRepository, setupRepository, usersRepository, messagesRepository,
            notificationsRepository, args.classId, args.isGroup
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = view.findViewById<ZoomableZoomVideoSDKVideoView>(R.id.video_view)
        val popup = view.findViewById<TextView>(R.id.notification_text)
        val mic = view.findViewById<Button>(R.id.mic_button)
        val camera = view.findViewById<Button>(R.id.camera_button)
        val chat = view.findViewById<Button>(R.id.chat_button)
        val navController = NavHostFragment.findNavController(this)

        view.findViewById<TextView>(R.id.session_title).text = viewModel.session.sessionName
        video.updateZoom(true)
        // Each change in the user list resubscribes the stage. When another participant joins, the
        // view moves from the own video to theirs; with no session nothing is subscribed.
        observeFlow(viewModel.users, viewLifecycleOwner) { viewModel.stageCanvas()?.subscribe(video) }
        observeFlow(viewModel.setup, viewLifecycleOwner) {
            mic.setText(if (it.mic) R.string.meeting_mute else R.string.meeting_unmute)
            camera.setText(if (it.camera) R.string.meeting_stop_video else R.string.meeting_start_video)
        }
        observeFlow(viewModel.unread, viewLifecycleOwner) {
            // For example, 3 unread messages show the count and 0 shows the plain label.
            chat.text = if (it > 0) getString(R.string.meeting_chat_unread, it) else getString(R.string.meeting_chat)
        }
        observeFlow(viewModel.notifications, viewLifecycleOwner) {
            // Only chat pop-ups exist, and each one is reported to the view model before it is
            // shown.
            if (it is Notification.Chat) {
                viewModel.onChatNotification()
                popup.text = getString(R.string.meeting_chat_line, it.name, it.text)
                popup.visible()
                // Removing the pending hide before posting restarts the timer: a message at 0 s
                // and another at 3 s keep the pop-up up until 7 s.
                popup.removeCallbacks(hidePopup)
                popup.postDelayed(hidePopup, POPUP_MILLIS)
            }
        }
        popup.setOnClickListener { navController.navigate(SessionFragmentDirections.toChatFragment()) }

        mic.setOnClickListener { viewModel.toggleMic() }
        camera.setOnClickListener { viewModel.toggleCamera() }
        chat.setOnClickListener { navController.navigate(SessionFragmentDirections.toChatFragment()) }
        view.findViewById<Button>(R.id.menu_button).setOnClickListener {
            navController.navigate(SessionFragmentDirections.toMenuFragment(args.isGroup, args.classId))
        }
        view.findViewById<Button>(R.id.leave_button).setOnClickListener {
            // Leaves the SDK session, opens the learner home and finishes the activity, which
            // closes the meeting's screens.
            viewModel.leave()
            startActivity(LearnerHomeActivity.createIntent(requireContext(), true))
            requireActivity().finish()
        }
    }

    /**
     * Looks the pop-up up again instead of holding it, because this field is built with the
     * fragment. Once the view is gone the lookup is null and nothing happens.
     */
    private val hidePopup = Runnable { view?.findViewById<TextView>(R.id.notification_text)?.gone() }

    companion object {
        private const val POPUP_MILLIS = 4000L
    }
}
