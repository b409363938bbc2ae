/*
 * Shows features as tappable cards whose descriptions expand like an accordion. Each bind loads
 * the feature's circle-cropped image, tints the secondary button drawable with the feature's
 * colour and collapses the description. Taps go to onHolderClick, which uses the adapter-wide
 * openedDescription field to collapse the previously opened card before expanding the tapped one.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Orientation
import org.jetbrains.anko.sdk27.coroutines.onClick

class OrientationAdapter(val context: Context, val features: List<Orientation.VoxyFeature>) : RecyclerView.Adapter<OrientationAdapter.Holder>() {

    override fun getItemCount(): Int = features.size
    /**
     * Last description expanded by a tap; collapsing that card again does not clear it, so a later
     * tap elsewhere just hides an already gone view.
     */
    var openedDescription: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrientationAdapter.Holder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return Holder(layoutInflater.inflate(R.layout.needs_analysis_orientation_card, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val feature = features[position]
        ImageInteractor.setImage(feature.imageUrl, holder.image, true, circleCrop = true)

        val drawable = AppCompatResources.getDrawable(context, R.drawable.btn_secondary_shaped)
        // Color.parseColor throws IllegalArgumentException unless feature.color is a parsable
        // colour string such as "#FF8800".
        drawable?.setTint(Color.parseColor(feature.color))
        holder.background.background = drawable
        holder.title.text = feature.name
        holder.description.text = feature.description

        // Reset on every bind, since a recycled holder may still show a description expanded for
        // an earlier position.
        holder.description.gone()

        // The listener is replaced on each bind and captures the holder, not the position, so it
        // acts on whatever the holder currently shows.
        holder.background.onClick {
            onHolderClick(holder)
        }
    }

    private fun onHolderClick(holder: Holder) {
        // Only GONE counts as closed: a description in any other visibility state is collapsed by
        // the tap.
        if (holder.description.visibility == View.GONE) {
            openedDescription?.gone()
            holder.description.visible()
            openedDescription = holder.description
        } else {
            holder.description.gone()
        }
    }

    /**
     * Looks up the card's views once per inflated layout so binds reuse them.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val background: FrameLayout = itemView.findViewById(R.id.item_background)
        val title: TextView = itemView.findViewById(R.id.title)
        val description: TextView = itemView.findViewById(R.id.description)
    }
}
