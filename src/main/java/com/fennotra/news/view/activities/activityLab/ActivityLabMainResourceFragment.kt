/*
 * Builds the lab's body as a single TextView with each keyword found in it made clickable. A tap
 * passes the keyword to the parent fragment with sound requested, but only if the parent
 * implements KeywordCallback. If there is no resource helper, the body is empty and has no links.
 */
package com.fennotra.news.view.activities.activityLab

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fennotra.news.view.activities.VoxyActivityFragment

/** The lab's text with its keywords as links: a tap hands the keyword to the parent (a KeywordCallback). */
class ActivityLabMainResourceFragment : Fragment() {
    /**
     * Scoped to the activity, so this is the same resourceHelper that the other lab screens read
     * and set.
     */
    private val viewModel: ActivityLabViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val helper = viewModel.resourceHelper
        val body = helper?.body.orEmpty()
        val text = SpannableString(body)
        // Keywords without a label, or whose label getIndexForKeyword cannot find, are skipped;
        // each keyword gets at most one link.
        helper?.activityLabKeywords.orEmpty().forEach { keyword ->
            val label = keyword.label ?: return@forEach
            // The span covers label.length characters from start; for example, start 10 and the
            // label "river" give a link over 10 to 15.
            val start = VoxyActivityFragment.getIndexForKeyword(StringBuilder(body), label)
            if (start < 0) return@forEach
            text.setSpan(object : ClickableSpan() {
                // If the parent is not a KeywordCallback, the tap does nothing.
                override fun onClick(widget: View) {
                    (parentFragment as? KeywordCallback)?.onKeywordClicked(keyword, true)
                }
            }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return TextView(requireContext()).apply {
            textSize = TEXT_SIZE
            this.text = text
            // ClickableSpan only receives taps with LinkMovementMethod; without it, the links
            // would show but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        private const val TEXT_SIZE = 16f

        fun newInstance() = ActivityLabMainResourceFragment()
    }
}
