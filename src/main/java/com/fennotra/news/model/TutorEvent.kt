/*
 * Tutoring events: a new booking, an updated credit count, or the id of a cancelled class.
 */
package com.fennotra.news.model

sealed class TutorEvent {
    class NewClassBooked : TutorEvent()
    data class UserCreditsUpdated(val credits: Int) : TutorEvent()
    data class ClassCancelled(val classId: Int) : TutorEvent()
}
