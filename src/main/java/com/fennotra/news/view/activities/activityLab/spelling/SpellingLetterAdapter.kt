/*
 * Binds the spelling slots, a list of CharModel items diffed by id, into TextViews. Each bind sets
 * the letter text, a background color chosen by the slot's kind and AnswerState, and the tap and
 * long-press handlers that state allows. The positions passed to the callbacks are read from the
 * holder when the event happens. getItemValue lets the caller read a slot's letter by position.
 */
package com.fennotra.news.view.activities.activityLab.spelling

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.databinding.ItemActivityLabAnswerBinding
import com.fennotra.news.model.activityLabActivities.spelling.AnswerState
import com.fennotra.news.model.activityLabActivities.spelling.CharModel

/**
 * The spelling input's slots, one TextView each. The view type tells the slot's kind: SPACE, a letter
 * by its AnswerState (LETTER for INIT ... INCORRECT_RED), or EMPTY. A letter not yet checked is
 * tapped to take it back ([onClick]); letters not yet right are long-pressed to drag them ([onDrag]).
 */
class SpellingLetterAdapter(
    private val onClick: (letter: String, position: Int) -> Unit,
    private val onDrag: (view: View, letter: String, position: Int) -> Unit,
) : ListAdapter<CharModel, SpellingLetterAdapter.Holder>(Diff) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    /**
     * The exhaustive when in onBindViewHolder shows AnswerState has exactly five values. They fill
     * 2 through 6, between SPACE and EMPTY, so every kind and state gets its own type.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is CharModel.Space -> SPACE
        is CharModel.Empty -> EMPTY
        is CharModel.Letter -> LETTER + item.state.ordinal
    }

    /**
     * Returns null for spaces and empty slots, so callers can tell a placed letter from a free
     * slot.
     */
    fun getItemValue(position: Int): String? = (getItem(position) as? CharModel.Letter)?.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemActivityLabAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // Spaces and empty slots show blank text.
        val letter = (item as? CharModel.Letter)?.value.orEmpty()
        val color = when (item) {
            is CharModel.Space -> android.R.color.transparent
            is CharModel.Empty -> R.color.spelling_letter_empty
            is CharModel.Letter -> when (item.state) {
                AnswerState.INIT -> R.color.spelling_letter
                AnswerState.CORRECT_GREEN -> R.color.activity_right
                AnswerState.CORRECT_WHITE -> R.color.spelling_letter_answer
                AnswerState.INCORRECT_ORANGE -> R.color.spelling_letter_orange
                AnswerState.INCORRECT_RED -> R.color.activity_wrong
            }
        }
        holder.view.apply {
            text = letter
            setBackgroundColor(ContextCompat.getColor(context, color))
            val state = (item as? CharModel.Letter)?.state
            // Listeners are set or cleared on every bind because holders are reused. An old
            // listener left in place would let a checked letter react to taps.
            setOnClickListener(if (state == AnswerState.INIT) View.OnClickListener { onClick(letter, holder.bindingAdapterPosition) } else null)
            setOnLongClickListener(
                if (state == AnswerState.INIT || state == AnswerState.INCORRECT_ORANGE || state == AnswerState.INCORRECT_RED) {
                    View.OnLongClickListener {
                        // The position is read from the holder at the time of the long press, not
                        // captured at bind time. Returning true consumes the event.
                        onDrag(it, letter, holder.bindingAdapterPosition)
                        true
                    }
                } else null
            )
        }
    }

    private object Diff : DiffUtil.ItemCallback<CharModel>() {
        /**
         * The same id means the same slot; equals then decides whether that slot must be rebound.
         */
        override fun areItemsTheSame(oldItem: CharModel, newItem: CharModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CharModel, newItem: CharModel) = oldItem == newItem
    }

    companion object {
        const val SPACE = 1
        /** A letter's type is LETTER plus its AnswerState's ordinal: 2 INIT ... 6 INCORRECT_RED. */
        const val LETTER = 2
        /**
         * Sits above the highest letter type, 6.
         */
        const val EMPTY = 7
    }
}
