/*
 * Track events; the single kind asks for the active units to be reloaded.
 */
package com.fennotra.news.model

sealed class TrackEvent {
    class ReloadActiveUnitsEvent : TrackEvent()
}
