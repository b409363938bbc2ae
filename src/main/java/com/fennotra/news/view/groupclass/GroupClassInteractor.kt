package com.fennotra.news.view.groupclass

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.GroupClass

/**
 * Loads the group-class schedule page by page with the screen's paging and filters.
 */
class GroupClassInteractor {
    private val loadedIds = mutableSetOf<Int>()

    /**
     * Reads limit, offset, status and the time bounds from the screen; days is the day filter.
     * With noReplayId, a class already handed out since the first page is not handed out again.
     */
    suspend fun loadClasses(context: GroupClassActivity, days: String?, noReplayId: Boolean): List<GroupClass> {
        val page = Interactors.client.groupClasses(
            context.limit, context.offset, days, context.status, context.startTime, context.endTime
        ).results
        if (context.offset == 0) loadedIds.clear()
        return if (noReplayId) page.filter { loadedIds.add(it.id) } else page
    }
}
