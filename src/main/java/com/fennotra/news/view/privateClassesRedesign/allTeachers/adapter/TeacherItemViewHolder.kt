/*
 * Binds one Teacher to a recycled card view. It looks up the child views once, when the holder is
 * created, and on each bind sets text and visibility from the teacher's precomputed flags. Every
 * optional field sets its visibility on both branches, so a reused card never keeps an earlier
 * teacher's visibility.
 */
package com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fennotra.news.R

class TeacherItemViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    private val name = view.findViewById<TextView>(R.id.name)
    private val studentsMentored = view.findViewById<TextView>(R.id.students_mentored)
    private val score = view.findViewById<TextView>(R.id.score)
    private val photo = view.findViewById<ImageView>(R.id.photo)
    private val play = view.findViewById<ImageView>(R.id.play)
    private val profileInfo = view.findViewById<TextView>(R.id.profile_info)
    private val accent = view.findViewById<TextView>(R.id.accent)
    private val language = view.findViewById<TextView>(R.id.language)
    private val additionalLanguagesCount = view.findViewById<TextView>(R.id.additional_languages_count)
    private val accentLayout = view.findViewById<LinearLayout>(R.id.accent_layout)
    private val languagesLayout = view.findViewById<LinearLayout>(R.id.languages_layout)

    fun bind(teacher: Teacher) {
        // The name is shown through the at_greeting_android string resource instead of as raw
        // text.
        name.text = view.context.getString(R.string.at_greeting_android, teacher.name)
        Glide.with(view.context).load(teacher.imageUrl).fitCenter().into(photo)
        play.visibility = if (teacher.shouldShowPlayVideo) View.VISIBLE else View.GONE
        // Text is only written when the field is shown. On the hidden path, old text from a
        // recycled card stays in the view, but the view is GONE.
        if (teacher.shouldShowMentored) {
            // The count chooses the plural form and also fills the placeholder. The ?: 0 only
            // satisfies the non-null Int parameter, because this branch runs only when mentored is
            // not null.
            studentsMentored.text = view.context.resources.getQuantityString(
                R.plurals.at_students_mentored_android, teacher.mentored ?: 0, teacher.mentored)
        }
        studentsMentored.visibility = if (teacher.shouldShowMentored) View.VISIBLE else View.GONE
        if (teacher.shouldShowScore) { score.text = teacher.score.toString() }
        score.visibility = if (teacher.shouldShowScore) View.VISIBLE else View.GONE
        if (teacher.shouldShowProfileInfo) { profileInfo.text = teacher.profileInfo }
        profileInfo.visibility = if (teacher.shouldShowProfileInfo) View.VISIBLE else View.GONE
        if (teacher.shouldShowAccentLayout) {
            accent.text = teacher.accent
            accentLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the row's space in the layout, unlike the GONE used for the fields
            // above.
            accentLayout.visibility = View.INVISIBLE
        }
        if (teacher.shouldShowLanguagesLayout) {
            language.text = teacher.language
            languagesLayout.visibility = View.VISIBLE
        } else {
            languagesLayout.visibility = View.INVISIBLE
        }
        if (teacher.shouldShowAdditionalLanguages) {
            // A count of 3 shows as "+3"; a count of zero or less hides the view.
            additionalLanguagesCount.text = "+${teacher.additionalLanguagesCount}"
            additionalLanguagesCount.visibility = View.VISIBLE
        } else {
            additionalLanguagesCount.visibility = View.INVISIBLE
        }
    }

}
