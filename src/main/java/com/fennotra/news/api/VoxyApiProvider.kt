/*
 * Exposes the Retrofit service interfaces as properties; four of them share the VoxyApi type.
 */
package com.fennotra.news.api

import com.fennotra.news.datalayer.teachers.TeachersApi

interface VoxyApiProvider {

    val videoSessionApi: VideoSessionApi

    val voxyActivitiesApi: VoxyApi

    val voxyActivitiesFeedbackApi: VoxyApi

    val voxyResourceApi: VoxyApi

    val voxyApi: VoxyApi

    val teachersApi: TeachersApi

}
