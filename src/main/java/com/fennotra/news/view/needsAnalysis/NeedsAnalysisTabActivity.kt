/*
 * This activity walks the user through the modules of a needs-analysis progress passed in the
 * intent, showing one module per ViewPager page, with a stepper that can jump back to finished
 * modules. onCreate binds the views, reads the progress, builds the tab adapter through updateUI
 * and subscribes to bus events for reloads, content-size changes and user edits. currentItem is
 * shared by every method: the current module is moduleProgresses[currentItem - 1] and the pager
 * page is currentItem - 2. The next button posts the collected answers, reloads the progress and
 * then either advances or opens PersonalizingActivity. On failure it shows server errors or a
 * toast and logs the request to Crashlytics.
 */
package com.fennotra.news.view.needsAnalysis

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.getScreenSize
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ModuleErrors
import com.fennotra.news.model.ModuleRequest
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.custom.StepperIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import org.jetbrains.anko.sdk27.coroutines.onClick
import retrofit2.Response

class NeedsAnalysisTabActivity : VoxyActivity() {
    lateinit var vStepper: StepperIndicator
    lateinit var vImage: ImageView
    lateinit var vTitle: TextView
    lateinit var vTabs: ViewPager
    lateinit var vError: TextView
    lateinit var vNext: Button
    lateinit var vProgress: ProgressBar
    lateinit var tabAdapter: NeedsAnalysisTabAdapter

    lateinit var vScroll: ScrollView
    lateinit var vHeader: LinearLayout

    private var progress: NeedsAnalysisProgress? = null

    /**
     * Starting at 2 shows moduleProgresses[1] on page 0. For example, currentItem 3 selects module
     * index 2 and page 1.
     */
    private var currentItem: Int = 2
    /**
     * Requires progress to be set, because the !! throws NullPointerException when it is null.
     */
    private fun getCurrentModule(): NeedsAnalysisProgress.Module = progress?.moduleProgresses!![currentItem - 1].module

    companion object {
        @JvmStatic
        fun newInstance(context: Context, progress: NeedsAnalysisProgress) =
            Intent(context, NeedsAnalysisTabActivity::class.java).apply {
                // Stored as a Serializable under "progress", which is the key onCreate reads it
                // back from.
                putExtra("progress", progress)
            }
    }

