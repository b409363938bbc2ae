/*
 * Lists the session's participants as plain text rows, rebuilt each time the activity-scoped users
 * repository emits.
 */
package com.fennotra.news.view.meeting.participants

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.view.meeting.repository.UsersRepository

/**
 * The session's participants with their camera and microphone. The users repository is the one
 * the session screen created.
 */
class ParticipantsFragment : Fragment(R.layout.fragment_meeting_participants) {

    private val usersRepository: UsersRepository by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.participants_list)
        // Each emission clears the list and adds one row per participant, so rows never pile up
        // across updates.
        observeFlow(usersRepository.users, viewLifecycleOwner) { users ->
            list.removeAllViews()
            users.forEach {
                // The own label wins over the host label, so a host who is the own user shows as
                // me.
                val name = when {
                    it.isMe -> getString(R.string.meeting_me_name, it.name)
                    it.isHost -> getString(R.string.meeting_host_name, it.name)
                    else -> it.name
                }
                list.addView(TextView(requireContext()).apply {
                    // A row reads the name, then camera and microphone as on or off; for example,
                    // name, on, off for a muted user whose camera runs.
                    text = getString(
                        R.string.meeting_participant,
                        name,
                        getString(if (it.camera) R.string.meeting_on else R.string.meeting_off),
                        getString(if (it.mic) R.string.meeting_on else R.string.meeting_off)
                    )
                })
            }
        }
    }
}
