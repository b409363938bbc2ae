/*
 * Returns 0, 1, 2 and onward per call; @Synchronized stops concurrent calls from sharing a value.
 */
package com.fennotra.news.model.activityLabActivities.spelling

class UniqueIdGenerator {
    @Volatile
    private var value:Int = 0

    @Synchronized
    fun nextId() = value++
}
