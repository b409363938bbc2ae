/*
 * Binds the list, search field and filter panel to RealMediaViewModel, which holds the filter
 * values and the pages loaded. Taps in the panel only change the view model's fields and redraw
 * the panel through showFilters. Apart from the first load, results change only when Apply, the
 * search button or a swipe event calls reload. Reaching the list's bottom asks for the next page.
 * A lesson opens only after CatalogUnitsViewModel.storeLesson reports success.
 */
package com.fennotra.news.view.realMedia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.RealMediaFragmentBinding
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.MediaResource
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.CatalogItemAdapter
import com.fennotra.news.view.catalog.CatalogUnitsViewModel
import com.fennotra.news.view.units.ActivitySequenceActivity
import kotlinx.coroutines.launch

/**
 * Search and browse the practice resources. The filter panel chooses media types, a band of
 * the level scale and whether only downloaded lessons show; a tap opens the lesson.
 */
class RealMediaFragment : VoxyFragment() {
    /**
     * Scoped to this fragment, so the filters and loaded pages outlive a configuration change.
     */
    private val viewModel: RealMediaViewModel by viewModels()
    private lateinit var binding: RealMediaFragmentBinding
    /**
     * A getter, so the levels are read from the current user each time.
     */
    private val levels get() = UserInteractor.user.scaleLevels

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RealMediaFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CatalogItemAdapter<MediaResource>({ it.title }, { it.imageUrl }) { openLesson(it.id) }
        binding.vExploreList.layoutManager = LinearLayoutManager(requireContext())
        binding.vExploreList.adapter = adapter
        binding.vExploreList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom, so this fires on every scroll
                // event there. loadMore ignores calls while a page loads or once all are loaded.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        binding.vSearchButton.setOnClickListener {
            // The query is read only on this tap; typing alone does not filter.
            viewModel.query = binding.vSearchField.text?.toString().orEmpty()
            viewModel.reload()
        }
        setupFilters()

        viewModel.resources.observe(viewLifecycleOwner) {
            // Each state is checked separately. Loading shows the spinner, and Success shows all
            // pages loaded so far. Empty clears the items and shows the empty view. Error only
            // shows a toast and keeps the current items.
            if (it is VMResult.Loading) binding.vLoadingProgress.visible() else binding.vLoadingProgress.gone()
            if (it is VMResult.Error) Toast.makeText(requireContext(), R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            if (it is VMResult.Success) adapter.items = it.data
            if (it is VMResult.Empty) adapter.items = emptyList()
            if (it is VMResult.Empty) binding.vEmptyView.visible() else binding.vEmptyView.gone()
        }
        // A swipe narrows the types to the event's one media type and reloads at once, without
        // Apply.
        bus.subscribe(CatalogEvent.SwipeRealMedia::class) {
            viewModel.types.clear()
            viewModel.types += it.mediaType
            showFilters()
            viewModel.reload()
        }
        bus.subscribe(CatalogEvent.ExploreItemClicked::class) { openLesson(it.id) }
        // Loads only when the view model has no result yet, so a recreated view keeps its list.
        if (viewModel.resources.value == null) viewModel.reload()
    }

    /**
     * The order must match RealMediaViewModel.MEDIA_TYPES, because index i here toggles
     * MEDIA_TYPES[i].
     */
    private val typeViews: List<TextView>
        get() = listOf(binding.vFiltersTypeArticle, binding.vFiltersTypeConversation, binding.vFiltersTypeImage, binding.vFiltersTypeVideo)

    private fun setupFilters() {
        binding.vFiltersButton.setOnClickListener {
            if (binding.vFilters.visibility == View.VISIBLE) binding.vFilters.hide() else binding.vFilters.show()
        }
        typeViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                val type = RealMediaViewModel.MEDIA_TYPES[index]
                // remove returns false when the type was not chosen, so the first tap adds it and
                // the second removes it.
                if (!viewModel.types.remove(type)) viewModel.types += type
                showFilters()
            }
        }
        binding.vCheckAll.setOnClickListener {
            // An empty set means every type, so check-all just clears it.
            viewModel.types.clear()
            showFilters()
        }
        binding.vViewDownloaded.setOnClickListener {
            viewModel.downloadedOnly = !viewModel.downloadedOnly
            showFilters()
        }
        if (levels.isEmpty()) {
            binding.vLevelBar.gone()
            binding.vLevelsText.gone()
        } else {
            // The bar runs from index 0 to levels.size - 1, one tick per level, and
            // onLevelsChanged maps the indices to values.
            binding.vLevelBar.tickEnd = levels.size - 1
            binding.vLevelBar.setOnRangeBarChangeListener { _, left, right -> onLevelsChanged(left, right) }
            // Sets the full scale first, so the view model's range matches the bar before any
            // drag.
            onLevelsChanged(0, levels.size - 1)
        }
        binding.vFilters.setOnApplyClicked {
            binding.vFilters.hide()
            viewModel.reload()
        }
        binding.vFilters.setOnClearAllClicked {
            viewModel.types.clear()
            viewModel.downloadedOnly = false
            // Clear resets the fields but, like the other filter taps, reloads only on Apply.
            if (levels.isNotEmpty()) binding.vLevelBar.setRangePinsByIndices(0, levels.size - 1)
            showFilters()
        }
        showFilters()
    }

    /** A band of the scale, from the first level's start to the last level's end. */
    private fun onLevelsChanged(left: Int, right: Int) {
        // Example: with levels A 0.0–0.2, B 0.2–0.5 and C 0.5–1.0 and pins at 1 and 2, the range
        // becomes 0.2 to 1.0 and the text names B and C.
        viewModel.minLevel = levels[left].startValue
        viewModel.maxLevel = levels[right].endValue
        binding.vLevelsText.text = getString(R.string.real_media_levels, levels[left].name, levels[right].name)
    }

    private fun showFilters() {
        typeViews.forEachIndexed { index, view ->
            view.alpha = if (RealMediaViewModel.MEDIA_TYPES[index] in viewModel.types) 1f else 0.5f
        }
        // Shown checked exactly when no type is chosen, which the view model treats as all types.
        binding.vCheckAll.isChecked = viewModel.types.isEmpty()
        binding.vViewDownloadedImage.alpha = if (viewModel.downloadedOnly) 1f else 0.5f
    }

    private fun openLesson(id: String) = lifecycleScope.launch {
        // The lesson is stored before the activity starts; if storing fails, a toast shows and
        // nothing opens.
        if (CatalogUnitsViewModel.storeLesson(id))
            startActivity(ActivitySequenceActivity.LessonActivityContract().createIntent(requireContext(), id))
        else
            Toast.makeText(requireContext(), R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance(): VoxyFragment = RealMediaFragment()
    }
}
