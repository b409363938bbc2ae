/*
 * Declares a source that emits the current time as a flow of strings.
 */
package com.fennotra.news.domain

import kotlinx.coroutines.flow.Flow

interface CurrentTimeRepository {
    val currentTimeFlow: Flow<String>
}
