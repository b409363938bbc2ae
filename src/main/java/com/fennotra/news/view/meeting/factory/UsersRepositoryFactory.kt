/*
 * Hands a ViewModelProvider a UsersRepository built from the current session of the given class id
 * and group flag plus the setup repository, ignoring the requested modelClass.
 */
package com.fennotra.news.view.meeting.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import com.fennotra.news.view.meeting.repository.UsersRepository

class UsersRepositoryFactory(
    private val sessionRepository: SessionRepository,
    private val setupRepository: SetupRepository,
    private val classId: Int,
    private val isGroup: Boolean
) : ViewModelProvider.Factory {
    /**
     * This uses the same precondition as the session factory: a session value must already exist,
     * or !! throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        UsersRepository(sessionRepository.getSession(classId, isGroup).value!!, setupRepository) as T
}
