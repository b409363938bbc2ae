/*
 * Retrofit endpoints that fetch a video session context for a class id; the one-to-one and group
 * variants differ only in the last path segment.
 */
package com.fennotra.news.api

import com.fennotra.news.model.VideoSessionContext
import retrofit2.http.GET
import retrofit2.http.Path

interface VideoSessionApi {

    @GET("/live-instruction/v0/streaming/get-token/{class_id}/1-1")
    suspend fun getPrivateClassVideoSessionContext(
        @Path("class_id") classId: Int
    ): VideoSessionContext

    @GET("/live-instruction/v0/streaming/get-token/{class_id}/group")
    suspend fun getGroupClassVideoSessionContext(
        @Path("class_id") classId: Int
    ): VideoSessionContext

}
