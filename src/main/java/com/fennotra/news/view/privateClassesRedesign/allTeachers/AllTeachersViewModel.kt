package com.fennotra.news.view.privateClassesRedesign.allTeachers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.domain.teachers.TeachersRepository
import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.Teacher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AllTeachersViewModel(
        private val teachersRepository: TeachersRepository
) : ViewModel() {

    private var isLoading = false

    private val _teachers = MutableStateFlow<List<Teacher>>(listOf())
    val teachers: Flow<List<Teacher>> = _teachers

    init {
        fetchNextPage()

        viewModelScope.launch {
            // Each emission already holds every teacher loaded so far
            teachersRepository.teachers.collect { nextItems ->
                _teachers.update {
                    // Cleared on each emission, so the next scroll can request another page.
                    isLoading = false
                    nextItems
                }
            }
        }
    }

    fun fetchNextPage() {
        // Skips while a page request is outstanding; the flag is cleared when the repository
        // emits the next page or the request fails.
        if (isLoading) return
        viewModelScope.launch {
            isLoading = true
            runCatching { teachersRepository.fetchNextPage() }.onFailure { isLoading = false }
        }
    }
}
