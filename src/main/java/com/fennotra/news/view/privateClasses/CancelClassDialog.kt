/*
 * Shows the refund text for a class, lets the user pick a reason from a radio group or type one
 * under the other option, and sends the cancellation. The arguments set by newInstance carry the
 * class id, the start string, the credits and the just-booked flag that decides how the start is
 * parsed. On success it posts ClassCancelled, stores the returned credits through updateCredits
 * and dismisses. On error it re-enables the button and shows the server's message or a generic
 * one.
 */
package com.fennotra.news.view.privateClasses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fennotra.news.R
import com.fennotra.news.databinding.PrivateClassesCancelDialogBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.executeRequest
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.TutorEvent
import java.text.DateFormat

/**
 * Asks why a private class is cancelled, cancels it on the server and tells the screens the class
 * is cancelled and how many credits the user now has.
 */
class CancelClassDialog : DialogFragment() {

    companion object {
        private const val KEY_CLASS_ID = "classId"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_CREDITS = "credits"
        private const val KEY_JUST_BOOKED = "isJustBooked"

        fun newInstance(classId: Int, startTime: String?, credits: Int, isJustBooked: Boolean) =
            CancelClassDialog().apply {
                arguments = bundleOf(
                    KEY_CLASS_ID to classId,
                    KEY_START_TIME to startTime,
                    KEY_CREDITS to credits,
                    KEY_JUST_BOOKED to isJustBooked
                )
            }
    }

    private var _binding: PrivateClassesCancelDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. The error callback below reads _binding
     * instead, because it can arrive after the view is gone.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PrivateClassesCancelDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val classId = args.getInt(KEY_CLASS_ID)
        val start = classStartDate(args.getString(KEY_START_TIME), args.getBoolean(KEY_JUST_BOOKED))
        vRefundText.text = getString(
            R.string.cancel_class_refund,
            start?.let { DateFormat.getDateInstance().format(it) + " " + Utility.timeFormatted(requireContext(), it) }.orEmpty(),
            args.getInt(KEY_CREDITS)
        )

        // The free-text field follows the other button, both when the dialog opens and on every
        // change in the group.
        vOtherText.setVisible(vOtherButton.isChecked)
        vRadioGroup.setOnCheckedChangeListener { _, _ -> vOtherText.setVisible(vOtherButton.isChecked) }
        vDiscardButton.setOnClickListener { dismiss() }
        vCancelClassButton.setOnClickListener {
            val reason = if (vOtherButton.isChecked) vOtherText.text.toString()
            else root.findViewById<RadioButton>(vRadioGroup.checkedRadioButtonId)?.text?.toString().orEmpty()
            // Disabled while the request runs, so repeated taps send only one cancellation.
            vCancelClassButton.isEnabled = false
            requireContext().executeRequest(
                Interactors.client.cancelPrivateClass(classId, reason),
                { credits ->
                    RxBus.post(TutorEvent.ClassCancelled(classId))
                    credits?.let { updateCredits(it.credits) }
                    dismiss()
                },
                errorListener = {
                    _binding?.vCancelClassButton?.isEnabled = true
                    Toast.makeText(requireContext(), it?.message ?: getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show()
                }
            )
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
