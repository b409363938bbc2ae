/*
 * A plain dialog that shows a given title and description in its own inflated layout; its single
 * button dismisses it.
 */
package com.fennotra.news.view.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.fennotra.news.databinding.HintDialogBinding

/** A hint: its title and text, closed with its button. */
class HintDialog(context: Context, private val title: String, private val description: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are filled in onCreate, so the texts appear once the dialog is first shown.
        val binding = HintDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.vTitle.text = title
        binding.vDescription.text = description
        binding.vNoButton.setOnClickListener { dismiss() }
    }
}
