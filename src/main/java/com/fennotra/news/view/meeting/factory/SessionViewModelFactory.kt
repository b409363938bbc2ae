/*
 * Builds a SessionViewModel around the session that sessionRepository holds for the given class id
 * and group flag, together with the users, messages, setup and notifications repositories. The
 * requested modelClass is ignored and the result is cast to T.
 */
package com.fennotra.news.view.meeting.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fennotra.news.view.meeting.repository.MessagesRepository
import com.fennotra.news.view.meeting.repository.NotificationsRepository
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import com.fennotra.news.view.meeting.repository.UsersRepository
import com.fennotra.news.view.meeting.session.SessionViewModel

class SessionViewModelFactory(
    private val sessionRepository: SessionRepository,
    private val setupRepository: SetupRepository,
    private val usersRepository: UsersRepository,
    private val messagesRepository: MessagesRepository,
    private val notificationsRepository: NotificationsRepository,
    private val classId: Int,
    private val isGroup: Boolean,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The !! throws NullPointerException when the session holder has no value yet, so the
        // session must already be loaded for this class id and group flag before the view model is
        // first requested.
        val session = sessionRepository.getSession(classId, isGroup).value!!
        return SessionViewModel(
            session,
            usersRepository,
            messagesRepository,
            setupRepository,
            notificationsRepository
        ) as T
    }
}
