/*
 * Binds one group-class row in a RecyclerView list and drives its single action button. bind shows
 * a loading skeleton for a null item; otherwise it fills the image, title, tutor, date, time and
 * supplement link, then calls updateButton. updateButton picks one of four button states (cancel,
 * join, full or reserve) from reserved, canJoin and availableReservations. A first booking runs
 * through a disclaimer dialog, a terms dialog and a terms-read request before the reserve call;
 * later bookings call the reserve endpoint directly. Cancel and reserve replies both pass through
 * execute, which reports the old and new item to onUpdate.
 */
package com.fennotra.news.view.groupclass

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.underline
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.UserProgress

import retrofit2.Call

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * onUpdate receives the item as it was bound and the item the server returned. Both join paths
 * call joinMeetingListener with openZoom set to true.
 */
class Holder(
    itemView: View,
    val onUpdate: (previousVersion: GroupClass, newVersion: GroupClass) -> Unit,
    private val joinMeetingListener: (openZoom: Boolean, className: String, classId: Int, isEasyApp: Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val background = itemView.findViewById<ImageView>(R.id.background)
    val topic = itemView.findViewById<TextView>(R.id.topic)
    val teacher = itemView.findViewById<TextView>(R.id.teacher)
    val date = itemView.findViewById<TextView>(R.id.date)
    val time = itemView.findViewById<TextView>(R.id.time)
    val description = itemView.findViewById<TextView>(R.id.description)
    val descriptionLesson = itemView.findViewById<TextView>(R.id.description_lesson)
    val button: Button = itemView.findViewById(R.id.button)
    val reservedFrame: View = itemView.findViewById(R.id.reserved_frame)

    val context = itemView.context

    // The id of the class the row shows now; a late reply for another class leaves the row as it is.
    private var boundId: Int? = null

    fun bind(groupClass: GroupClass?) {
        // This is set before the null check, so a placeholder clears boundId and a late reply for
        // the previous class will not redraw this row.
        boundId = groupClass?.id
        // A null item is a placeholder that is still loading
        if (groupClass == null) {
            (itemView as ViewGroup).enableSkeleton()
            return
        } else {
            (itemView as ViewGroup).disableSkeleton()
        }

        ImageInteractor.setImage(groupClass.supplement.photoUrl, background, rounded = true)

        topic.text = groupClass.title

        // The tutor line shows only when the name is non-null and non-empty. The check also covers
        // the !! on the next line.
        if (groupClass.tutor?.name?.isNotEmpty() == true) {
            teacher.visible()
            teacher.text = context.resources.getString(R.string.with_tutor, groupClass.tutor!!.name)
        } else teacher.gone()

        date.text = groupClass.date

        // On non-US accounts, or when the range does not split into two parts, the server string
        // is shown unchanged.
        time.text = groupClassTimeConverted(groupClass.time)

        if (groupClass.supplement.title?.isNotEmpty() == true) {
            description.visible()
            descriptionLesson.visible()

            description.text = groupClass.supplement.title.underline()
        } else {
            description.gone()
            descriptionLesson.gone()
        }
        // The link is built as appScheme + "://" + appHost + activityUrl. The listener is set even
        // when the description is gone.
        description.onClick {
            itemView.context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        context.getString(R.string.appScheme).run { this + "://" + context.getString(R.string.appHost) + groupClass.supplement.activityUrl }
                    )
                )
            )
        }

        // Tapping the image runs whatever action the button holds at that moment, including the
        // empty handler for a full class.
        background.onClick {
            button.performClick()
        }

        updateButton(groupClass)
    }

    private fun groupClassTimeConverted(time: String): String {
        var newTime: String = time
        // Conversion needs the exact " - " separator and exactly two parts. For example, "10:00 -
        // 11:00" becomes two calls to Utility.convertTimeToUS, while "10:00" gives one part and is
        // returned as is.
        if (com.fennotra.news.mixin.UserInteractor.user.countryCode == "US") {
            val times = time.split(" - ")
            if (times.size == 2) {
                val start = Utility.convertTimeToUS(times.first())
                val end = Utility.convertTimeToUS(times.last())
                newTime = "$start - $end"
            }
        }
        return newTime
    }

    /**
     * Every branch sets colour, text and click listener together. A recycled row therefore never
     * keeps the action of the class it showed before. A reserved class is handled first, whatever
     * its availableReservations value.
     */
    private fun updateButton(groupClass: GroupClass) {
        if (groupClass.reserved) {
            // Reserved but not yet joinable: the reserved frame is shown and the button cancels
            // the booking.
            if (!groupClass.canJoin) {
                reservedFrame.visible()
                // cancel
                button.setBackgroundColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.secondary
                    )
                )
                button.text = context.getString(R.string.cancel)
                button.onClick {
                    execute(Interactors.client.cancelGroupClass(groupClass.id), groupClass)
                }
            } else {
                reservedFrame.gone()

                // join
                button.setBackgroundColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.secondary
                    )
                )
                button.text = context.getString(R.string.join)
                button.onClick {
                    // Zoom classes join at once. Any other type asks for confirmation first, and
                    // both paths pass the same arguments.
                    if (groupClass.supplement.type == "zoom") {
                        joinMeetingListener(true, groupClass.supplement.bulkActivityName, groupClass.id, groupClass.supplement.isEasyApp)
                        return@onClick
                    }
                    AlertDialog.Builder(context)
                        .setTitle(R.string.join_class)
                        .setMessage(R.string.do_you_join_class)
                        .setPositiveButton(R.string.ok) { dialog, which ->
                            joinMeetingListener(true, groupClass.supplement.bulkActivityName, groupClass.id, groupClass.supplement.isEasyApp)
                        }
                        .setNegativeButton(R.string.cancel) { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
        } else if (groupClass.availableReservations?.toInt() == 0) {
            // This branch is reached only when availableReservations converts to exactly 0. A null
            // count fails that test and falls through to reserve.
            reservedFrame.gone()

            // no reservations
            button.setBackgroundColor(
                ContextCompat.getColor(
                    button.context,
                    R.color.voxy_gray
                )
            )
            button.text = context.getString(R.string.class_full)
            // The empty handler replaces any earlier action, so tapping a full class does nothing.
            button.onClick { }
        } else {
            reservedFrame.gone()

            // reserve
            button.setBackgroundColor(
                ContextCompat.getColor(
                    button.context,
                    R.color.primary
                )
            )
            button.text = context.getString(R.string.reserve)
            button.onClick {
                onReserveClick(groupClass)
            }
        }
    }

    /**
     * The cached isBookingFirstTime flag chooses between the disclaimer chain and a direct reserve
     * request.
     */
    private fun onReserveClick(groupClass: GroupClass) {
        Interactors.cacheManager.let { cm ->
            if (cm.isBookingFirstTime) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)

                builder.setTitle(R.string.disclaimer)
                    .setMessage(context.getString(R.string.disclamer))
                    .setPositiveButton(R.string.ok) { dialog, which -> onDisclaimerYesClicked(groupClass) }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                        dialog.dismiss()
                    }
                // Dialog buttons exist only after show(), so their colours are set afterwards. The
                // safe calls skip a button that is absent.
                val alert = builder.show()

                alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary
                    )
                )
                alert.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary
                    )
                )
            } else {
                execute(Interactors.client.reserveGroupClass(groupClass.id), groupClass)
            }
        }
    }

    /**
     * The second dialog shows the terms URL as underlined text that opens in a viewer when tapped.
     * Its only button is OK, which moves on to recording that the terms were read.
     */
    private fun onDisclaimerYesClicked(groupClass: GroupClass) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.disclaimer)
            .setMessage(context.getString(R.string.read_terms))
            .setPositiveButton(R.string.ok) { dialog, which -> onTermsYesClicked(groupClass) }
        val tv = TextView(context)
        tv.text = com.fennotra.news.mixin.UserInteractor.user.organization.termsAndConditionsUrl.underline()
        tv.textSize = 20f
        tv.setOnClickListener {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(com.fennotra.news.mixin.UserInteractor.user.organization.termsAndConditionsUrl)
                )
            )
        }

        // MATCH_PARENT with centre gravity lets the text view fill the dialog's custom view area.
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        tv.layoutParams = lp
        // setPadding takes pixels, so the 40-pixel inset varies in size with screen density.
        tv.setPadding(40, 40, 40, 40)
        builder.setView(tv)

        val alert = builder.show()

        alert.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.primary
            )
        )
    }

    /**
     * The flag is cleared, and the reservation is sent, only inside the callback given to
     * executeRequest. If that callback never runs, the next reserve tap starts with the disclaimer
     * again.
     */
    private fun onTermsYesClicked(groupClass: GroupClass) {
        context.executeRequest(
            Interactors.client.setUserReadTerms(
                UserProgress(
                    TermsAndConditionIsRead = true
                )
            ),
            {
                // The flag is cleared before the reserve request goes out. A failed reservation
                // therefore does not bring back the disclaimer.
                Interactors.cacheManager.isBookingFirstTime = false
                execute(Interactors.client.reserveGroupClass(groupClass.id), groupClass)
            }
        )
    }

    /**
     * A null call does nothing. On success the list gets the old and new item, and the button is
     * redrawn from the new one without a full rebind if the row still shows that class. The
     * success body must not be null, because the !! throws on null. Errors show a toast only when
     * an error response exists.
     */
    private fun execute(endpoint: Call<GroupClass>?, groupClass: GroupClass) {
        endpoint?.let {
            context.executeRequest(
                it,
                { gc ->
                    onUpdate(groupClass, gc!!)
                    if (boundId == groupClass.id) updateButton(gc)
                },
                errorListener = { errorResponse ->
                    errorResponse?.let { er ->
                        Toast.makeText(context, er.message, Toast.LENGTH_SHORT).show()
                    }
                }
            )
        }
    }
}
