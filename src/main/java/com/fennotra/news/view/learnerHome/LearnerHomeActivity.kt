/*
 * Builds and drives the learner home screen: weekly progress, the active units list, shared
 * lessons, upcoming private and group classes, and, for catalog V2, recommended lessons. onCreate
 * wires LiveData from three activity-scoped view models (LearnerHomeViewModel, UnitViewModel,
 * CatalogViewModel) to handler methods, which mostly show or hide parts of the included
 * sub-layouts. Opening a unit goes through onUnitLoaded and showUnit, which start the lesson or
 * achievement screen. Lessons started from loadedLesson return their finished ids to
 * lessonLauncher, which marks matching rows in lessonsCache as done. onResume and onPause forward
 * lifecycle changes to both unit-related models and subscribe or release the units adapter.
 */
package com.fennotra.news.view.learnerHome

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.LayoutLearnerHomeActivityFluentifyBinding
import com.fennotra.news.databinding.LearnerHomeActivityBinding
import com.fennotra.news.databinding.LearnerHomeActivityClassesBinding
import com.fennotra.news.databinding.LearnerHomeActivityUnitsBinding
import com.fennotra.news.databinding.LearnerHomeActivityWeeklyBinding
import com.fennotra.news.databinding.LearnerHomeRecommendedLessonsBinding
import com.fennotra.news.databinding.LearnerHomeSharedBinding
import com.fennotra.news.databinding.LearnerHomeSharedItemBinding
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.capitalize
import com.fennotra.news.mixin.dpToPx
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.joinMeeting
import com.fennotra.news.mixin.removeYear
import com.fennotra.news.mixin.setTextWithVisibility
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ExperienceJobFinished
import com.fennotra.news.model.Features
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.MonthlyProgress
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.SharedLesson
import com.fennotra.news.model.SharedLessons
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.catalog.CatalogActivity
import com.fennotra.news.view.catalog.v1.CatalogViewModel
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.login.PrivacyPolicyDialog
import com.fennotra.news.view.meeting.session.MeetingAlertDialog
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.lessons.UnitViewModel
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import java.text.DateFormat
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textResource

/**
 * Drawer-based screen whose layout id is passed to the superclass, so the view exists before the
 * viewBinding delegate binds to it.
 */
class LearnerHomeActivity : VoxyDrawerActivity(R.layout.learner_home_activity) {

    /**
     * Intent factories for opening this screen.
     */
    companion object {

        /**
         * Extra key; when its value is true, onCreate shows the meeting-ended dialog.
         */
        const val SHOULD_SHOW_MEETING_ENDED_DIALOG = "SHOULD_SHOW_MEETING_ENDED_DIALOG"

        @JvmStatic
        fun newInstance(context: Context) = Intent(context, LearnerHomeActivity::class.java)

        /**
         * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen
         * in the task. The boolean is carried as an extra that onCreate reads.
         */
        fun createIntent(context: Context, shouldShowMeetingEndedDialog: Boolean): Intent {
            return Intent(context, LearnerHomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                val bundle = Bundle()
                bundle.putBoolean(SHOULD_SHOW_MEETING_ENDED_DIALOG, shouldShowMeetingEndedDialog)
                putExtras(bundle)
            }
        }
    }

    /**
     * Assigned in onCreate before createUnitsView attaches it; onResume, onPause and the
     * connectivity subscription all depend on that assignment.
     */
    lateinit var adapter: LearnerActiveUnitsAdapter
    /**
     * Assigned only in the catalog V2 branch of onCreate, and used only inside that branch.
     */
    lateinit var recommendedLessonsAdapter: RecommendedLessonsAdapter
    /**
     * viewModels() scopes these models to the activity, so they keep their state across
     * configuration changes.
     */
    val lhModel by viewModels<LearnerHomeViewModel>()
    internal val unitsModel by viewModels<UnitViewModel>()
    private val catalogModel by viewModels<CatalogViewModel>()
    /**
     * CreateMethod.BIND binds to the view already inflated from the constructor's layout id rather
     * than inflating a new one.
     */
    private val binding: LearnerHomeActivityBinding by viewBinding(CreateMethod.BIND)
    /**
     * The sub-bindings are resolved lazily from the root binding on first use, which happens after
     * the root view exists.
     */
    internal val bindingUnits: LearnerHomeActivityUnitsBinding by lazy { binding.vUnitsLayout }
    private val bindingWeekly: LearnerHomeActivityWeeklyBinding by lazy { binding.vWeeklyLayout }
    private val bindingFluentify: LayoutLearnerHomeActivityFluentifyBinding by lazy { binding.vFluetify }
    private val bindingClasses: LearnerHomeActivityClassesBinding by lazy { binding.vClassesLayout }
    private val bindingRecommendedLessons: LearnerHomeRecommendedLessonsBinding by lazy { binding.vRecommendedLessonsLayout!! }
    val bindingShared: LearnerHomeSharedBinding by lazy { binding.vSharedLayout }

