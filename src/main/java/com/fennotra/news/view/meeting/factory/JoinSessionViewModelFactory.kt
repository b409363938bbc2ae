/*
 * Builds a JoinSessionViewModel from the two repositories and the class id, join flag and group
 * flag taken at construction, ignoring which modelClass is requested.
 */
package com.fennotra.news.view.meeting.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fennotra.news.view.meeting.join.JoinSessionViewModel
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository

class JoinSessionViewModelFactory(
    private val sessionRepository: SessionRepository,
    private val setupRepository: SetupRepository,
    private val classId: Int,
    private val canJoin: Boolean,
    private val isGroup: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The view model takes canJoin before classId, which differs from this factory's own
        // parameter order.
        return JoinSessionViewModel(
            sessionRepository,
            setupRepository,
            canJoin,
            classId,
            isGroup
        ) as T
    }
}
