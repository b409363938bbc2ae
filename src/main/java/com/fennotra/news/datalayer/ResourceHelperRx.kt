/*
 * Serves one resource's content to the screens that show it and swaps that content in place as it
 * arrives. The lesson-id constructor reads DataHelper's shared lessons map first. On a miss it
 * fetches in the background, stores the lesson into that map, and sets it on the main thread while
 * driving loadingState. The init*Lab methods instead replace the resource with lab data, pulling
 * keywords, text, audio or hotspots out of the lab's capabilities through initLab. unsubscribe
 * disposes a pending fetch so its callback no longer runs.
 */
package com.fennotra.news.datalayer

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.AppController
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyResource
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchLab
import com.fennotra.news.model.activityLabActivities.infoMatch.InfoMatchQuestion
import com.fennotra.news.model.activityLabActivities.meaningMatch.MeaningMatchLab
import com.fennotra.news.model.activityLabActivities.pictureHunt.PictureHuntLab
import com.fennotra.news.model.activityLabActivities.pronunciation.PronunciationLab
import com.fennotra.news.model.activityLabActivities.readingQuiz.ReadingQuizLab
import com.fennotra.news.model.activityLabActivities.spelling.SpellingLab
import com.fennotra.news.model.activityLabActivities.writing.WritingLab
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The content of one resource (a lesson's text, audio, words and quizzes, or an activity lab). Built
 * from a lesson id, it loads the lesson from the server in the background unless it was loaded
 * before; loadingState is 1 while loading, 0 once loaded and -1 when loading failed.
 */
class ResourceHelperRx(private var resource: VoxyResource) {
    val id: String get() = resource.id
    val title get() = resource.title
    val intro get() = resource.intro
    /**
     * Lab text takes precedence once an init*Lab call has set it. If that text's body is null, the
     * resource's own body is returned instead.
     */
    val body get() = labText?.body ?: resource.body
    val audio get() = resource.audio
    val video get() = resource.video
    val strings: List<VoxyString>? get() = resource.strings
    val quiz: List<Quiz>? get() = resource.quiz
    val hotspots: List<HotSpot>? get() = resource.hotspots

    var levelName: String = ""
    var idFromService: Int = 0

    /** The activity lab this resource belongs to (one of the *Lab models), once known. */
    var lab: java.io.Serializable? = null
    var infoMatchQuestions: List<InfoMatchQuestion>? = null
    var activityLabKeywords: List<ActivityLabKeyword>? = null
    private var labText: ActivityLabText? = null
    /** The string resource of each feedback key of the reading quiz. */
    var readingQuizFeedback: Map<String, Int> = emptyMap()

    /**
     * Starts at 0, so a helper built directly from a resource, or from a lesson already in the
     * map, never reports loading.
     */
    val loadingState = MutableLiveData(0)
    private var subscription: Disposable? = null

    /**
     * Uses the same map instance that DataHelper.loadLesson fills, so a lesson fetched here is
     * reused by later helpers for the same id.
     */
    constructor(lessonId: String) : this(VoxyResource(id = lessonId)) {
        val lessons = AppController.get().dataHelper.lessons
        val lesson = lessons[lessonId]
        if (lesson != null) {
            setLesson(lesson)
        } else {
            loadingState.value = 1
            // Results are delivered through the mainThread scheduler because MutableLiveData's
            // value setter must run on the main thread. Either callback then sets loadingState to
            // 0 or -1.
            subscription = Interactors.getResourceClient().getPracticeResourceRx(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe({ setLesson(it.also { l -> lessons[lessonId] = l }) }) { loadingState.value = -1 }
        }
    }

    private fun setLesson(lesson: Lesson) {
        // Keeps the id the helper was built with, since the lesson's resource may carry another
        // id. A null resource becomes an empty VoxyResource with that id.
        resource = (lesson.resource ?: VoxyResource()).copy(id = resource.id)
        loadingState.value = 0
    }

    /**
     * Reads 0 when the LiveData holds null.
     */
    fun getLoadingState(): Int = loadingState.value ?: 0

    fun unsubscribe() {
        subscription?.dispose()
    }

    fun setImgPreview(view: ImageView) = ImageInteractor.setImage(resource.photoUrls?.imgresPreview, view, degreeImage = true)

    /**
     * The given string's own audio comes first. Otherwise the audio of the resource string with
     * the same key is used, and the result is null if neither has one.
     */
    fun getAudioUrlForString(string: VoxyString): String? =
        string.audio ?: strings?.firstOrNull { it.key == string.key }?.audio

    fun getActivityLabResourceCopyright() = labText?.copyright

    fun getActivityLabAuthor() = labText?.author

    fun getActivityLabPublishedDate() = labText?.publishedDate

    /**
     * Shared by every init*Lab method. It replaces the resource, the lab, the keywords and the lab
     * text that body and the getActivityLab* getters read later.
     */
    private fun initLab(resource: VoxyResource, lab: java.io.Serializable, keywords: List<ActivityLabKeyword>?, text: ActivityLabText?) {
        this.resource = resource
        this.lab = lab
        activityLabKeywords = keywords
        labText = text
    }

    fun initPictureHuntLab(resource: VoxyResource, lab: PictureHuntLab) {
        val capabilities = lab.capabilities
        // The lab's own image comes first; otherwise the resource's preview URL is reused, and
        // either may be null.
        val picture = VoxyResource.PhotoUrls(capabilities?.image?.url ?: resource.photoUrls?.imgresPreview)
        initLab(resource.copy(hotspots = capabilities?.hotspots.orEmpty(), photoUrls = picture), lab, capabilities?.keywords, capabilities?.text)
    }

    fun initInfoMatchLab(resource: VoxyResource, lab: InfoMatchLab) {
        val capabilities = lab.capabilities
        // labText is always non-null here, even when capabilities.body is null. In that case body
        // still falls back to the resource's body through the elvis in its getter.
        initLab(resource.copy(audio = capabilities?.audioUrl), lab, capabilities?.keywords, ActivityLabText(body = capabilities?.body))
        infoMatchQuestions = capabilities?.questions
    }

    fun initReadingQuizLab(resource: VoxyResource, lab: ReadingQuizLab, feedbackToTranslation: Map<String, Int>) {
        initLab(resource, lab, lab.capabilities?.keywords, lab.capabilities?.text)
        readingQuizFeedback = feedbackToTranslation
    }

    fun initPronunciationLab(resource: VoxyResource, lab: PronunciationLab) =
        initLab(resource, lab, lab.capabilities?.keywords, lab.capabilities?.text)

    fun initMeaningMatchLab(resource: VoxyResource, lab: MeaningMatchLab) =
        initLab(resource, lab, lab.capabilities?.keywords, lab.capabilities?.text)

    fun initWritingLab(resource: VoxyResource, lab: WritingLab) =
        initLab(resource, lab, lab.capabilities?.keywords, lab.capabilities?.text)

    /**
     * Replaces the resource's audio with the lab's audio URL, which is null when the lab has no
     * audio.
     */
    fun initSpellingLab(resource: VoxyResource, lab: SpellingLab) =
        initLab(resource.copy(audio = lab.capabilities?.audio?.url), lab, lab.capabilities?.keywords, lab.capabilities?.text)

    companion object {
        // Runs each task by posting it to a Handler on the main looper, so anything observed on it
        // executes on the UI thread.
        private val mainThread = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }
    }
}
