/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. On each method, the
 * annotations give the verb and relative path, and they say how each argument becomes a path
 * segment, query pair, form field, multipart part or serialized body. Three call styles are used
 * side by side. Suspend functions return the decoded body and throw on a non-2xx status. Methods
 * returning Call give back an object the caller must execute or enqueue. Methods returning
 * Observable send the request only when subscribed. Many user-scoped methods take their id by
 * default from UserInteractor, read at each call, so that state must be set first.
 */
package com.fennotra.news.api

import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ActivityConfigResponse
import com.fennotra.news.model.ActivityLab
import com.fennotra.news.model.ActivityLabAvailableType
import com.fennotra.news.model.ActivityLabResponse
import com.fennotra.news.model.AppointmentResponse
import com.fennotra.news.model.AvailableTeachers
import com.fennotra.news.model.BaseResponse
import com.fennotra.news.model.Catalog
import com.fennotra.news.model.CatalogRecommendationFeedback
import com.fennotra.news.model.Country
import com.fennotra.news.model.Credits
import com.fennotra.news.model.Curriculum
import com.fennotra.news.model.CurriculumId
import com.fennotra.news.model.FeatureConfigurations
import com.fennotra.news.model.Features
import com.fennotra.news.model.ForgotPasswordRequest
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.GroupClassResponse
import com.fennotra.news.model.Language
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.MediaResource
import com.fennotra.news.model.ModuleRequest
import com.fennotra.news.model.MonthlyProgress
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.OktaTokenResponse
import com.fennotra.news.model.Orientation
import com.fennotra.news.model.Overview
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.ProgressResponse
import com.fennotra.news.model.RecommendationsResponse
import com.fennotra.news.model.Registration
import com.fennotra.news.model.ScheduleResponse
import com.fennotra.news.model.Scores
import com.fennotra.news.model.SetPasswordRequest
import com.fennotra.news.model.SharedLesson
import com.fennotra.news.model.ShortModuleRequest
import com.fennotra.news.model.TimeOnTaskObject
import com.fennotra.news.model.Track
import com.fennotra.news.model.TrackListResponse
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.model.TranslateModel
import com.fennotra.news.model.TranslateRequest
import com.fennotra.news.model.TranslateResponse
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.UpdatePasswordRequest
import com.fennotra.news.model.UpdatedUser
import com.fennotra.news.model.User
import com.fennotra.news.model.UserCatalog
import com.fennotra.news.model.UserCreds
import com.fennotra.news.model.UserInstance
import com.fennotra.news.model.UserProgress
import com.fennotra.news.model.UserVPAs
import com.fennotra.news.model.VoxyUnit
import com.fennotra.news.model.VpaAnswer
import com.fennotra.news.model.VpaLesson
import com.fennotra.news.model.VpaScores
import com.fennotra.news.model.WordCount
import com.fennotra.news.model.WordKnownObject
import com.fennotra.news.model.Words
import com.fennotra.news.model.activityLabActivities.ActivityLabQuizProgress
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchLab
import com.fennotra.news.model.activityLabActivities.meaningMatch.MeaningMatchLab
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.model.activityLabActivities.pictureHunt.PictureHuntLab
import com.fennotra.news.model.activityLabActivities.pronunciation.PronunciationLab
import com.fennotra.news.model.activityLabActivities.pronunciation.PronunciationPostRecordResponse
import com.fennotra.news.model.activityLabActivities.readingQuiz.ReadingQuizLab
import com.fennotra.news.model.activityLabActivities.spelling.SpellingLab
import com.fennotra.news.model.activityLabActivities.writing.WritingAnswer
import com.fennotra.news.model.activityLabActivities.writing.WritingLab
import com.fennotra.news.model.activityLabActivities.writing.WritingPostAnswerResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths without a leading slash resolve against the base URL's path. Paths starting with "/"
 * resolve from the host root instead, so the two forms reach the same server path only when the
 * base URL has no path of its own.
 */
interface VoxyApi {

