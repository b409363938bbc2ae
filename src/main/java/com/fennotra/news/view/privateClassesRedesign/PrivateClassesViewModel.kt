/*
 * Turns the cached user's available tutoring credits into text for the private classes header.
 */
package com.fennotra.news.view.privateClassesRedesign

import androidx.lifecycle.ViewModel
import com.fennotra.news.mixin.CacheManager

class PrivateClassesViewModel(private val cacheManager: CacheManager) : ViewModel(){
    fun getAvailableCredits() =
        cacheManager.user.tutoringCreditsAvailable.toString()
}
