package com.fennotra.news.view.learnerHome

import com.fennotra.news.databinding.LearnerHomeSharedItemBinding
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.SharedLessons

/**
 * Fills the shared-lessons card: a row per lesson, which opens the lesson, and a discard button
 * that asks first. Each row is kept in [LearnerHomeActivity.lessonsCache] so a finished lesson can
 * be ticked.
 */
fun updateSharedLessons(result: VMResult<SharedLessons>, activity: LearnerHomeActivity) {
    val binding = activity.bindingShared
    val lessons = (result as? VMResult.Success)?.data?.lessons.orEmpty()
    activity.lessonsCache.clear()
    binding.vSharedList.removeAllViews()
    binding.root.setVisible(lessons.isNotEmpty())
    lessons.forEach { lesson ->
        val item = LearnerHomeSharedItemBinding.inflate(activity.layoutInflater, binding.vSharedList, true)
        item.vTitle.text = lesson.title
        item.root.setOnClickListener { activity.unitsModel.loadLesson(lesson.lessonId) }
        item.vDiscardButton.setOnClickListener { activity.lhModel.onDiscardClicked(lesson) }
        activity.lessonsCache[lesson] = item
    }
}