    /**
     * The default reads naProgressId with !!, so calling this without an argument throws
     * NullPointerException while that id is null; passing progressId explicitly avoids the read
     * entirely.
     */
    @GET("api/v0/needs-analysis-progresses/{needs_analysis_progress_id}")
    suspend fun getNeedsAnalysisProgress(
        @Path("needs_analysis_progress_id") progressId: Int = UserInteractor.user.naProgressId!!
    ): NeedsAnalysisProgress

    /**
     * Same request as getNeedsAnalysisProgress, with the same !! default, but it returns a Call
     * for code that is not in a coroutine; nothing is sent until execute or enqueue.
     */
    @GET("api/v0/needs-analysis-progresses/{needs_analysis_progress_id}")
    fun getNeedsAnalysisProgressCall(
        @Path("needs_analysis_progress_id") progressId: Int = UserInteractor.user.naProgressId!!)
            : Call<NeedsAnalysisProgress>

    /**
     * Kotlin default arguments are evaluated on the caller side at each call, so Retrofit only
     * ever sees the resolved id, never the default expression.
     */
    @GET("api/v0/overview/{user_id}")
    fun getOverview(@Path("user_id") userId: Int = UserInteractor.id): Call<Overview>

    @GET("api/v0/users/{user_id}")
    suspend fun getUserInfo(
        @Path("user_id") userId: Int = UserInteractor.id
    ): User

    @GET("api/v0/users/{user_id}/monthly-progress")
    suspend fun getMonthlyProgress(@Path("user_id") userId: Int = UserInteractor.id): MonthlyProgress

    /**
     * Because the defaulted source comes before the required target, a caller that wants the "en"
     * default must pass target by name, e.g. translate("dog", targetLang = "es") sends
     * q=dog&source=en&target=es.
     */
    @GET("api/v0/wordbank_translate")
    fun translate(
        @Query("q") word: String,
        @Query("source") sourceLang: String = "en",
            @Query("target") targetLang: String) : Call<TranslateModel>

    /**
     * Returns the raw ResponseBody; the caller owns it and should close it to release the
     * connection.
     */
    @POST("api/v0/wordbank_mark_as_known/")
    suspend fun markAsKnown(@Body wordKnownObject: WordKnownObject): ResponseBody

    @POST("api/v0/time-on-tasks/")
    suspend fun timeSpentOnTask(@Body timeOnTask: TimeOnTaskObject): ResponseBody

    /**
     * The key is placed in the path with default encoding, so any "/" in it is sent as %2F rather
     * than adding a path segment.
     */
    @PATCH("api/v0/wordbank_favorite/{string_key}/")
    fun favourite(
        @Path("string_key") key: String,
            @Query("favorite") isFlagged: Boolean) : Call<ResponseBody>

    /**
     * Retrofit leaves out query parameters whose value is null, so the three filters appear only
     * when given. For example, words(starred = true) sends
     * starred=true&limit=20&offset=0&sort=strength.
     */
    @GET("api/v0/wordbank")
    suspend fun words(
        @Query("strength") strength: String? = null,
            @Query("category") category: String? = null,
            @Query("starred") starred: Boolean? = null,
            @Query("limit") limit: Int = 20,
            @Query("offset") offset: Int = 0,
            @Query("sort") sort: String = "strength"
    ): Words

    /**
     * Takes the same three optional filters as words, with the same omission of nulls, so passing
     * identical filters to both keeps the counts consistent with the listed page.
     */
    @GET("api/v0/wordbank_counts")
    fun wordCount(
        @Query("strength") strength: String? = null,
            @Query("category") category: String? = null,
            @Query("starred") starred: Boolean? = null
    ): Call<WordCount>

    /**
     * A null offset drops the offset pair, while all other parameters are required. The quantum
     * bounds are sent as decimal strings, e.g. 0.25 becomes min_quantum=0.25.
     */
    @GET("api/v0/resources/")
    fun getPracticeResources(
        @Query("limit") limit: Int,
            @Query("offset") offset: Int?,
            @Query("media_type") mediaType: String,
            @Query ("q") title: String,
            @Query ("min_quantum") minLevel: Double,
            @Query ("max_quantum") maxLevel: Double): Call<BaseResponse<MediaResource>>

