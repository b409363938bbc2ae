package com.fennotra.news.datalayer.teachers

import retrofit2.http.GET
import retrofit2.http.Query

interface TeachersApi {

    /**
     * One page of the teachers of a learning language; offset counts teachers, not pages.
     */
    @GET("api/v0/teachers/")
    suspend fun getTeachersByPage(
        @Query("learning_language") learningLanguage: Int?,
        @Query("time_zone") timeZone: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): TeachersPage
}
