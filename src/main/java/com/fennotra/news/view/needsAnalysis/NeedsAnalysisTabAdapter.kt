package com.fennotra.news.view.needsAnalysis

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fennotra.news.model.ModuleErrors
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.view.needsAnalysis.components.NeedsAnalysisDynamicAdapter

/**
 * One page of questions per questionnaire module. The first module (the orientation) and the
 * last (the overview) have no page, so page i holds module i + 1. Answers are written into
 * progress, a copy the activity can compare with what the server holds.
 */
class NeedsAnalysisTabAdapter(
    private val pager: ViewPager,
    progress: NeedsAnalysisProgress,
    @Suppress("UNUSED_PARAMETER") fm: FragmentManager,
) : PagerAdapter() {
    private val modules = progress.moduleProgresses.orEmpty().map { it.module }.drop(1).dropLast(1)
    private val pages = SparseArray<RecyclerView>()

    override fun getCount() = modules.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = NeedsAnalysisDynamicAdapter(modules[position].question.orEmpty())
        }
        container.addView(page)
        pages.put(position, page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.remove(position)
    }

    /** The module on screen, with the answers given so far. */
    fun collectData(): NeedsAnalysisProgress.Module? = modules.getOrNull(pager.currentItem)

    /** The full height of the page on screen, or null before the pager is laid out. */
    fun getContentHeight(): Int? {
        val page = pages[pager.currentItem] ?: return null
        if (pager.width == 0) return null
        page.measure(
            View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return page.measuredHeight
    }

    fun scrollToTop() {
        pages[pager.currentItem]?.scrollToPosition(0)
    }

    /** Marks each question the server complained about with its message. */
    fun showError(errors: List<ModuleErrors.ErrorItem>) {
        val questions = collectData()?.question ?: return
        questions.forEach { question -> question.wrong = errors.firstOrNull { it.questionId == question.id }?.message }
        pages[pager.currentItem]?.adapter?.notifyDataSetChanged()
    }
}
