/*
 * Publishes the wall-clock time as an HH:mm:ss string once a second.
 */
package com.fennotra.news.datalayer

import com.fennotra.news.domain.CurrentTimeRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CurrentTimeRepositoryImpl : CurrentTimeRepository {
    override val currentTimeFlow: Flow<String>
        get() = flow {
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            while (true) {
                emit(sdf.format(Date()))
                delay(1.seconds)
            }
        }
}