    @GET("api/v0/orientation/{user_id}/")
    suspend fun getOrientation(@Path("user_id") userId: Int = UserInteractor.id): Orientation

    /**
     * Posts a serialized TranslateRequest to a path separate from the wordbank_translate GET used
     * by translate.
     */
    @POST("translate/")
    suspend fun postTranslation(@Body translate: TranslateRequest): TranslateResponse

    /**
     * Paging is done by offset and limit; for example, offset=20 with limit=10 requests the third
     * page of ten.
     */
    @GET("api/v1/activity-lab-resources/")
    fun getActivityLabs(
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("activity_type_filter") activityTypeFilter: String): Call<ActivityLabResponse>

    /**
     * The leading slash makes this resolve from the host root, unlike the sibling per-type lab
     * lookups below, which resolve under the base URL path.
     */
    @GET("/api/v1/activities/by-resource/{resource_id}/")
    suspend fun getActivityLabById(@Path("resource_id") resourceId: String): ActivityLab

    /**
     * Each of the following lab lookups appends a type segment to the same by-resource path and
     * decodes into that type's own model, so the segment and the return type must be changed
     * together.
     */
    @GET("api/v1/activities/by-resource/{resource_id}/spelling")
    suspend fun getSpellingLabById(@Path("resource_id") id: String): SpellingLab

    @GET("api/v1/activities/by-resource/{resource_id}/picture-hunt")
    suspend fun getPictureHuntLabById(@Path("resource_id") id: String): PictureHuntLab

    @GET("api/v1/activities/by-resource/{resource_id}/reading-quiz")
    suspend fun getReadingQuizLabById(@Path("resource_id") id: String): ReadingQuizLab

    @GET("api/v1/activities/by-resource/{resource_id}/meaning-match")
    suspend fun getMeaningMatchLabById(@Path("resource_id") id: String): MeaningMatchLab

    @GET("api/v1/activities/by-resource/{resource_id}/info-match")
    suspend fun getInfoMatchLabById(@Path("resource_id") id: String): InfoMatchLab

    @GET("api/v1/activities/by-resource/{resource_id}/pronunciation")
    suspend fun getPronunciationLabById(@Path("resource_id") id: String): PronunciationLab

    @GET("api/v1/activities/by-resource/{resource_id}/writing")
    suspend fun getWritingLabById(@Path("resource_id") id: String): WritingLab
    
    /**
     * Observable variant of getPracticeResource; it needs an RxJava call adapter registered on the
     * Retrofit instance, and the request is sent only when something subscribes.
     */
    @GET("explore/{resourceId}")
    fun getPracticeResourceRx(
            @Path("resourceId") resourceId: String): Observable<Lesson>

    @GET("explore/{resourceId}")
    suspend fun getPracticeResource(
            @Path("resourceId") resourceId: String): Lesson

    /**
     * Carries no parameters; the server works out the user from the session the HTTP client sends.
     */
    @GET("progress")
    fun getProgress(): Observable<ProgressResponse>

    @GET("scores")
    fun getScores(): Observable<Scores>

    /**
     * The status filter is written into the path literal, so it is always sent and cannot be
     * changed per call.
     */
    @GET("tracks?status=active")
    fun getActiveTracks(): Observable<TrackListResponse>

    /**
     * Despite the name, this is a GET; it returns a list of track summaries rather than a single
     * track.
     */
    @GET("track/{trackId}/shuffle")
    fun swapTrack(@Path("trackId") trackId: String): Observable<List<TrackSummary>>

    /**
     * Rx and suspend forms of the same track test request; both decode into AchievementTest.
     */
    @GET("track/{trackId}/test")
    fun getTrackTestRx(@Path("trackId") trackId: String): Observable<AchievementTest>

    @GET("track/{trackId}/test")
    suspend fun getTrackTest(@Path("trackId") trackId: String): AchievementTest

    @GET("track/{trackId}")
    fun getTrackRx(@Path("trackId") trackId: String): Observable<Track>

    @GET("track/{trackId}")
    suspend fun getTrack(@Path("trackId") trackId: String): Track

