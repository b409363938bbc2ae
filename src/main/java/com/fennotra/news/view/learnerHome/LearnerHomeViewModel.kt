/*
 * Loads each home-screen card into its own LiveData through load, which turns a suspending request
 * into Success, Empty, Hidden or Error. onResumed starts every load, refreshes the cached user,
 * and starts a ticker that re-checks the join banner every 30 seconds until onPaused cancels it.
 * The banner is also re-checked whenever the private or the group class finishes loading. The
 * privacy, logout and discard LiveData carry single requests out to the screen.
 */
package com.fennotra.news.view.learnerHome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.MonthlyProgress
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.SharedLesson
import com.fennotra.news.model.SharedLessons
import com.fennotra.news.model.UserProgress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/**
 * The cards of the home screen: weekly progress, shared lessons, the next private and group
 * class, and the "class starting soon" banner, all loaded again each time the screen resumes.
 */
class LearnerHomeViewModel : ViewModel() {

    /** A class the user can join now. */
    data class ClassSoon(
        val joinOnUrl: Boolean?,
        val joinUrl: String?,
        val isGroupClass: Boolean,
        val classId: Int?,
        val canJoin: Boolean
    )

    /**
     * Read through getters, so each use takes the current client and feature flags.
     */
    private val client get() = Interactors.client
    private val features get() = Interactors.cacheManager.features
    /**
     * The banner loop started by onResumed.
     */
    private var ticker: Job? = null

    val progress = MutableLiveData<VMResult<MonthlyProgress>>()
    val sharedLessons = MutableLiveData<VMResult<SharedLessons>>()
    val privateClass = MutableLiveData<VMResult<PrivateClass>>()
    val groupClass = MutableLiveData<VMResult<GroupClass>>()
    val classSoon = MutableLiveData<ClassSoon>()
    val isClassesEnabled = MutableLiveData<Boolean>()
    val isFluentifyEnabled = MutableLiveData<Boolean>()
    val showPrivacyPopup = MutableLiveData<Unit>()
    private val _shouldConfirmDiscard = MutableLiveData<SharedLesson?>()
    val shouldConfirmDiscard: LiveData<SharedLesson?> = _shouldConfirmDiscard
    val shouldLogout = MutableLiveData<Unit>()

    fun onResumed() {
        isClassesEnabled.value = features.hasPrivateTutoringEnabled || features.hasGroupClassEnabled
        isFluentifyEnabled.value = features.enableFluentifyClasses
        load(progress) { client.getMonthlyProgress() }
        loadSharedLessons()
        // With private tutoring off, this posts Hidden and sends no request.
        load(privateClass, features.hasPrivateTutoringEnabled) {
            // Picks the earliest-starting class that is not cancelled and has not yet ended, so a
            // class already in progress still counts. Example: at 10:30, a class that began at
            // 10:00 and lasts 45 minutes ends at 10:45, so it is kept.
            val now = System.currentTimeMillis()
            client.getPrivateClasses().results
                .filter { !it.isCancelled() && it.endMillis() > now }
                .minByOrNull { it.startMillis() }
        }
        load(groupClass, features.hasGroupClassEnabled) {
            // Only the first reserved class is requested.
            client.groupClasses(limit = 1, offset = 0, status = "reserved").results.firstOrNull()
        }
        viewModelScope.launch {
            // If the request fails, the cached user is not replaced and no popup is requested.
            val user = runCatching { client.getUserInfo() }.getOrNull() ?: return@launch
            Interactors.cacheManager.user = user
            if (!user.termsAndConditionIsRead) showPrivacyPopup.value = Unit
        }
        ticker = viewModelScope.launch {
            while (isActive) {
                checkClassSoon()
                // The 30-second loop makes the banner appear once a loaded class becomes joinable,
                // without reloading it.
                delay(30_000)
            }
        }
    }

    fun onPaused() {
        ticker?.cancel()
    }

    fun onPrivacyAgreed() {
        viewModelScope.launch {
            // If the request fails or the response is unsuccessful, the cached user is left
            // unchanged.
            val response = runCatching { client.setUserReadTerms(UserProgress(true)).awaitResponse() }.getOrNull()
            if (response?.isSuccessful == true) {
                Interactors.cacheManager.user = UserInteractor.user.copy(termsAndConditionIsRead = true)
            }
        }
    }

    fun onPrivacyDenied() {
        shouldLogout.value = Unit
    }

    fun onDiscardClicked(lesson: SharedLesson) {
        _shouldConfirmDiscard.value = lesson
    }

    fun discardSharedLesson(lesson: SharedLesson) {
        viewModelScope.launch {
            // The list is reloaded even when dismissing fails.
            runCatching { client.dismissAssignment(lesson.id) }
            loadSharedLessons()
        }
    }

    private fun loadSharedLessons() = load(sharedLessons) {
        // An empty assignment list becomes null, which load posts as Empty.
        SharedLessons(client.getAssignments().results).takeIf { it.lessons.isNotEmpty() }
    }

    /** The loaded class that can be joined now, if any, becomes the banner. */
    private fun checkClassSoon() {
        val private = (privateClass.value as? VMResult.Success)?.data
        val group = (groupClass.value as? VMResult.Success)?.data
        // A joinable private class takes priority over a group class.
        classSoon.value = when {
            private != null && private.isTimeToJoin() ->
                ClassSoon(private.joinOnUrl, private.joinUrl, false, private.id, true)
            group != null && group.canJoin && group.joinUrl != null ->
                ClassSoon(true, group.joinUrl, true, group.id, group.canJoin)
            else -> return
        }
    }

    /** Success, Empty when there is nothing to show, Hidden when the feature is off, Error on failure. */
    private fun <T> load(target: MutableLiveData<VMResult<T>>, enabled: Boolean = true, block: suspend () -> T?) {
        if (!enabled) {
            target.value = VMResult.Hidden
            return
        }
        viewModelScope.launch {
            // A null block result means there is nothing to show, and it becomes Empty.
            target.value = try {
                block()?.let { VMResult.Success(it) } ?: VMResult.Empty
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                VMResult.Error
            }
            // Only the class loads feed the banner, so it updates as soon as either of them
            // arrives.
            if (target === privateClass || target === groupClass) checkClassSoon()
        }
    }

    /**
     * An unparsable or null start time gives 0. The class's end is then only duration minutes
     * after the epoch, so the not-yet-ended filter drops it.
     */
    private fun PrivateClass.startMillis() = runCatching { Utility.backendDateFormatTZ.parse(startTime)?.time }.getOrNull() ?: 0L

    /**
     * duration is in minutes: 45 gives 2,700,000 ms after the start.
     */
    private fun PrivateClass.endMillis() = startMillis() + duration * 60_000L
}
