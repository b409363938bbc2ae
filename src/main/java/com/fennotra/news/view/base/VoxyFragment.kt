package com.fennotra.news.view.base

import androidx.fragment.app.Fragment
import com.fennotra.news.mixin.BusSubscriptions

open class VoxyFragment : Fragment {
    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /** This fragment's subscriptions to the app's event bus. */
    val bus by lazy { BusSubscriptions(this) }
}
