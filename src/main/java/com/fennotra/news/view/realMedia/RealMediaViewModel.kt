package com.fennotra.news.view.realMedia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.AppController
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.MediaResource
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The practice resources that match the search text, the chosen media types (none chosen: all)
 * and the level range, PAGE_SIZE at a time; resources holds every page loaded so far.
 */
class RealMediaViewModel : VoxyViewModel() {
    private val _resources = MutableLiveData<VMResult<List<MediaResource>>>()
    val resources: LiveData<VMResult<List<MediaResource>>> = _resources

    val types = mutableSetOf<String>()
    var query = ""
    var minLevel = 0.0
    var maxLevel = 1.0
    var downloadedOnly = false

    private val loaded = mutableListOf<MediaResource>()
    private var total = 0
    private var busy = false
    /** Counts the reloads, so that a page asked for before the last one is dropped. */
    private var generation = 0

    fun reload() {
        generation++
        loaded.clear()
        total = 0
        busy = false
        load()
    }

    fun loadMore() {
        if (!busy && loaded.size < total) load()
    }

    private fun load() {
        busy = true
        _resources.value = VMResult.Loading
        val asked = generation
        launch {
            try {
                val page = if (downloadedOnly) storedResources() else withContext(Interactors.iCoroutine.IO) {
                    Interactors.client.getPracticeResources(
                        PAGE_SIZE, loaded.size, types.joinToString(","), query, minLevel, maxLevel
                    ).execute().body()?.let { it.count to it.results } ?: (0 to emptyList())
                }
                if (asked != generation) return@launch
                total = page.first
                loaded += page.second
                _resources.postValue(if (loaded.isEmpty()) VMResult.Empty else VMResult.Success(loaded.toList()))
            } catch (t: Throwable) {
                if (asked == generation) _resources.postValue(VMResult.Error)
            }
            if (asked == generation) busy = false
        }
    }

    /** The lessons kept on the device that match the filters. */
    private fun storedResources(): Pair<Int, List<MediaResource>> =
        AppController.get().realm.where(RLesson::class.java).findAll()
            .filter { (types.isEmpty() || it.mediaType in types) && it.title.contains(query, true) && it.quantum in minLevel..maxLevel }
            .map { MediaResource(it.id, it.title, it.mediaType, it.imageUrl) }
            .let { it.size to it }

    companion object {
        const val PAGE_SIZE = 20
        val MEDIA_TYPES = listOf("article", "conversation", "image", "video")
    }
}
