/*
 * Keeps the word bank's filters, loaded words, server counts and translation in LiveData for the
 * screens that share this view model. setFilters stores the filters and calls refresh, which
 * clears the list and starts both a first page load and a count load. loadMore appends pages,
 * using the current list size as the offset, until the server's total is reached or a page comes
 * back empty. favourite, translate and markAsKnown each send one request in viewModelScope. Only a
 * successful favourite rewrites the list, and only a successful markAsKnown reloads the counts.
 */
package com.fennotra.news.view.wordbank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.WordCount
import com.fennotra.news.model.WordKnownObject
import com.fennotra.news.model.Words.Word
import java.util.Locale
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/**
 * The word bank: the user's words under the chosen filters, a page at a time, their total, stars,
 * translations, and the known / not known marks of the vocabulary review.
 */
class WordBankViewModel : ViewModel() {
    /**
     * Read from Interactors on every use rather than captured once, so each request uses whatever
     * client Interactors holds at that moment.
     */
    private val client get() = Interactors.client

    /** Strengths and categories are sent comma-separated; null leaves a filter out. */
    var strength: String? = null
        private set
    var category: String? = null
        private set
    var starred: Boolean? = null
        private set

    val words = MutableLiveData<List<Word>>(emptyList())
    /** The server's counts under the filters: all words, known and not known. */
    val counts = MutableLiveData<WordCount>()
    val loading = MutableLiveData(false)
    val error = MutableLiveData<Boolean>()
    val translation = MutableLiveData<Pair<Word, String>?>()
    private var hasMore = true

    fun setFilters(strengths: List<String>, categories: List<String>, onlyStarred: Boolean) {
        // For example, ["1", "3"] becomes "1,3", and an empty list joins to "" and becomes null.
        strength = strengths.joinToString(",").ifEmpty { null }
        category = categories.joinToString(",").ifEmpty { null }
        // Only true is kept; false becomes null, so the request leaves the starred filter out
        // rather than asking for unstarred words.
        starred = onlyStarred.takeIf { it }
        refresh()
    }

    fun refresh() {
        // Emptying the list makes the next page start at offset 0, and resetting hasMore lets
        // loadMore run again after an earlier page ended the list.
        words.value = emptyList()
        hasMore = true
        loadMore()
        loadCounts()
    }

    private fun loadCounts() {
        viewModelScope.launch {
            // A thrown error and an empty body both yield an empty WordCount, so observers of
            // counts still get a value.
            counts.value = runCatching { client.wordCount(strength, category, starred).awaitResponse().body() }.getOrNull() ?: WordCount()
        }
    }

    fun loadMore() {
        // Only one page request runs at a time; loading stays true until the launched coroutine
        // ends.
        if (loading.value == true || !hasMore) return
        loading.value = true
        viewModelScope.launch {
            // The offset is the number of words already held, so with 20 loaded the next page
            // starts at 20.
            runCatching { client.words(strength, category, starred, offset = words.value.orEmpty().size) }
                .onSuccess {
                    words.value = words.value.orEmpty() + it.results
                    // it.count is the server's total. With 40 of 45 held, another page is allowed;
                    // an empty page stops paging even when the total is larger.
                    hasMore = words.value.orEmpty().size < it.count && it.results.isNotEmpty()
                }
                .onFailure { error.value = true }
            // Reset after both success and failure, so a failed page doesn't block later calls.
            loading.value = false
        }
    }

    fun favourite(word: Word) {
        viewModelScope.launch {
            // The flipped value is sent; any exception becomes a null response.
            val response = runCatching { client.favourite(word.key, !word.favorite).awaitResponse() }.getOrNull()
            if (response?.isSuccessful != true) return@launch
            // Builds a new list in which each entry with the same key is a copy with the flipped
            // flag, so observers of words are notified.
            words.value = words.value.orEmpty().map { if (it.key == word.key) it.copy(favorite = !word.favorite) else it }
        }
    }

    fun translate(word: Word) {
        viewModelScope.launch {
            // The target is the device locale's language; a failure, a missing body or a null
            // translation leaves translation unchanged.
            runCatching { client.translate(word.text, targetLang = Locale.getDefault().language).awaitResponse().body()?.translation }
                .getOrNull()?.let { translation.value = word to it }
        }
    }

    fun markAsKnown(word: Word, isKnown: Boolean) {
        viewModelScope.launch {
            // The counts are reloaded because the known and not-known figures change; the word
            // list itself is not reloaded.
            runCatching { client.markAsKnown(WordKnownObject(word.key, isKnown)) }.onSuccess { loadCounts() }
        }
    }
}
