/*
 * Shows the session chat. The messages, the draft and the unread count live in
 * [MessagesRepository], which is scoped to the activity and so outlives this fragment. Opening the
 * chat resets the unread count, restores the draft and appends each message the flow emits.
 * Sending goes through the Zoom Video SDK to everyone in the session.
 */
package com.fennotra.news.view.meeting.chat

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.view.meeting.repository.MessagesRepository
import us.zoom.sdk.ZoomVideoSDK

/**
 * The session's chat: every message so far, and a draft that is kept while the chat is closed.
 */
class ChatFragment : Fragment(R.layout.fragment_meeting_chat) {

    private val messagesRepository: MessagesRepository by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.messages_list)
        val scroll = view.findViewById<ScrollView>(R.id.messages_scroll)
        val input = view.findViewById<EditText>(R.id.chat_input)

        // Opening the chat counts as reading it, so the unread count resets here.
        messagesRepository.resetUnread()
        input.setText(messagesRepository.messageDraft)
        // Each edit is saved, so closing and reopening the chat keeps the draft.
        input.doAfterTextChanged { messagesRepository.messageDraft = it?.toString() }

        observeFlow(messagesRepository.messages, viewLifecycleOwner) {
            // Host messages have their name wrapped by a separate format string.
            val name = if (it.isHost) getString(R.string.meeting_host_name, it.name) else it.name
            list.addView(TextView(requireContext()).apply { text = getString(R.string.meeting_chat_line, name, it.text) })
            // Posted so the scroll runs after the new line is laid out.
            scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
        }

        view.findViewById<Button>(R.id.send_button).setOnClickListener {
            // The input clears only when the SDK call returns 0; any other result keeps the text
            // so it can be sent again.
            if (ZoomVideoSDK.getInstance().chatHelper.sendChatToAll(input.text.toString()) == 0) {
                input.text.clear()
            }
        }
    }
}