    /**
     * Registered as a property initializer so registration happens before the activity is started.
     * The contract returns a nullable list of lesson ids; each id goes to lessonFinished.
     */
    private val lessonLauncher = registerForActivityResult(
        ActivitySequenceActivity.LessonActivityContract()
    ) {
        it?.forEach(::lessonFinished)
    }

    /**
     * Maps each shared lesson to the row binding that displays it, so a returned lesson id can be
     * traced back to its row.
     */
    internal val lessonsCache = mutableMapOf<SharedLesson, LearnerHomeSharedItemBinding>()

    /**
     * Scans the cached lessons for the first one with this lessonId and shows that row's done
     * check.
     */
    private fun lessonFinished(id: String) {
        val binding = lessonsCache[lessonsCache.keys.firstOrNull { it.lessonId == id }]!!
        binding.vDoneCheck.visible()
    }

    /**
     * Registers every observer, bus subscription and click handler; the units adapter is created
     * near the end, just before the list that uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Large devices may rotate, and other devices are locked to portrait. The same check also
        // chooses the units layout manager and the list height.
        val isBigDevice = Utility.isBigDevice()
        requestedOrientation =
            if (isBigDevice) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        sendEvent("open_learner_home")
        supportActionBar?.title = ""

        // A "unit" extra asks to open a unit directly, so the loader covers the screen until the
        // units arrive and checkExtras handles the request.
        if (intent.hasExtra("unit")) {
            binding.vLoading.showLoadingScreen(duration = 10000)
        }

        // The section starts hidden and becomes visible only after a successful
        // recommended-lessons result.
        bindingRecommendedLessons.root.gone()
        if (Interactors.cacheManager.features.catalogVersion == Features.CatalogVersion.V2) {
            recommendedLessonsAdapter = RecommendedLessonsAdapter(catalogModel, lifecycle)
            bindingRecommendedLessons.vRecommendedLessonsList.layoutManager = LinearLayoutManager(this@LearnerHomeActivity)
            bindingRecommendedLessons.vRecommendedLessonsList.setHasFixedSize(true)
            bindingRecommendedLessons.vRecommendedLessonsList.adapter = recommendedLessonsAdapter
            bindingRecommendedLessons.vExploreButton.onClick {
                startActivity(
                    CatalogActivity.newInstance(this@LearnerHomeActivity, "lessons")
                )
            }
            // Loading puts the adapter into its loading state. Success shows at most three
            // lessons: 5 results give subList(0, 3), 2 results give subList(0, 2). Empty hides the
            // section, and other results leave it unchanged.
            catalogModel.recommendedLessons.observe(this@LearnerHomeActivity) {
                when (it) {
                    is VMResult.Loading -> recommendedLessonsAdapter.updateLoading(true)
                    is VMResult.Success -> {
                        recommendedLessonsAdapter
                            .updateData(it.data.subList(0, min(3, it.data.size)))
                        bindingRecommendedLessons.root.visible()
                    }
                    is VMResult.Empty -> bindingRecommendedLessons.root.gone()
                }
            }
            // The request is made after the observer is attached.
            catalogModel.getRecommendedLessons()
        }

        lhModel.progress.observe(this) { onWeeklyProgress(it) }
        lhModel.sharedLessons.observe(this) { onSharedLessons(it) }
        lhModel.privateClass.observe(this) { onPrivateClass(it) }
        lhModel.groupClass.observe(this) { onGroupClass(it) }
        lhModel.classSoon.observe(this) {
            // Destructures the soon-starting class into the join arguments, in the order
            // joinMeeting expects them.
            val (joinOnUrl, joinUrl, isGroupClass, classId, canJoin) = it
            // A null join URL means no class is starting soon, and nothing here is shown.
            if (joinUrl != null) {
                binding.vClassSoonContainer.visible()
                binding.vClassSoonButton.onClick {
                    this@LearnerHomeActivity.joinMeeting(joinOnUrl, joinUrl, isGroupClass, classId, canJoin)
                }
                // For a group class, the classes card also gets a join button that passes true for
                // isGroupClass.
                if (isGroupClass) {
                    bindingClasses.vGroupClassJoinNow.visible()
                    bindingClasses.vGroupClassJoinNow.onClick {
                        this@LearnerHomeActivity.joinMeeting(joinOnUrl, joinUrl, true, classId, canJoin)
                    }
                }
            }
        }

        // The classes container shows only when classes are enabled. The two optional centering
        // views show in the opposite case; they are nullable because some layout variants lack
        // them.
        lhModel.isClassesEnabled.observe(this) {
            bindingWeekly.vClassesContainer.setVisible(it)
            bindingWeekly.vCentered1?.setVisible(!it)
            bindingWeekly.vCentered2?.setVisible(!it)
        }

        // Visibility follows the flag, and tapping the banner opens an external web page through
        // an ACTION_VIEW intent.
        lhModel.isFluentifyEnabled.observe(this) {
            bindingFluentify.root.setVisible(it)
            bindingFluentify.root.setOnClickListener {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.fluentify.com/back")
                )
                startActivity(browserIntent)
            }
        }

        // Null positions are ignored, so only a real index scrolls the units list.
        unitsModel.unitsShouldBeScrolledTo.observe(this) { position: Int? ->
            position?.let { bindingUnits.vUnitsList.scrollToPosition(it) }
        }

        unitsModel.loadedUnit.observe(this) { onUnitLoaded(it) }
        unitsModel.loadedLesson.observe(this) { onLessonLoaded(it!!) }

        // When synchronization starts, the loader appears and the sync service is started. The
        // ExperienceJobFinished subscription below hides the loader again.
        unitsModel.isSynchronizing.observe(this) {
            if (it == true) {
                binding.vLoading.showLoadingScreen()
                UserExperienceServiceNow.synchronize(this@LearnerHomeActivity)
            }
        }

        unitsModel.units.observe(this) { onNewUnits(it) }

        // Each emission creates and shows a new policy dialog, and the user's answer goes back to
        // the view model.
        lhModel.showPrivacyPopup.observe(this) {
            PrivacyPolicyDialog().apply {
                onAgreed = { lhModel.onPrivacyAgreed() }
                onDenied = { lhModel.onPrivacyDenied() }
            }.show(supportFragmentManager.beginTransaction(), "dialog")
        }

        // Prompt to discard
        lhModel.shouldConfirmDiscard.observe(this) { event ->
            val alertDialog = AlertDialog.Builder(this)
                .create()
            // The event carries the shared lesson to discard; "skip" discards it through the view
            // model.
            AlertDialog.Builder(this).setMessage(
                R.string.skip_shared_lesson_alert_text
            ).setPositiveButton(
                R.string.skip
            ) { _, _ ->
                event?.let { lhModel.discardSharedLesson(it) }
            }.setNegativeButton(
                R.string.go_back_home
            ) { _, _ ->
                alertDialog.dismiss()
            }.show()
        }

        lhModel.shouldLogout.observe(this) {
            logout()
        }

        // A connectivity change refreshes the adapter's save layout.
        bus.subscribe(InternetStateChanged::class) {
            adapter.updateSaveLayout()
        }

        bus.subscribe(ExperienceJobFinished::class) {
            binding.vLoading.hideLoadingScreen { }
        }

        binding.vWelcomeText.text = getString(R.string.welcome, UserInteractor.firstName)
        // Toggles the extra weekly card based on its current visibility; the tap is also sent as
        // an analytics event.
        bindingWeekly.vMoreText.onClick {
            AppController.get().sendEvent("view_more_tapped")
            if (bindingWeekly.vMoreCard.visibility == View.GONE) {
                showMoreCard()
            } else {
                hideMoreCard()
            }
        }

        binding.vUserScore.onClick {
            AppController.get().sendEvent("my_level_tapped")
            startActivity(PerformanceActivity.newInstance(this@LearnerHomeActivity))
        }

        bindingUnits.vCatalogButton.onClick {
            startActivity(Intent(this@LearnerHomeActivity, CatalogActivity::class.java))
        }

        bindingClasses.vFindPrivateClassButton.onClick {
            startActivity(
                PrivateClassesTabActivity.newInstance(
                    this@LearnerHomeActivity,
                    shouldGoToBooking = true
                )
            )
        }

        bindingClasses.vFindGroupClass.onClick {
            startActivity(GroupClassActivity.newInstance(this@LearnerHomeActivity))
        }

        bindingClasses.vGroupClassSeeSchedule.onClick {
            startActivity(GroupClassActivity.newInstance(this@LearnerHomeActivity))
        }

        // Created after the observers are registered, then attached to the list in
        // createUnitsView.
        adapter = LearnerActiveUnitsAdapter(unitsModel, lifecycle)
        createUnitsView()

        // Animates size changes of the units section, such as the height set by setUnitsViewSize.
        bindingUnits.root.layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )

        // The dialog appears only when the extra is present and set to true.
        intent?.extras?.let {
            if (it.getBoolean(SHOULD_SHOW_MEETING_ENDED_DIALOG)) {
                showSessionEndedDialog()
            }
        }
    }

    /**
     * Any result other than success hides the whole weekly card. Null activity counts are treated
     * as 0 when choosing the plural form. The "view more" link shows only when the organization
     * requirements text is not blank, and that text is rendered as Markdown.
     */
    private fun onWeeklyProgress(result: VMResult<MonthlyProgress>) {
        if (result is VMResult.Success) {
            val data = result.data
            bindingWeekly.vThisWeekCard.visible()
            bindingWeekly.vMinutesNumber.setTextWithVisibility(data.timeOnTaskMinutes?.toString())
            bindingWeekly.vActivitiesNumber.setTextWithVisibility(data.activitiesCompleted?.toString())
            bindingWeekly.vActivitiesText.text = resources.getQuantityString(
                R.plurals.learner_home_activities,
                data.activitiesCompleted ?: 0
            )
            bindingWeekly.vClassesNumber.setTextWithVisibility(data.classesAttended?.toString())
            bindingWeekly.vMoreText.setVisible(data.organizationRequirements.isNotBlank())
            setupAdviceText(data.organizationRequirements)
        } else {
            bindingWeekly.vThisWeekCard.gone()
        }
    }

