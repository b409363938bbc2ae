package com.fennotra.news.datalayer.teachers

import com.fennotra.news.domain.teachers.TeachersRepository
import com.fennotra.news.mixin.CacheManager
import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.Teacher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TeachersRepositoryImpl(
    private val teachersApi: TeachersApi,
    private val cacheManager: CacheManager,
) : TeachersRepository {

    override var currentPage: Int = 0
    override var isLastPage: Boolean = false
    override val limit: Int = 8
    private val _teachers: MutableStateFlow<List<Teacher>> = MutableStateFlow(emptyList())
    override val teachers: Flow<List<Teacher>> = _teachers

    override suspend fun fetchNextPage() {
        if (isLastPage) return

        val learningLanguage = cacheManager.user.learningLanguageId
        val timezone = cacheManager.user.timezone

        // The first request sends offset 0, the next one offset limit; the page advances only
        // once a request succeeds, so a failed page is asked for again.
        val response = teachersApi.getTeachersByPage(
            learningLanguage = learningLanguage,
            timeZone = timezone,
            limit = limit,
            offset = currentPage * limit,
        )
        currentPage++
        val teachers = response.teachers.map { it.mapToTeacher() }

        // An empty page means there is nothing more to load
        if (teachers.isEmpty()) {
            isLastPage = true
            return
        }

        // Pages are appended, so the flow holds every teacher loaded so far.
        _teachers.update { it + teachers }
    }
}
