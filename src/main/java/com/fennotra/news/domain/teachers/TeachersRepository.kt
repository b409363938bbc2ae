/*
 * Declares a paged teacher list exposed as a flow, with page size, current page and an end-of-list
 * flag beside fetchNextPage.
 */
package com.fennotra.news.domain.teachers

import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.Teacher
import kotlinx.coroutines.flow.Flow

interface TeachersRepository {
    val teachers: Flow<List<Teacher>>
    val limit: Int
    var currentPage: Int
    var isLastPage: Boolean

    suspend fun fetchNextPage()
}