    @GET("logout")
    fun logout(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("email/send-auth-token")
    suspend fun passwordlessSignIn(
        @Field("email")email: String,
        @Field("mobile_url_requester") mobileUrlRequester: String,
        @Field("mobile_url_domain") mobileUrlDomain: String): ResponseBody

    /**
     * correct is sent as an integer field, and null values for key or complete leave those fields
     * out of the form. Returning Response lets the caller read the status code instead of catching
     * an exception.
     */
    @FormUrlEncoded
    @POST("track/{trackId}/test/answer")
    suspend fun setAchievementQuestionComplete(
            @Path("trackId") trackId: String,
            @Field("string_key") key: String?,
            @Field("correct") correct: Int,
            @Field("seconds_elapsed") seconds: Int,
            @Field("complete") complete: Boolean?): Response<ResponseBody>

    /**
     * All four filters are nullable and dropped when null, so a call with no arguments sends plain
     * "availability" with no query string.
     */
    @GET("availability")
    fun getTeachersAvailability(
            @Query ("duration") duration: Int? = null,
            @Query ("date") date: String? = null,
            @Query("time") time: String? = null,
            @Query("teacher") teacherId: String? = null
    ): Call<AvailableTeachers>

    @GET("activity")
    fun getActivities(): Call<ActivityConfigResponse>

    /**
     * Cancelling returns a Credits object, so the caller receives the updated credit state in the
     * same round trip.
     */
    @FormUrlEncoded
    @POST("appointment/cancel")
    fun cancelPrivateClass(
            @Field("_id") id: Int,
            @Field("reason") reason: String): Call<Credits>

    @FormUrlEncoded
    @POST("appointment/read")
    fun setFeedbackRead(@Field("_id") id: String): Call<ResponseBody>

    /**
     * duration is sent as an integer and every other field as a string; datetime and topics go
     * through without any formatting in this layer.
     */
    @FormUrlEncoded
    @POST("appointment/schedule")
    fun bookTutoringAppointment(
            @Field("tutor_id") specialistId: String,
            @Field("duration") duration: Int,
            @Field("datetime") dateTime: String,
            @Field("focus") focus: String,
            @Field("topics") topics: String): Call<ScheduleResponse>

    @GET("appointment/feedback")
    fun getPrivateClassFeedback(): Call<AppointmentResponse>

    @FormUrlEncoded
    @POST("appointment/feedback")
    fun submitTeacherFeedback(
            @Field("_id") id: String,
            @Field("helpful") helpful: Boolean,
            @Field("comments") comments: String): Call<ResponseBody>

    /**
     * All five fields are required and sent as form data; a non-2xx reply throws from the suspend
     * call instead of returning a Registration.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("api_key") key: String,
            @Field("language") language: String,
            @Field("auth_token") authToken: String): Registration

    @POST("activity/complete")
    fun sendActivityComplete(@Body record: ActivityCompleteInfo): Call<ResponseBody>

    /**
     * Multipart upload. Parts that are RequestBody are named through the annotation, while the
     * MultipartBody.Part carries its own Content-Disposition header, so its annotation must stay
     * unnamed.
     */
    @Multipart
    @POST("api/v0/score-word/")
    suspend fun postPronunciationRecord(
            @Part("text") text: RequestBody,
            @Part("user_id") userId: RequestBody,
            @Part file: MultipartBody.Part,
            @Part("activity_slug") activitySlug: RequestBody
    ): PronunciationPostRecordResponse

    @POST("api/v1/activities/evaluate/writing")
    suspend fun postWritingAnswer(@Body userAnswer: WritingAnswer): WritingPostAnswerResponse

    /**
     * Response<Void> reports only the status, and its body is always null.
     * postActivityLabQuizProgress posts to the same path with a different body type.
     */
    @POST("api/v1/activities/process-activity-input-data")
    suspend fun postActivityLabProgress(@Body activityProgress: ActivityLabProgress): Response<Void>

    /**
     * A suspend function with no return type: the response body is discarded, but a non-2xx status
     * still throws.
     */
    @POST("/api/v0/users/{user_id}/dismiss-vpa")
    suspend fun dismissVpa(@Path("user_id") userId: Int = UserInteractor.id)

    @GET("/guide/api/vpa_scores/")
    suspend fun getVpaScores(): List<VpaScores>

    /**
     * A null difficulty leaves the field out, which yields a form-encoded POST with an empty body.
     */
    @FormUrlEncoded
    @POST("activities/api/set-assessment-level-for-initial-vpa/")
    suspend fun setInitialVpa(@Field("difficulty") difficulty: String?): ResponseBody

    @GET("activities/api/get-vpa-lesson")
    suspend fun getVpaLesson(): VpaLesson

    @POST("activities/api/answer-vpa-question/")
    suspend fun sendVpaAnswer(@Body vpaAnswer: VpaAnswer): ResponseBody

    @POST("api/v1/activities/process-activity-input-data")
    suspend fun postActivityLabQuizProgress(@Body activityProgress: ActivityLabQuizProgress): Response<Void>


    /**
     * Returns Response<Void>, so whether enrolment succeeded is decided by the caller checking
     * isSuccessful rather than by an exception.
     */
    @FormUrlEncoded
    @POST("post-enroll")
    suspend fun postEnroll(
            @Field("first_name") firstName: String,
            @Field("last_name") lastName: String,
            @Field("email") email: String,
            @Field("native_language") nativeLanguage: String,
            @Field("access_code") accessCode: String,
            @Field("phone_number") phoneNumber: String,
            @Field("password") password: String
    ): Response<Void>

    @FormUrlEncoded
    @POST("api/v0/curriculum-progresses/")
    suspend fun enrollUserInCurricula(
            @Field("curriculum") curriculumId: Int
    ) : Response<Void>

    /**
     * This overload and the next share a name and are chosen by argument type: a Boolean lists
     * curricula filtered by public, and an Int fetches one curriculum by id.
     */
    @GET("api/v0/curricula")
    suspend fun getCurriculum(
            @Query("public") public: Boolean
    ): BaseResponse<Curriculum>


    @GET("api/v0/curricula/{curriculum_id}")
    suspend fun getCurriculum(
            @Path("curriculum_id") curriculumId: Int
    ): Curriculum

    @GET("api/v0/curricula/{curriculum_id}/units")
    suspend fun getCurriculumUnit(
            @Path("curriculum_id") curriculumId: Int
    ): BaseResponse<VoxyUnit>

    @GET("/api/v0/units/{id}/")
    suspend fun getUnit(@Path("id") unitId: Int): VoxyUnit

    /**
     * The filter is sent as the literal string "True" by default.
     */
    @GET("/api/v0/units/")
    fun getUnits(@Query("exclude_curricula_units") excludeCurriculaUnits: String = "True"): Call<BaseResponse<VoxyUnit>>

    /**
     * A POST whose inputs are all query parameters and which has no body. contentType and type
     * both map to content_type, so giving both sends two content_type pairs. status and type are
     * marked encoded, meaning their values are inserted as-is without percent-encoding.
     */
    @POST("api/v0/catalog-content/")
    suspend fun getCatalog(@Query("query") query: String? = null,
                           @Query("content_type") contentType: String? = null,
                           @Query("min_quantum") minQuantum: Double = 0.0,
                           @Query("max_quantum") maxQuantum: Double = 1.0,
                           @Query("offset") offset: Int = 0,
                           @Query("limit") limit: Int = 10,
                           @Query(value = "status", encoded = true)
                           status: String? = null,
                           @Query(value = "content_type", encoded = true)
                           type: String? = null): BaseResponse<Catalog>

    @GET("api/v0/languages/")
    suspend fun getLanguages(): List<Language>

    @GET("api/v0/countries/")
    suspend fun getCountries(): List<Country>

    @GET("api/v0/feature-flags")
    suspend fun getFeatures(): Features

    @GET("/api/v0/feature-configurations/")
    suspend fun getFeatureConfigurations(): BaseResponse<FeatureConfigurations>

    @GET("api/v0/user_vpas/")
    fun getUserVPAs(@Query("user_id") userId: Int = UserInteractor.id): Call<BaseResponse<UserVPAs>>

    /**
     * The required unitProgressId comes first and the defaulted userId second, so a caller can
     * pass just the unit progress id positionally.
     */
    @PUT("api/v0/users/{user_id}/unit-progresses/{unit_progress_id}/shuffle")
    suspend fun shuffleUnit(
            @Path("unit_progress_id") unitProgressId: String,
            @Path("user_id") userId: Int = UserInteractor.id
    ): UnitProgress

    /**
     * This overload and the non-suspend one below share the path. This one sends a CurriculumId
     * body; the other takes only the unit id and returns a Call.
     */
    @POST("api/v0/units/{unitId}/unit-progresses/")
    suspend fun setActiveUnit(
        @Path("unitId") unitId: Int,
        @Body curriculumId: CurriculumId
    ): ResponseBody

    @POST("api/v0/units/{unitId}/unit-progresses/")
    fun setActiveUnit(
            @Path("unitId") unitId: Int): Call<ResponseBody>

    /**
     * With a single positional Int, Kotlin picks this overload because it needs no default
     * arguments. To reach the user-scoped overload below, call it with no arguments or name userId
     * or active.
     */
    @GET("api/v0/units/{unitId}/unit-progresses/")
    suspend fun getUnitProgress(
            @Path("unitId") unitId: Int
    ): BaseResponse<UnitProgress>

    /**
     * A POST driven only by a query parameter; the seed is a unit progress id, not a unit id.
     */
    @POST("api/v0/recommend-unit/")
    suspend fun getRecommendedUnits(@Query ("seed_unit_progress") unitProgressId: Int): List<UnitProgress>

    /**
     * A null active drops the filter, so both active and inactive unit progresses are listed.
     */
    @GET("api/v0/users/{user_id}/unit-progresses")
    suspend fun getUnitProgress(
            @Path("user_id") userId: Int = UserInteractor.id,
            @Query("active") active: Boolean? = null
    ): BaseResponse<UnitProgress>

    @GET("/api/v0/users/{user_id}/assignment-progresses")
    suspend fun getAssignments(
            @Path("user_id") userId: Int = UserInteractor.id
    ): BaseResponse<SharedLesson>

    @GET("api/v0/users/{user_id}/catalog-content/")
    suspend fun getUserCourses(
            @Path("user_id") userId: Int = UserInteractor.id
    ): List<UserCatalog>

    @GET("api/v0/private-classes/")
    suspend fun getPrivateClasses(): BaseResponse<PrivateClass>

    @POST("api/v0/group-classes/{groupClassId}/cancel/")
    fun cancelGroupClass(
            @Path("groupClassId") classId: Int): Call<GroupClass>

    @POST("api/v0/group-classes/{groupClassId}/reserve/")
    fun reserveGroupClass(
            @Path("groupClassId") classId: Int): Call<GroupClass>

    /**
     * status defaults to "available", so callers that want other classes must pass it. A null day,
     * start or end time is omitted.
     */
    @GET("api/v0/group-classes/")
    suspend fun groupClasses(
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("days") day: String? = null,
            @Query("status") status: String = "available",
            @Query("start_time") startTime: String? = null,
            @Query("end_time") endTime: String? = null
    ): BaseResponse<GroupClass>

    /**
     * Unlike cancel and reserve, which return Call, this suspend form returns Response so the
     * caller can inspect failure codes without catching an exception.
     */
    @POST("api/v0/group-classes/{groupClassId}/join/")
    suspend fun joinGroupClass(
            @Path("groupClassId") classId: Int
    ): Response<GroupClassResponse>

    /**
     * Uses a form PATCH with active defaulted to false to switch the unit progress off; the
     * track_id segment takes the progress id as a string.
     */
    @FormUrlEncoded
    @PATCH("/api/v0/units/{unitId}/unit-progresses/{track_id}/")
    suspend fun deleteActiveUnit(
        @Path("unitId") unitId: Int,
        @Path("track_id") trackId: String,
        @Field("active") active: Boolean = false
    ): ResponseBody

    @POST("/api/v0/catalog-recommendations-feedback/")
    suspend fun catalogRecommendationsFeedback(
            @Body record: CatalogRecommendationFeedback
    )

    @PUT("/api/v0/assignment-progresses/{id}/dismiss/")
    suspend fun dismissAssignment(
            @Path("id") id: Int
    ): SharedLesson

    /**
     * The body is the first parameter and the id is defaulted, so callers pass only the request
     * object. setPassword below follows the same shape.
     */
    @PUT("/api/v0/update-password/{id}")
    suspend fun updatePassword(
        @Body body: UpdatePasswordRequest,
        @Path("id") id: Int = UserInteractor.id
    ): Response<Void>

    @PUT("/api/v0/set-password/{id}")
    suspend fun setPassword(
        @Body body: SetPasswordRequest,
        @Path("id") id: Int = UserInteractor.id
    ): Response<Void>

    @POST("/api/v0/reset-password/")
    suspend fun forgotPassword(
        @Body body: ForgotPasswordRequest
    ): Response<Void>

    /**
     * The quantum range defaults to the full 0.0 to 1.0 span, with the first 20 results.
     */
    @GET("/api/v0/lesson-recommendations/")
    suspend fun getLessonRecommendations(
        @Query("min_quantum") minQuantum: Double = 0.0,
        @Query("max_quantum") maxQuantum: Double = 1.0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): RecommendationsResponse

    /**
     * Sends a UserProgress object as a partial PATCH on the same user resource that updateUser
     * patches with UpdatedUser.
     */
    @PATCH("api/v0/users/{user_id}")
    fun setUserReadTerms(
            @Body readTerms: UserProgress,
            @Path("user_id") userId: Int = UserInteractor.id
    ): Call<Void>

    @GET("u/accept-terms-and-conditions/")
    suspend fun agreePolicy(): Response<Void>

    @GET("/api/v0/units/{id}/resources/search/")
    suspend fun getUnitResources(
        @Path("id") unitId: Int,
        @Query("limit") limit: Int = 10
    ): BaseResponse<MediaResource>

    /**
     * Posts credentials to a root-relative authentication path and decodes the token reply.
     * retrieveToken below sends the identical request.
     */
    @POST("/authentication/authn")
    suspend fun authWithPassword(
        @Body body: UserCreds
    ): OktaTokenResponse

    /**
     * checkUser and checkOrg both decode into UserInstance but look up different keys, a user id
     * or an organization slug, both passed as path strings.
     */
    @GET("/api/v0/authentication/organization/user/{id}/")
    suspend fun checkUser(
        @Path("id") id: String
    ): UserInstance

    @GET("/api/v0/authentication/organization/slug/{id}/")
    suspend fun checkOrg(
        @Path("id") id: String
    ): UserInstance

    @POST("/authentication/authn")
    suspend fun retrieveToken(
        @Body body: UserCreds
    ): OktaTokenResponse

    @PATCH("api/v0/users/{user_id}")
    suspend fun updateUser(
        @Body user: UpdatedUser,
        @Path("user_id") userId: Int = UserInteractor.id
    ): User

    @GET("api/v1/activities/available-types/")
    suspend fun getAvailableActivityLabsTypes(): List<ActivityLabAvailableType>

    /**
     * Two overloads share this endpoint and differ only in body type, ShortModuleRequest or
     * ModuleRequest. The compile-time type of the argument chooses the overload and so decides
     * which body is serialized.
     */
    @PUT("api/v0/module-progresses/{module_progress_id}/")
    fun updateModuleProgress(
            @Body module: ShortModuleRequest,
            @Path("module_progress_id") moduleId: Int
    ): Call<ResponseBody>

    @PUT("api/v0/module-progresses/{module_progress_id}/")
    fun updateModuleProgress(
            @Body module: ModuleRequest,
            @Path("module_progress_id") moduleId: Int
    ): Call<ResponseBody>

    /**
     * Being const, these path templates can be used as annotation arguments. They match the
     * templates written out in the updateUser and setActiveUnit annotations.
     */
    companion object{
        const val user = "api/v0/users/{user_id}"
        const val unitProgresses = "api/v0/units/{unitId}/unit-progresses/"
    }
}
