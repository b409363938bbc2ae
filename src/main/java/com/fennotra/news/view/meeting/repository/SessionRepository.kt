/*
 * Fetches a class's video session context and shares it per class id as cached StateFlows in this
 * ViewModel's scope. getSession reuses a cached flow or has createSession build one, and any fetch
 * failure goes to error while the state stays null.
 */
package com.fennotra.news.view.meeting.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.api.VoxyApiProvider
import com.fennotra.news.model.VideoSessionContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.koin.java.KoinJavaComponent

class SessionRepository: ViewModel() {
    /**
     * Keyed by classId alone, so a repeat id returns the first flow whatever isGroup is passed.
     */
    private val sessions = mutableMapOf<Int, StateFlow<VideoSessionContext?>>()
    /**
     * Has no replay or buffer, so a failure emitted while nothing collects error is dropped.
     */
    private val _sessionError = MutableSharedFlow<Throwable>()
    val error: Flow<Throwable> = _sessionError

    private val voxyApiProvider: VoxyApiProvider = KoinJavaComponent.get(VoxyApiProvider::class.java)

    fun getSession(classId: Int, isGroup: Boolean): StateFlow<VideoSessionContext?> {
        return sessions[classId] ?: createSession(classId, isGroup)
    }

    private fun createSession(classId: Int, isGroup: Boolean): StateFlow<VideoSessionContext?> {
        // The fetch starts on the first subscriber. Two seconds after the last subscriber leaves,
        // it stops and, with zero replay expiration, the value resets to null, so the next
        // subscriber triggers a fresh fetch.
        return flow<VideoSessionContext> {
            val data = if (!isGroup) {
                voxyApiProvider.videoSessionApi.getPrivateClassVideoSessionContext(classId = classId)
            } else {
                voxyApiProvider.videoSessionApi.getGroupClassVideoSessionContext(classId = classId)
            }
            emit(data)
        }.catch { e ->
            _sessionError.emit(e)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(2.seconds, Duration.ZERO),
            initialValue = null,
        ).apply {
            sessions[classId] = this
        }
    }
}
