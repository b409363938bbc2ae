/*
 * Binds one Teacher to a list row in a RecyclerView, showing a skeleton when the teacher is null.
 * For a real teacher it fills in the image, name, languages and specialty, then shows either one
 * chip per available time or a no-credits message. Which of the two it shows depends on the user's
 * credits compared with PrivateClassFilters.creditsForSession. Tapping the info area opens the
 * teacher profile, and tapping a chip opens booking for that time, each with the same slide
 * animation.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.disableSkeleton
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.Teacher

import kotlin.text.isBlank

import org.jetbrains.anko.sdk27.coroutines.onClick

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
    fun bind(teacher: Teacher?){
        // A null teacher only turns the skeleton on and returns, so the row's old contents stay
        // underneath it.
        if(teacher == null){
            (itemView as ViewGroup).enableSkeleton()
            return
        }
        (itemView as ViewGroup).disableSkeleton()

        // Clearing the image before loading keeps a recycled row from showing the previous
        // teacher's picture while the new one arrives.
        itemView.findViewById<ImageView>(R.id.vTeacherImage).setImageDrawable(null)
        ImageInteractor.setImage(
                teacher.imageUrlMobile,
                itemView.findViewById<ImageView>(R.id.vTeacherImage),
                rectanglePlaceholder = true)

        itemView.findViewById<TextView>(R.id.vTeacherName).text = teacher.name
        // Whitespace-only languages count as blank and hide the whole container.
        itemView.findViewById<LinearLayout>(R.id.vLanguagesContainer).visibility =
                if (teacher.languages.isBlank()) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.vTeacherLanguages).text = teacher.languages
        itemView.findViewById<TextView>(R.id.vSpeciality).text = teacher.specialty
        // Recycled rows still hold the chips from an earlier bind, so they are removed before any
        // new ones are added.
        itemView.findViewById<ChipGroup>(R.id.vTimeGroup).removeAllViews()
        itemView.findViewById<LinearLayout>(R.id.vTeacherInfo).onClick {
            onTeacherClicked(teacher)
        }

        // With credits 2 and creditsForSession 3, the row shows the no-credits text and no chips,
        // because the chip group was already emptied above.
        if(UserInteractor.credits >= PrivateClassFilters.creditsForSession){
            itemView.findViewById<TextView>(R.id.vNoCredits).gone()
            // Times are sorted as raw strings, not as parsed dates.
            teacher.times.sorted().forEach{
                addChip(itemView.findViewById<ChipGroup>(R.id.vTimeGroup), it, teacher)
            }
        } else {
            itemView.findViewById<TextView>(R.id.vNoCredits).visible()
        }
    }

    private fun addChip(chipGroup: ChipGroup, dateTime: String, teacher: Teacher ){
       val view = LayoutInflater.from(chipGroup.context)
               .inflate(R.layout.private_classes_teachers_chip_view, chipGroup, false)
        val chip = view.findViewById<Chip>(R.id.vChip)
        // The string is parsed in UTC with the backend format only to make the label, and the
        // original string is what gets passed on to booking.
        val date = Utility.backendDateFormat.withUTCTimezone().parse(dateTime)!!
        chip.text = Utility.timeFormatted(view.context, date)
        chip.onClick {
            onChipClicked(teacher, dateTime)
        }
        chipGroup.addView(chip)
    }

    private fun onChipClicked(teacher: Teacher, dateTime: String){
        val slideInLeft = ActivityOptions.makeCustomAnimation(itemView.context, R.anim.slide_in_left, R.anim.slide_out_right)
        AppController.get().sendEvent("select_time_from_list")
        itemView.context.startActivity(BookingClassActivity.newInstance(itemView.context, teacher, dateTime), slideInLeft.toBundle())
    }

    private fun onTeacherClicked(teacher: Teacher){
        AppController.get().sendEvent("view_teacher")
        val slideInLeft = ActivityOptions.makeCustomAnimation(itemView.context, R.anim.slide_in_left, R.anim.slide_out_right)
        itemView.context.startActivity(TeacherProfileActivity.newInstance(itemView.context, teacher), slideInLeft.toBundle())
    }
}
