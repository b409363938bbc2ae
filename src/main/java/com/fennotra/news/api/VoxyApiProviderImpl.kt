/*
 * Each property getter asks RetrofitServiceProvider for a Retrofit instance bound to a base URL
 * from Vars and creates the service interface from it. Nothing is cached in this class, so every
 * read repeats the work.
 */
package com.fennotra.news.api

import com.fennotra.news.datalayer.RetrofitServiceProvider
import com.fennotra.news.datalayer.teachers.TeachersApi
import com.fennotra.news.mixin.Vars

class VoxyApiProviderImpl constructor(
    private val retrofitServiceProvider: RetrofitServiceProvider
) : VoxyApiProvider {

    override val videoSessionApi: VideoSessionApi
        get() = retrofitServiceProvider
            .getRetrofitService(
                Vars.meetingUrl
            ).create(
                VideoSessionApi::class.java
            )

    override val voxyActivitiesApi: VoxyApi
        get() = retrofitServiceProvider
            .getRetrofitService(
                Vars.activitiesUrl
            ).create(
                VoxyApi::class.java
            )

    /**
     * Takes a dedicated Retrofit instance from the provider instead of looking one up by URL.
     */
    override val voxyActivitiesFeedbackApi: VoxyApi
        get() = retrofitServiceProvider
            .activitiesFeedbackRetrofitService
            .create(
                VoxyApi::class.java
            )


    override val voxyResourceApi: VoxyApi
        get() = retrofitServiceProvider
            .getRetrofitService(
                Vars.resourceUrl
            ).create(
                VoxyApi::class.java
            )

    // Base URL without its trailing character
    override val voxyApi: VoxyApi
        get() = retrofitServiceProvider
            .getRetrofitService(
                Vars.BASE_URL!!.substring(0, Vars.BASE_URL!!.length - 1)
            ).create(
                VoxyApi::class.java
            )

    /**
     * Uses the same trimmed base URL as voxyApi, so "a/b/" becomes "a/b"; a null BASE_URL makes
     * this getter throw.
     */
    override val teachersApi: TeachersApi
        get() = retrofitServiceProvider
            .getRetrofitService(
                Vars.BASE_URL!!.substring(0, Vars.BASE_URL!!.length - 1)
            ).create(
                TeachersApi::class.java
            )
}
