/*
 * Lists the user's words from the activity-scoped WordBankViewModel. It observes five LiveData
 * values: words, loading, counts, error and translation. Scrolling to the last row asks for more
 * words, and pulling down asks for a refresh. Tapping a star toggles the word's favourite state,
 * and tapping a row asks for its translation, which comes back as a one-time dialog. The empty
 * view depends on both words and loading, so both observers update it.
 */
package com.fennotra.news.view.wordbank

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fennotra.news.R
import com.fennotra.news.databinding.WordbankFragmentBinding
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.Words.Word
import com.fennotra.news.view.base.VoxyFragment

/** The user's words: total, pull to refresh, more on scrolling down, star and translation. */
class WordBankFragment : VoxyFragment(R.layout.wordbank_fragment) {

    private val binding: WordbankFragmentBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: WordBankViewModel by activityViewModels()
    /**
     * One adapter per fragment instance. Its list is replaced as a whole by the words observer.
     */
    private val adapter = WordsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.vRecycler.layoutManager = layoutManager
        binding.vRecycler.adapter = adapter
        binding.vRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on each scroll callback while the last row shows, and RecyclerView also
                // calls onScrolled after a layout, so loadMore can be called several times in a
                // row. With no items, -1 >= -1 also holds.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) viewModel.loadMore()
            }
        })
        binding.vRefresher.setOnRefreshListener { viewModel.refresh() }
        binding.vFilterButton.setOnClickListener { (requireActivity() as WordBankActivity).toggleFilters() }
        binding.vVocabularyReview.setOnClickListener { (requireActivity() as WordBankActivity).showVocabularyReview() }

        viewModel.words.observe(viewLifecycleOwner) { words ->
            adapter.words = words
            // The whole list is replaced, so every row is rebound.
            adapter.notifyDataSetChanged()
            // The empty view hides while loading, so an empty list that is still being fetched
            // does not show it.
            binding.vEmptyContent.setVisible(words.isEmpty() && viewModel.loading.value != true)
            binding.vVocabularyReview.setVisible(words.isNotEmpty())
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading) binding.vRefresher.isRefreshing = false
            binding.vEmptyContent.setVisible(!loading && viewModel.words.value.isNullOrEmpty())
        }
        viewModel.counts.observe(viewLifecycleOwner) {
            // The count picks the plural form and also fills it in.
            binding.vTotalWords.text = resources.getQuantityString(R.plurals.wordbank_total_words, it.count, it.count)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            // Only a true value shows the toast.
            if (it) Toast.makeText(requireContext(), R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
        }
        viewModel.translation.observe(viewLifecycleOwner) { translation ->
            val (word, text) = translation ?: return@observe
            // Clearing the value makes the dialog show once; the null it sets returns early in
            // this observer and does not come back after recreation.
            viewModel.translation.value = null
            AlertDialog.Builder(requireContext()).setTitle(word.text).setMessage(text).setPositiveButton(R.string.ok, null).show()
        }
    }

    private inner class WordsAdapter : RecyclerView.Adapter<WordsAdapter.Holder>() {
        var words: List<Word> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val vWord: TextView = view.findViewById(R.id.vWord)
            val vDefinition: TextView = view.findViewById(R.id.vDefinition)
            val vStrength: TextView = view.findViewById(R.id.vStrength)
            val vStar: ImageView = view.findViewById(R.id.vStar)
        }

        override fun getItemCount() = words.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.wordbank_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val word = words[position]
            holder.vWord.text = word.text
            holder.vDefinition.text = word.definition
            holder.vStrength.text = word.strength
            holder.vStar.setImageResource(
                if (word.favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
            )
            // Listeners are set on every bind, since holders are recycled across positions; each
            // one captures this position's word.
            holder.vStar.setOnClickListener { viewModel.favourite(word) }
            holder.itemView.setOnClickListener { viewModel.translate(word) }
        }
    }
}
