/*
 * Shows one booked private class as a card with the teacher's name, languages and photo, the start
 * date and time, the duration with its credit cost, the focus and the topic. Everything comes from
 * the fragment arguments. onCreateView reads the class from them and inflates the binding, then
 * onViewCreated fills the views from that class and two boolean flags. Unless the card was opened
 * from confirmation, tapping the teacher's name opens the teacher's profile.
 */
package com.fennotra.news.view.privateClasses

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesTeacherCardFragmentBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.mixin.withUTCTimezone
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import java.util.Date
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class TeacherCardFragment : VoxyFragment() {

    companion object {
        const val KEY_CLASS = "KEY_CLASS"
        const val IS_OLD_BOOKING = "IS_OLD_BOOKING"

        const val FROM_CONFIRMATION = "FROM_CONFIRMATION"

        fun newInstance(clazz: PrivateClass, isOldBooking: Boolean): TeacherCardFragment {
            return TeacherCardFragment().apply {
                arguments = bundleOf(
                    KEY_CLASS to clazz,
                    IS_OLD_BOOKING to isOldBooking,
                    FROM_CONFIRMATION to false)
            }
        }

        /**
         * The flag is written into the caller's own bundle, so that bundle is changed too.
         * IS_OLD_BOOKING is not set here, so it reads as false unless the caller already put it
         * there.
         */
        fun newInstance(args: Bundle, fromConfirmation: Boolean = false): TeacherCardFragment {
            return TeacherCardFragment().apply {
                args.putBoolean(FROM_CONFIRMATION, fromConfirmation)
                arguments = args
            }
        }
    }

    ////////////////
    ////variables
    ////////////////
    private var clazz: PrivateClass? = null

    //VIEW BINDING
    private var _binding: PrivateClassesTeacherCardFragmentBinding? = null
    /**
     * Only usable while _binding is set, which happens in onCreateView. Reading it while _binding
     * is null throws.
     */
    val binding get() = _binding!!

    private lateinit var date: Date

    ////////////////
    ////methods
    ////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.apply {
            // On Tiramisu and later the typed overload is used. Earlier versions cast the value,
            // which yields null if the stored value is not a PrivateClass.
            val privateClass = if (isTiramisu()) getSerializable(KEY_CLASS, PrivateClass::class.java) else getSerializable(KEY_CLASS) as? PrivateClass
            // A missing or mistyped argument leaves clazz as it was, possibly null.
            if(privateClass != null) clazz = privateClass
        }

        _binding = PrivateClassesTeacherCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or blank languages value hides the whole container, not just the text.
        if(clazz?.teacher?.languages.isNullOrBlank()) binding.vLanguagesContainer.gone()
        else binding.vLanguages.text = clazz?.teacher?.languages
        binding.vTeacherName.text = clazz?.teacher?.name

        val isOldBooking = requireArguments().getBoolean(IS_OLD_BOOKING, false)
        val isFromConfirmation = requireArguments().getBoolean(FROM_CONFIRMATION, false)

        if (!isFromConfirmation) {
            binding.vTeacherName.onClick {
                val bundle = ActivityOptions.makeCustomAnimation(context,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                ).toBundle()
                // With no teacher the intent is null, so the tap does nothing. The flag brings an
                // existing profile activity to the front.
                val intent = clazz?.teacher?.let { teacher ->
                    TeacherProfileActivity.newInstance(requireActivity(), teacher).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }

                intent?.let { startActivity(it, bundle) }
            }
        }

        // Old bookings use backendDateFormatTZ, and the others use backendDateFormat forced to
        // UTC. A missing class or startTime throws at !!.
        date = if (isOldBooking) clazz?.startTime?.let { Utility.backendDateFormatTZ.parse(it) }!! else clazz?.startTime?.let { Utility.backendDateFormat.withUTCTimezone().parse(it) }!!

        binding.vDate.text = DateFormat.getDateInstance().format(date)
        binding.vTime.text = Utility.timeFormatted(requireContext(), date)

        val duration = clazz?.duration
        // Integer division drops any remainder. A null duration gives null credits.
        val credits = duration?.div(PrivateClassFilters.MINUTES_PER_CREDIT)
        // Any count other than 1, 2 or 3, including 0 and null, falls through to the four-credit
        // text.
        val messageCredit = when(credits) {
            1 -> R.string.one_credit
            2 -> R.string.two_credit
            3 -> R.string.three_credit
            else -> R.string.four_credit
        }
        //SET DURATION
        binding.vSession.text = StringBuilder().append(context?.getString(R.string.n_minutes,
            duration))
            .append(" (").append(getString(messageCredit)).append(')').toString()

        // Throws if the class or its focus is null.
        clazz?.focus!!.let {
            binding.vFocus.setTextResource(it.resourceByFocus)
        }

        if(!clazz?.topic.isNullOrBlank())
            binding.vTopicToReview.text = clazz?.topic
        else
            binding.vTopicToReviewContainer.gone()

        // The URL may be null, and ImageInteractor receives it as it is.
        ImageInteractor.setImage(clazz?.teacher?.imageUrlMobile, binding.vTeacherImage, isCircle = true)
    }

}
