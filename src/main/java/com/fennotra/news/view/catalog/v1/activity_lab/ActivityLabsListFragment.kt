/*
 * Shows a paged, filterable list of activity labs in a RecyclerView, fed by
 * ActivityLabListViewModel. onViewCreated wires up the hint link, the list, scroll paging and the
 * filter button. It then calls reloadData and observes onVMResult, whose states decide the adapter
 * contents and whether the empty view shows. Scrolling near the end asks for another page while
 * isMoreLessonsAvailable holds. Confirmed filters go to the view model before a reload starts from
 * a cleared adapter.
 */
package com.fennotra.news.view.catalog.v1.activity_lab

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentActivityLabBinding
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.underline
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.view.activities.activityLab.ActivityLabActivity
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.custom.HintDialog
import kotlin.collections.emptyList
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onScrollChange

class ActivityLabsListFragment : VoxyFragment(), DialogInterface.OnDismissListener, OnLabItemClickListener {

    companion object {
        const val tag = "al_fragment"
        fun newInstance(): ActivityLabsListFragment {
            // Attaches an empty arguments Bundle, so no values are passed in.
            return ActivityLabsListFragment().apply { arguments = Bundle() }
        }
    }


    /**
     * Set only between onCreateView and onDestroyView, so the fragment holds no views once they
     * are destroyed.
     */
    private var _binding: FragmentActivityLabBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it.
     */
    val binding get() = _binding!!

    private val viewModel: ActivityLabListViewModel by viewModels()

    /**
     * Only ever reset to null here, in onDismiss.
     */
    private var hintDialog: HintDialog? = null

    /**
     * Passes this fragment as the click listener, so row taps arrive in onItemClick; it is created
     * once per fragment, not once per view.
     */
    private val activityLabAdapter = ActivityLabAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentActivityLabBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilds the layout's own text with underline applied.
        binding.alHintCallingText.text = binding.alHintCallingText.text.toString().underline()
        binding.alHintCallingText.onClick {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.catalog_activity_lab_url))
                )
            )
        }

        binding.alActivityLabList.adapter = activityLabAdapter
        val layoutManager = LinearLayoutManager(requireActivity())
        binding.alActivityLabList.layoutManager = layoutManager
        // Every scroll event reads the visible child count and first visible position again and
        // passes them to handleOnScroll.
        binding.alActivityLabList.onScrollChange { _, _, _, _, _ ->
            val visibleItemCount = layoutManager.childCount
            val firstItemVisiblePosition =
                layoutManager.findFirstVisibleItemPosition()
            handleOnScroll(visibleItemCount, firstItemVisiblePosition)
        }

        reloadData()
        viewModel.onVMResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is VMResult.Loading -> {
                    binding.alActivityLabList.visible()
                    binding.alEmptyContent.gone()
                    activityLabAdapter.addResources(emptyList())
                }
                is VMResult.Success -> {
                    binding.alActivityLabList.visible()
                    binding.alEmptyContent.gone()
                    activityLabAdapter.addResources(result.data)
                }
                is VMResult.Empty, is VMResult.Hidden -> {
                    // The empty view replaces the list only when nothing is loaded, so an Empty or
                    // Hidden result after earlier pages leaves those rows visible.
                    if (activityLabAdapter.isEmpty()) {
                        binding.alActivityLabList.gone()
                        binding.alEmptyContent.visible()
                    }
                }
                is VMResult.Error -> Toast.makeText(
                    requireContext(),
                    R.string.error_something_wrong, Toast.LENGTH_SHORT
                ).show()
            }

            // Runs after every state, Error included, so removeNullResource is called on each
            // result.
            activityLabAdapter.removeNullResource()
        }

        // The button stays tinted primary while the sheet is up; the lambda given to the sheet
        // sets it back to dark_gray when the sheet invokes it.
        binding.alFilterButton.setOnClickListener {
            (it as ImageView).imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                )
            )
            showBottomSheetDialog(viewModel.filters)
        }
    }

    private fun showBottomSheetDialog(
        filterToIsApplied: Map<ActivityLabType, Boolean>
    ) {
        val bottomSheetDialog =
            ActivityLabListFiltersBottomSheet(filterToIsApplied) {
                binding.alFilterButton.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.dark_gray
                        )
                    )
            }
        bottomSheetDialog.setOnFiltersConfirmedListener(object :
            ActivityLabListFiltersBottomSheet.OnFiltersConfirmedListener {
            override fun onFiltersConfirmed(filters: Map<ActivityLabType, Boolean>) {
                // Filters are stored before reloadData, so the fresh request uses them.
                viewModel.updateFilters(filters)
                reloadData()
            }
        })
        bottomSheetDialog.show(
            requireActivity().supportFragmentManager,
            "al_filters_fragment"
        )
    }

    fun reloadData() {
        binding.alEmptyContent.gone()
        // Clearing first means later results start from an empty adapter, and the isEmpty check
        // for Empty and Hidden sees no stale rows.
        activityLabAdapter.clean()
        viewModel.getActivityLabs()
    }

    // Requests the next page once the list is scrolled close to its end.
    fun handleOnScroll(visibleItemCount: Int, firstItemVisiblePosition: Int) {
        // Loads when the last visible row is within two of the end. Example: first visible 10,
        // visible 8, itemCount 20 gives 10+8+2=20 ≥ 20, so a page is requested; with 21 items it
        // is not. An empty adapter never triggers paging here.
        if (firstItemVisiblePosition + visibleItemCount + 2 >= activityLabAdapter.itemCount &&
            viewModel.isMoreLessonsAvailable &&
            !activityLabAdapter.isEmpty()
        ) {
            viewModel.getActivityLabs()
        }

        // Once no more pages are available, every scroll calls removeNullResource.
        if (!viewModel.isMoreLessonsAvailable)
            activityLabAdapter.removeNullResource()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reading binding after this throws, because its getter asserts non-null.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        hintDialog = null
    }

    override fun onItemClick(labId: String) {
        // Opens the lab screen for the tapped id, passing the host activity as given.
        startActivity(ActivityLabActivity.newInstance(activity, labId))
    }
}