    /**
     * A pending scroll offset that setTabsHeight applies once after resizing the pager and then
     * clears.
     */
    private var scrollY: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_tab_activty)
        vStepper = findViewById(R.id.stepper)
        vImage = findViewById(R.id.needs_analysis_tab_image)
        vTitle = findViewById(R.id.needs_analysis_tab_title)
        vTabs = findViewById(R.id.tabs)
        vError = findViewById(R.id.error_text)
        vNext = findViewById(R.id.startButton)
        vProgress= findViewById(R.id.progress)
        vScroll= findViewById(R.id.scroll_view)
        vHeader = findViewById(R.id.header)


        // On API 33 and above the typed getSerializable is used; older versions use a cast. A
        // missing or mistyped extra leaves progress null.
        intent.extras?.let { extras ->
            val extraProgress = if (isTiramisu()) {
                extras.getSerializable("progress", NeedsAnalysisProgress::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable("progress") as? NeedsAnalysisProgress
            }
            extraProgress?.let {
                progress = it
            }
        }

        // updateUI assigns tabAdapter only when progress is non-null, and every later use of
        // tabAdapter depends on that.
        updateUI()

        // The ReloadData subscription is registered 300 ms later on the main dispatcher, while the
        // other two subscriptions are registered at once.
        launch {
            delay(300)
            withContext(Dispatchers.Main) {
                bus.subscribe<NeedsAnalysisEvent.ReloadData> {
                    reloadProgress(baseContext)
                }
            }
        }

        bus.subscribe<NeedsAnalysisEvent.ContentSizeChanged> {
            setTabsHeight()
        }

        // The button is re-enabled after each edit unless every collected question has an empty
        // questionProgresses. A null result also enables it.
        bus.subscribe<NeedsAnalysisEvent.UserChangeSth> {
            updateButton(tabAdapter.collectData()?.question?.none { it.questionProgresses.size > 0 } != true)
        }
    }

    /**
     * Counts the complete modules minus one. For example, 3 complete modules give 2, so stepper
     * positions 0–2 can be jumped to. With progress null, the !! throws.
     */
    private fun getFinishedSteps(): Int = progress?.moduleProgresses?.filter { it.isComplete }?.size!! - 1

    private fun updateUI() {
        progress?.let {
            // The adapter gets it.clone(), so onStepperClicked can compare the adapter's question
            // list with the one in progress to detect unsaved edits.
            tabAdapter = NeedsAnalysisTabAdapter(vTabs, it.clone(), supportFragmentManager)
        }
        vTabs.adapter = tabAdapter
        vTabs.offscreenPageLimit = 4
        vStepper.setViewPager(vTabs)
        vStepper.addOnStepClickListener(::onStepperClicked)
        updateForCurrentItem()
    }

    /**
     * A stepper position p maps to currentItem p + 2, so the page index equals p. Position 1, for
     * example, gives currentItem 3, page 1 and module index 2.
     */
    private fun onStepperClicked(position: Int) {
        val data = tabAdapter.collectData()
        if (data?.question != getCurrentModule().question) {
            val builder = AlertDialog.Builder(
                this,
                R.style.AlertDialogTheme
            )
            // The positive button, labelled cancel, stays on the current module. The negative
            // button leaves the edits behind and jumps, but only when the target step is finished.
            val alertDialog = builder.create()
            builder.setTitle(R.string.disclaimer)
                .setMessage(R.string.needs_analysis_unsaved_progress_alert_text)
                .setPositiveButton(R.string.cancel) { _, _ -> alertDialog.dismiss() }
                .setNegativeButton(R.string.needs_analysis_unsaved_progress_alert_no) { _, _ ->
                    if (position <= getFinishedSteps()) {
                        currentItem = position + 2
                        updateForCurrentItem()
                    }
                }
            builder.show()
        } else if (position <= getFinishedSteps()) {
            currentItem = position + 2
            updateForCurrentItem()
        }
    }

    fun setTabsHeight()
    {
        val params: ViewGroup.LayoutParams = vTabs.layoutParams
        // Without a content height, the height falls back to the second value of getScreenSize
        // minus the header height plus the stepper height. For example, 2000 - 400 + 100 = 1700.
        params.height = tabAdapter.getContentHeight() ?: (getScreenSize(this).second - (vHeader.height) + vStepper.height)
        vTabs.layoutParams = params
        // Applied after the resize, because changing the pager height can move the scroll
        // position.
        scrollY?.let { vScroll.scrollTo(0, it) }
        scrollY = null
    }


    /**
     * Brings the header image, title, pager page, stepper, button and pager height into line with
     * currentItem. Every navigation path calls it.
     */
    private fun updateForCurrentItem() {
        ImageInteractor.setImage(getCurrentModule().imageUrl, vImage, false, false, true, true)
        vTitle.text = getCurrentModule().name
        vTabs.currentItem = currentItem - 2
        vError.gone()
        vScroll.smoothScrollTo(0,0)
        tabAdapter.scrollToTop()
        vStepper.setFinishedSteps(getFinishedSteps())
        // Here the button is enabled only when collectData returns data in which at least one
        // question has a questionProgress.
        updateButton(tabAdapter.collectData()?.question?.none { it.questionProgresses.size > 0 } == false)
        setTabsHeight()
    }

    private fun updateButton(isEnabled: Boolean) {
        if (isEnabled) {
            vNext.alpha = 1.0f
            // Anko's coroutine onClick runs a suspend handler, which lets onNextClick be suspend.
            // Each call replaces the previous listener.
            vNext.onClick {
                onNextClick()
            }
        } else {
            vNext.alpha = 0.5f
            // disabled: clicks are ignored
            vNext.onClick { }
        }
    }

    private suspend fun onNextClick() {
        val json = Json {
            ignoreUnknownKeys = true
        }
        vProgress.visible()
        vNext.gone()
        val module = tabAdapter.collectData()
        // The wrong flags on the collected questions are cleared before the module is sent.
        module?.question?.forEach {
            it.wrong = null
        }
        var response: Response<ResponseBody>? = null
        val result = runCatching {
            // Both calls use blocking execute() off the main thread. An unsuccessful response is
            // turned into an HttpException, so the failure branch can still read
            // response.errorBody().
            withContext(Interactors.iCoroutine.default) {
                progress?.moduleProgresses?.let {
                    response = Interactors.client.updateModuleProgress(
                        ModuleRequest(module),
                        it[vTabs.currentItem + 1].id
                    ).execute()
                    if (response?.isSuccessful == false) throw retrofit2.HttpException(response!!)
                    // progress is replaced with the server's fresh copy. A null body leaves it
                    // null.
                    progress = Interactors.client.getNeedsAnalysisProgressCall().execute().body()
                }
            }
        }
        if (result.isSuccess) {
            vError.gone()

            // If the pager shows an earlier page than currentItem implies, the view is only
            // refreshed instead of advancing.
            if (vTabs.currentItem < currentItem - 2) {
                updateForCurrentItem()
            } else if (progress?.moduleProgresses?.let { currentItem < it.size - 1 } == true) {
                currentItem++
                updateForCurrentItem()
            } else {
                progress?.moduleProgresses?.let {
                    startActivity(
                        PersonalizingActivity.newInstance(
                            baseContext,
                            it.last()
                        )
                    )
                }
            }
        }
        if (result.isFailure) {
            // No error body means the request failed before a response was read, or the response
            // carried no body. Either way a generic toast is shown.
            if (response?.errorBody() == null) {
                Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
            } else {
                val errorText = response!!.errorBody()!!.string()
                val errorResult = runCatching {
                    val errors = json.decodeFromString<ModuleErrors>(errorText)
                    vError.visible()
                    // Shows the first field error message, otherwise the first non-field error,
                    // otherwise an empty string.
                    vError.text = errors.errors?.firstOrNull()?.message ?: errors.nonFieldErrors?.firstOrNull() ?: ""
                    errors.errors?.let { tabAdapter.showError(it) }
                }
                // Runs only when the error body could not be decoded as ModuleErrors. It records
                // the raw text, the request and the module id with the exception.
                errorResult.exceptionOrNull()?.let { throwable ->
                    Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                    FirebaseCrashlytics.getInstance().setCustomKey("error text", errorText)
                    FirebaseCrashlytics.getInstance().setCustomKey("error body", response!!.errorBody()!!.toString())
                    val requestJson = json.encodeToString(ModuleRequest(module))
                    // Crashlytics custom values are size-limited, so the request is logged in
                    // 1000-character chunks. A 2500-character request gives keys "data 0" (0–999),
                    // "data 1" (1000–1999) and "data 2" (the rest).
                    val parts: Int = (requestJson.length + 999) / 1000
                    (0..parts - 1).forEach{
                        val string =  if (it == parts -1 ) requestJson.substring(it * 1000)
                        else requestJson.substring(it * 1000, (it+1)* 1000)
                        FirebaseCrashlytics.getInstance().setCustomKey("data $it", string)
                    }
                    progress?.moduleProgresses?.let {
                        // This is the same index that was used for the request.
                        FirebaseCrashlytics.getInstance().setCustomKey("module id", it[vTabs.currentItem + 1].id)
                    }
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }
            }
        }
        // Reached after both success and failure, so the button always returns and the spinner
        // hides.
        vProgress.gone()
        vNext.visible()
    }
}