    /**
     * Runs the shared-lesson update in lifecycleScope, so the work is cancelled when the activity
     * is destroyed. The Job is returned to the caller.
     */
    private fun onSharedLessons(result: VMResult<SharedLessons>): Job {
        return lifecycleScope.launch {
            updateSharedLessons(result, this@LearnerHomeActivity)
        }
    }

    /**
     * Loading shows the loader. Error hides it and then shows the offline toast from the hide
     * callback. Success opens the unit. Every non-loading result resets unitToLoad to null.
     */
    private fun onUnitLoaded(result: VMResult<Pair<String, UnitProgress?>>) {
        if (result is VMResult.Loading) {
            binding.vLoading.showLoadingScreen()
        } else {
            if (result is VMResult.Error) {
                binding.vLoading.hideLoadingScreen {
                    Toast.makeText(
                        this@LearnerHomeActivity,
                        R.string.unit_isnt_available_offline,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (result is VMResult.Success) {
                showUnit(result.data.first, result.data.second)
            }
            unitsModel.unitToLoad.postValue(null)
        }
    }

    /**
     * Starts the lesson sequence through lessonLauncher, so the finished lesson ids come back to
     * lessonFinished.
     */
    private fun onLessonLoaded(lesson: RLesson) {
        lessonLauncher.launch(lesson.id)
    }

    /**
     * Success fills the group class card. Empty shows the "take a class" prompt with a default
     * image. Any other result hides the whole card.
     */
    private fun onGroupClass(result: VMResult<GroupClass>) {
        when (result) {
            is VMResult.Success -> {
                val data = result.data
                bindingClasses.vGroupClass.visible()
                bindingClasses.vGroupClassContainer.visible()
                bindingClasses.vTakeGroupClassContainer.gone()
                bindingClasses.vGroupClassWith.text =
                    getString(R.string.group_class_with, data.tutor?.name)
                ImageInteractor.setImage(
                    data.supplement.photoUrl,
                    bindingClasses.vGroupClassImage
                )
                bindingClasses.vGroupClassTime.text =
                    data.date + " @ " + groupClassTimeConverted(data.time)
                bindingClasses.vGroupClassTopic.text = data.title
                bindingClasses.vGroupClassLesson.text = data.supplement.title

                // The lesson row shows only when the supplement has a non-empty title.
                val title = data.supplement.title
                if (!title.isNullOrEmpty()) {
                    bindingClasses.vGroupClassLessonContainer.visible()
                    bindingClasses.vGroupClassLesson.text = data.supplement.title
                } else {
                    bindingClasses.vGroupClassLessonContainer.gone()
                }
                // "See schedule" is offered only when the class has no join URL yet.
                bindingClasses.vGroupClassSeeSchedule.setVisible(data.joinUrl == null)

                bindingClasses.vGroupClassLesson.onClick {
                    val intent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                getString(
                                    R.string.appScheme
                                )
                                        + "://" + getString(R.string.appHost) + data.supplement.activityUrl
                            )
                        )
                    startActivity(intent)
                }
            }
            is VMResult.Empty -> {
                bindingClasses.vGroupClass.visible()
                bindingClasses.vGroupClassContainer.gone()
                bindingClasses.vTakeGroupClassContainer.visible()
                bindingClasses.vGroupClassWith.textResource = R.string.take_a_class
                bindingClasses.vGroupClassImage.setImageResource(R.drawable.group_class)
            }
            else -> {
                bindingClasses.vGroupClass.gone()
            }
        }
    }

    /**
     * Success shows the upcoming private class card. Empty shows the "find a class" entry instead.
     * Any other result hides both.
     */
    private fun onPrivateClass(result: VMResult<PrivateClass>) {
        when (result) {
            is VMResult.Success -> {
                val data = result.data
                bindingClasses.vFindPrivateClass.gone()
                bindingClasses.vPrivateClassWith.text = getString(
                    R.string.private_class_with,
                    data.teacher.name
                )
                ImageInteractor.setImage(
                    data.teacher.imageUrlMobile,
                    bindingClasses.vPrivateClassTeacherImage
                )
                bindingClasses.vPrivateClassTime.text = formatTime(data.startTime, data.duration)
                bindingClasses.vPrivateClassFocus.text = getString(
                    R.string.focus_value,
                    getString(data.focus!!.resourceByFocus)
                )
                bindingClasses.vPrivateClassSeeSchedule.onClick {
                    startActivity(
                        PrivateClassesTabActivity.newInstance(
                            this@LearnerHomeActivity
                        )
                    )
                }
                bindingClasses.vPrivateClassJoinNow.onClick {
                    this@LearnerHomeActivity.joinMeeting(
                        data.joinOnUrl,
                        data.joinUrl,
                        false,
                        data.id
                    )
                }
                // "Join now" and "see schedule" are mutually exclusive, and isTimeToJoin decides
                // which one shows.
                bindingClasses.vPrivateClassJoinNow.setVisible(data.isTimeToJoin())
                bindingClasses.vPrivateClassSeeSchedule.setVisible(!data.isTimeToJoin())
                bindingClasses.vPrivateClass.visible()
            }
            is VMResult.Empty -> {
                bindingClasses.vFindPrivateClass.visible()
                bindingClasses.vPrivateClass.gone()
            }
            else -> {
                bindingClasses.vFindPrivateClass.gone()
                bindingClasses.vPrivateClass.gone()
            }
        }
    }

    /**
     * A successful result is handed to the units model before any UI work.
     */
    private fun onNewUnits(result: VMResult<List<UnitProgress>>) {
        if (result is VMResult.Success) {
            unitsModel.onUnitsObserved(result)
        }

        // Loading hides both the list and the empty state behind the loader.
        if (result is VMResult.Loading) {
            binding.vLoading.showLoadingScreen()
            bindingUnits.vEmptyContent.gone()
            bindingUnits.vUnitsList.gone()
        } else if (result is VMResult.Success && intent.hasExtra("unit")) {
            adapter.updateContent(result.data)
            setUnitsViewSize(result.data.size)
            checkExtras()
        } else {
            // Otherwise the loader is hidden first, and then either the list or the empty state is
            // shown.
            binding.vLoading.hideLoadingScreen {
                if (result is VMResult.Success) {
                    adapter.updateContent(result.data)
                    setUnitsViewSize(result.data.size)
                    bindingUnits.vUnitsList.visible()
                } else {
                    bindingUnits.vEmptyContent.visible()
                }
            }
        }
    }

    /**
     * Parses a backend timestamp. Without a duration, only the start time is returned. With one,
     * it returns the year-less full date, the start time and the end time, for example 10:00 with
     * duration 45 gives "<date> 10:00 - 10:45".
     */
    private fun formatTime(startTime: String, duration: Int? = null): String {
        val startTimeCalendar = Calendar.getInstance().apply {
            time = Utility.backendDateFormatTZ.parse(startTime)!!
        }
        if (duration == null) {
            return Utility.timeFormatted(this@LearnerHomeActivity, startTimeCalendar.time)
        }
        val datePart = DateFormat.getDateInstance(DateFormat.FULL)
            .removeYear()
            .format(
                startTimeCalendar.time
            ).capitalize()
        val timePart = Utility.timeFormatted(this@LearnerHomeActivity, startTimeCalendar.time)
        // The calendar rolls over correctly, so 23:30 plus 60 minutes gives 00:30, while the date
        // part still shows the start day.
        startTimeCalendar.add(Calendar.MINUTE, duration)
        val finishTimePart = Utility.timeFormatted(this@LearnerHomeActivity, startTimeCalendar.time)
        return "$datePart $timePart - $finishTimePart"
    }

    /**
     * For US users, a "start - end" range is split on " - " and both halves are converted. Input
     * that does not split into exactly two parts, or any other country, is returned unchanged.
     */
    private fun groupClassTimeConverted(time: String): String {
        if (UserInteractor.user.countryCode == "US") {
            val timeList = time.split(" - ")
            if (timeList.size == 2) {
                return Utility.convertTimeToUS(timeList.first()) + " - " +
                        Utility.convertTimeToUS(timeList.last())
            }
        }
        return time
    }

    /**
     * Handles deep-link extras once the units are loaded, and returns true when a matching unit
     * was found.
     */
    private fun checkExtras(): Boolean {
        // Check unit
        val unitId = intent.getIntExtra("unit", 0)
        if (unitId != 0) {
            val (pos, item) = adapter.findById(unitId) ?: return false
            bindingUnits.vUnitsList.smoothScrollToPosition(pos)
            // The extra is removed so that later unit emissions do not reopen the same unit.
            intent.removeExtra("unit")
            // Posting the unit to unitToLoad starts the unit-loading flow, whose results arrive at
            // onUnitLoaded.
            unitsModel.unitToLoad.postValue(item)
            return true
        }

        // Check goal
        val goalTitle = intent.getStringExtra("goal")
        if (goalTitle != null) {
            // The goal title is matched against the adapter items, and the list scrolls to the
            // match.
            val (pos, _) = adapter.findByTitle(goalTitle) ?: return false
            intent.data = null

            bindingUnits.vUnitsList.smoothScrollToPosition(pos)
            return true
        }

        return false
    }

    /**
     * Builds a Markwon renderer with a themed link color and renders the requirements Markdown
     * into the weekly info text.
     */
    private fun setupAdviceText(organizationRequirements: String) {
        val plugin = object : AbstractMarkwonPlugin() {
            override fun configureTheme(builder: MarkwonTheme.Builder) {
                builder.linkColor(resources.getColor(R.color.font_content_color_dark))
            }
        }

        Markwon.builder(applicationContext)
            .usePlugin(plugin)
            .build()
            .setMarkdown(bindingWeekly.vWeeklyInfoText, organizationRequirements)
    }

    /**
     * Reverses showMoreCard: restores the "view more" label and add icon, and hides both the card
     * and the gray overlay.
     */
    private fun hideMoreCard() {
        bindingWeekly.vMoreText.textResource = R.string.view_more
        bindingWeekly.vMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_add_circle,
            0
        )
        bindingWeekly.vMoreCard.gone()
        binding.vGrayBackground.gone()
    }

