/*
 * Shows a paged list of group classes with a filter panel, expandable help links and a first-run
 * time zone prompt. onCreate builds the views, the adapter and a scroll listener. It then either
 * asks for a time zone or calls load. load fetches classes off the main thread and hands them to
 * onLoadSuccess or onLoadFailed, which clear isLoading and move offset and isFull. Applying
 * filters rewrites days, startTime, endTime and status, then refresh resets paging and loads
 * again. onStart and onStop create and cancel a Timer that runs the adapter's task every three
 * seconds.
 */
package com.fennotra.news.view.groupclass

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.llollox.androidtoggleswitch.widgets.MultipleToggleSwitch
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.colorFilter
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.mixin.joinMeeting
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.GroupClass
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.custom.FiltersView
import com.fennotra.news.view.meeting.MeetingActivity
import java.util.Timer
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupClassActivity : VoxyDrawerActivity() {

    companion object {

        fun newInstance(context: Context): Intent {
            return Intent(context, GroupClassActivity::class.java)
        }
    }

    /**
     * Page size: each non-empty result advances offset by this amount, whatever the result's
     * actual size.
     */
    val limit = 50

    lateinit var vClasses: RecyclerView
    lateinit var vRefresher: SwipeRefreshLayout
    lateinit var vHelpText: TextView
    lateinit var vHelpLink: TextView
    lateinit var vExampleText: TextView
    lateinit var vExampleLink: TextView

    lateinit var vFilters: FiltersView
    private lateinit var vFiltersButton: MenuItem
    private lateinit var vClockIcon: ImageView

    lateinit var vType: ToggleSwitch
    lateinit var vDay: MultipleToggleSwitch
    lateinit var vFrom: Spinner
    lateinit var vTo: Spinner

    lateinit var adapter: GroupClassAdapter
    lateinit var timeItems: Array<String>

    /**
     * Set when a page comes back empty, which makes load return early. Only refresh clears it.
     */
    private var isFull = false
    /**
     * Set at the start of load and cleared by onLoadSuccess or onLoadFailed. onScrolled checks it
     * so no second load starts while one is running.
     */
    private var isLoading = false
    /**
     * Created in onStart and cancelled in onStop. A cancelled java.util.Timer cannot take new
     * tasks, so each start needs a new one.
     */
    private var timer: Timer? = null

    // Pagination
    var offset = 0

    // Filters
    private var days = (1..7).toList()
    /**
     * Holds a raw "HH:MM" entry from timeItems. Null (with endTime) means no time range was
     * chosen.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Either "available" or "all", picked by the vType position in onApplyClick.
     */
    var status: String = "available"

    /**
     * Initialize views
     */
    private fun createView() {
        vClasses = findViewById(R.id.classes)
        vRefresher = findViewById(R.id.refresher)
        vHelpText = findViewById(R.id.groupclass_help_text)
        vHelpLink = findViewById(R.id.groupclass_help_link)
        vExampleText = findViewById(R.id.groupclass_example_text)
        vExampleLink = findViewById(R.id.groupclass_example_link)

        vFilters = findViewById(R.id.vFilters)
        vClockIcon = findViewById(R.id.clock_icon)
        vType = findViewById(R.id.type)
        vDay = findViewById(R.id.day)
        vFrom = findViewById(R.id.spinner_from)
        vTo = findViewById(R.id.spinner_to)

        // Spinner positions index this array, so onApplyClick reads raw times from it even when
        // the spinners show US-converted labels.
        timeItems = resources.getStringArray(R.array.time)

    }

    /**
     * Loads the next page when the last item is visible. This is skipped while a load is in
     * flight and while the list is empty, since the first page comes from onCreate or refresh.
     */
    private fun onScrolled(recyclerView: RecyclerView, llm: LinearLayoutManager) {
        val lastVisiblePosition = llm.findLastVisibleItemPosition()
        val lastPosition = adapter.itemCount - 1
        // Check if last item is visible
        if (lastVisiblePosition == lastPosition && !isLoading && !adapter.isEmpty()) {
            load()
        }
    }

    /**
     * Set up views, list, help buttons and filters
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Stops here if the activity is already finishing after super.onCreate, so no layout,
        // adapter or load is set up.
        if (isFinishing) return

        setContentView(R.layout.group_class_activity)
        createView()
        supportActionBar?.title = getString(R.string.sidenav_group_classes)

        vRefresher.setOnRefreshListener { refresh() }

        val llm = LinearLayoutManager(baseContext)
        vClasses.layoutManager = llm

        // The adapter's join callback passes the access flag, URL and class id on to joinMeeting.
        adapter = GroupClassAdapter(this) { isAccessNow, url, classId, disableMic ->
            joinMeeting(isAccessNow, url, classId = classId)
        }

        vClasses.adapter = adapter
        // Every scroll event goes to the private onScrolled with the same layout manager, which
        // decides whether to fetch the next page.
        vClasses.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrolled(recyclerView, llm)
            }
        })

        // With no stored time zone string, the blocking time zone dialog is shown in place of the
        // first load.
        if (UserInteractor.timezoneString.isEmpty()) {
            setupChangeTimeZone()
        } else {
            load()
        }

        applyHelpButtons()
        createFilters()

        // UX testers get an extra button that opens MeetingActivity with fixed arguments.
        if (Interactors.cacheManager.features.isUxTester) {
            findViewById<Button>(R.id.testClassButton).let {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    startActivity(MeetingActivity.getIntent(this,true,142132, true))
                }
            }
        }
    }

    private fun createFilters() {
        // Filters callback
        vFilters.setOnApplyClicked {
            vFilters.hide()
            onApplyClick()
        }
        vFilters.setOnClearAllClicked { onClearAllClick() }

        val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        vFrom.onItemSelectedListener = onItemSelectedListener
        vTo.onItemSelectedListener = onItemSelectedListener

        val clockIcon = AppCompatResources.getDrawable(this, R.drawable.ic_clock)
        clockIcon?.let {
            clockIcon.colorFilter(ContextCompat.getColor(baseContext, R.color.primary))
        }
        vClockIcon.setImageDrawable(clockIcon)

        vDay.setEntries(resources.getStringArray(R.array.day_of_week).toList())
        // All seven positions are checked at start, matching the initial days list of 1..7, which
        // load sends as no day filter.
        vDay.checkedPositions = (0..6).toList()

        vType.checkedPosition = 0

        // map keeps order, so a converted US label sits at the same position as its raw entry in
        // timeItems.
        val list = timeItems.map { if(UserInteractor.user.countryCode == "US") Utility.convertTimeToUS(it) else it }
        vFrom.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
        vTo.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
    }

    private fun applyHelpButtons() {
        if (!BuildConfig.allowGroupclassHelp) return

        vHelpText.visible()
        vExampleText.visible()

        vHelpText.onClick { onHelpTextClick() }
        vExampleText.onClick { onExampleTextClick() }

        vHelpLink.onClick {
            inAppBrowser(this@GroupClassActivity, getString(R.string.groupclass_help_url))
        }

        vExampleLink.onClick {
            inAppBrowser(this@GroupClassActivity, getString(R.string.groupclass_example_url))
        }

        // Each performClick flips the link's visibility once, restoring the expanded state saved
        // by the click handlers below.
        if (Interactors.cacheManager.groupclassHelpExpanded) vHelpText.performClick()
        if (Interactors.cacheManager.groupclassExampleExpanded) vExampleText.performClick()
    }

    private fun onExampleTextClick() {
        // The toggle decides from the link's current visibility and stores the new state in
        // cacheManager, so the next open restores it.
        if (vExampleLink.visibility == View.GONE) {
            vExampleLink.visible()
            vExampleText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_triangle_up), null)
            Interactors.cacheManager.groupclassExampleExpanded = true
        } else {
            vExampleLink.gone()
            vExampleText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_triangle_down), null)
            Interactors.cacheManager.groupclassExampleExpanded = false
        }
    }

    private fun onHelpTextClick() {
        if (vHelpLink.visibility == View.GONE) {
            vHelpLink.visible()
            vHelpText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_triangle_up), null)
            Interactors.cacheManager.groupclassHelpExpanded = true
        } else {
            vHelpLink.gone()
            vHelpText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_triangle_down), null)
            Interactors.cacheManager.groupclassHelpExpanded = false
        }
    }

    /**
     * Reset filters
     */
    private fun onClearAllClick() {
        // Only the controls are reset. days, startTime, endTime and status stay unchanged until
        // Apply is pressed.
        vType.checkedPosition = 0
        vDay.checkedPositions = (0..6).toList()
        vFrom.setSelection(0)
        vTo.setSelection(0)
    }

    /**
     * Set filters option and refresh data
     */
    private fun onApplyClick() {
        // Positions 0..6 become 2..8, then 8 wraps to 1. Position 0 gives 2 and position 6 gives
        // 1.
        days = vDay.checkedPositions.map { it + 2 }.map { if (it == 8) 1 else it }

        // For an ArrayAdapter the item id equals the position, so the id indexes timeItems
        // directly.
        startTime = timeItems[vFrom.selectedItemId.toInt()] // HH:MM
        endTime = timeItems[vTo.selectedItemId.toInt()] // HH:MM

        // An empty or reversed range means no time filter
        if (startTime!!.compareTo(endTime!!) >= 0) {
            startTime = null
            endTime = null
        }
        // This rewrite comes after the range check. Otherwise "00:00" would compare below every
        // start and always clear the range.
        if (endTime == "24:00") endTime = "00:00"

        val types = listOf("available", "all")
        // Position 0 maps to "available" and 1 to "all". The !! assumes the toggle always has a
        // selection.
        status = types[vType.checkedPosition!!]
        refresh()
    }

    private fun refresh() {
        // Clears the list and paging state before loading, so the next page starts from offset 0
        // with isFull cleared.
        adapter.clean()
        findViewById<LinearLayout>(R.id.vEmptyContent).gone()
        offset = 0
        isFull = false
        load()
    }

    /**
     * Load class times based on filters
     */
    fun load() {
        isLoading = true
        if (isFull) return

        // Stops the pull-to-refresh spinner as soon as a load starts, not when it finishes.
        vRefresher.isRefreshing = false

        lifecycleScope.launch(Interactors.iCoroutine.main) {
            try {
                // A full week is sent as null, meaning no day filter. Days [2, 3, 4] are sent as
                // "2,3,4".
                val dayString = if (days.size == 7) null else days.joinToString(",")
                val classes = withContext(Interactors.iCoroutine.IO) {
                    // The fetch runs on the IO dispatcher. The result comes back to the main
                    // dispatcher before onLoadSuccess touches views.
                    Interactors.iGroupClass.loadClasses(context = this@GroupClassActivity, days = dayString, noReplayId = true) }
                onLoadSuccess(classes)
            } catch (t: Throwable) {
                // Any Throwable from the fetch, cancellation included, ends up here and clears
                // isLoading.
                onLoadFailed()
            }
        }
    }

    /**
     * Set data to adapter
     * Show empty message if needed
     */
    private fun onLoadSuccess(result: List<GroupClass>) {
        isLoading = false

        if (!result.isEmpty()) {
            offset += limit
            adapter.add(result)
            findViewById<LinearLayout>(R.id.vEmptyContent).gone()
            vClasses.visible()
        } else {
            // An empty page marks the list complete. The empty-state view appears only if nothing
            // was loaded before.
            isFull = true
            if (adapter.isEmpty()) {
                findViewById<LinearLayout>(R.id.vEmptyContent).visible()
                vClasses.gone()
            }
        }
    }

    /**
     * Show a toast if nothing has been loaded yet
     */
    fun onLoadFailed() {
        isLoading = false

        // A failure on a later page keeps the rows already shown and shows no toast.
        if (adapter.isEmpty()) {
            Toast.makeText(this, R.string.failedTryAgain, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Show alert to ask if user wants to change time zone
     */
    private fun setupChangeTimeZone() {

        // List of available time zones
        val zones = TimeZone.getAvailableIDs()
        // Get the default time zone position on the list of available times (-1 if it is not listed:
        // applying then keeps the default id)
        var i = zones.indexOf(TimeZone.getDefault().id)

        // Set time zone dialog
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.confirm_timezone)
            // Stores the tapped row so the positive button applies it.
            setSingleChoiceItems(zones, i) { _: DialogInterface, j: Int ->
                i = j
            }
            setPositiveButton(R.string.apply) { _: DialogInterface, _: Int ->
                // Save new time zone
                val timezone = zones.getOrElse(i) { TimeZone.getDefault().id }
                UserInteractor.timezoneString = timezone
                // Runs updateTimeZone on the main dispatcher. Errors go to the handler built by
                // timeZoneErrorHandler for this timezone.
                launch(Interactors.iCoroutine.main + timeZoneErrorHandler(context = this@GroupClassActivity, timezone = timezone)) {
                    updateTimeZone(this@GroupClassActivity, timezone)
                }
            }
        }

        // The dialog cannot be dismissed, so the user has to apply a time zone to get past it.
        builder.setCancelable(false)
        builder.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_classes, menu)

        // Configure filtersView
        vFiltersButton = menu.findItem(R.id.settings)
        // Ties the filters panel to the menu item. vFiltersButton is set only once the menu is
        // created.
        vFilters.setCallingMenuItem(vFiltersButton)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // Create timer
        timer = Timer()
        // Schedule the task
        timer?.schedule(adapter.createTimer(), 0, 3000)
    }

    override fun onStop() {
        adapter.stopTimer()
        // The !! relies on onStart having created the timer, and stopTimer runs before the timer
        // is cancelled.
        timer!!.cancel()
        timer = null
        super.onStop()
    }
}