    /**
     * Switches the label to "less" with a minus icon, and shows the card with a gray overlay
     * behind it.
     */
    private fun showMoreCard() {
        bindingWeekly.vMoreText.textResource = R.string.less
        bindingWeekly.vMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_minus_circle,
            0
        )
        bindingWeekly.vMoreCard.visible()
        binding.vGrayBackground.visible()
    }

    /**
     * Large devices get a vertical list. Other devices get a horizontal carousel, with a scroll
     * listener that centers items and a post-layout listener that zooms them.
     */
    private fun createUnitsView() {
        bindingUnits.vUnitsList.visible()
        val layoutManager =
            if (Utility.isBigDevice()) {
                LinearLayoutManager(this@LearnerHomeActivity)
            } else {
                val layout = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true)
                bindingUnits.vUnitsList.addOnScrollListener(CenterScrollListener())

                layout.setPostLayoutListener(CarouselZoomPostLayoutListener())
                layout
            }
        bindingUnits.vUnitsList.layoutManager = layoutManager
        bindingUnits.vUnitsList.setHasFixedSize(true)
        bindingUnits.vUnitsList.adapter = adapter
    }

    /**
     * On large devices the height grows with the item count: 4 units give 4 × 328 = 1312 dp
     * converted to pixels. Other devices always use one 328 dp row.
     */
    internal fun setUnitsViewSize(items: Int) {
        bindingUnits.vUnitsList.layoutParams.height =
            if (Utility.isBigDevice()) (328 * items).dpToPx else 328.dpToPx
    }

    override fun onResume() {
        super.onResume()
        // The models resume first, then the adapter renews the subscriptions that onPause
        // released.
        lhModel.onResumed()
        unitsModel.onResumed()
        adapter.updateSubscriptions()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the models and disposing the adapter balances the work done in onResume.
        unitsModel.onPaused()
        lhModel.onPaused()
        adapter.disposeAll()
    }

    /**
     * Does nothing when no unit is given. An ACHIEVEMENT unit opens the achievement test, and any
     * other unit opens the activity sequence. Both receive the same goal, id and lesson extras.
     */
    private fun showUnit(lessonId: String, unit: UnitProgress?) {
        if (unit == null) return

        val intent = if (unit.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
            AchievementTestActivity.newInstance(this@LearnerHomeActivity, unit.unitTitle)
        } else {
            Intent(appController(), ActivitySequenceActivity::class.java)
        }

        intent.putExtra("goal", unit.unitTitle)
        intent.putExtra("id", unit.trackId)
        intent.putExtra("lesson", lessonId)
        startActivity(intent)
        // Clears the pending unit and hides the loader after the next screen has been started.
        unitsModel.unitToLoad.postValue(null)
        binding.vLoading.hideLoadingScreen { }
    }

    /**
     * Tells the user the class session has ended, with a single button to return.
     */
    private fun showSessionEndedDialog() {
        MeetingAlertDialog(
            context = this,
            title = getString(R.string.zoom_class_ended_title),
            description = getString(R.string.zoom_class_ended_description),
            positiveButtonText = getString(R.string.zoom_class_ended_return),
        ).show()
    }
}
