/*
 * Shows the result of a needs analysis module. The activity reads a module progress item and an
 * Overview from its intent extras, then fills a header, a level section and four optional cards
 * from them. newInstance adds the Overview under "overview", while "progress" has to come from the
 * caller's bundle. Each card is filled only when its data is present or its flag is true, and is
 * hidden otherwise. The start button reports the module progress, then opens a pending deep link
 * or the learner home and closes this screen.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.isTiramisu
import com.fennotra.news.model.NeedsAnalysisProgress.ModuleProgressesItem
import com.fennotra.news.model.Overview
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Keeps no state of its own across recreation: progress and overview are read again from the
 * intent extras on every onCreate.
 */
class NeedsAnalysisOverviewActivity : VoxyActivity() {

    /**
     * Stays null when the extras have no "progress" entry or it is not a ModuleProgressesItem; the
     * header text is then empty and the start button does nothing.
     */
    private var progress: ModuleProgressesItem? = null
    /**
     * Stays null when no Overview is in the extras; every read of it in updateUI goes through a
     * safe call.
     */
    private var overview: Overview? = null
    /**
     * The view fields are bound once by createView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vTabImage: ImageView
    lateinit var vTitle: TextView
    lateinit var vText: TextView
    lateinit var vLevelImage: ImageView
    lateinit var vLevelText: TextView
    lateinit var vLevelHint: TextView
    lateinit var vLevelColor: View
    lateinit var vLevelTitle: TextView
    lateinit var vAssignedColor: View
    lateinit var vAssignedTitle: TextView
    lateinit var vAssignedContainer: LinearLayout
    lateinit var vRecommendationsTitle: TextView
    lateinit var vRecommendationsColor: View
    lateinit var vHoursText: TextView
    lateinit var vHoursColor: View
    lateinit var vLimitColor: View
    lateinit var vLimitTitle: TextView
    lateinit var vLimitText: TextView
    lateinit var vStart: Button
    lateinit var vHoursTitle: TextView
    lateinit var vLimitImage: ImageView
    lateinit var vHoursImage: ImageView
    lateinit var vRecommendationsContainer: LinearLayout
    lateinit var vAssignedCard: CardView
    lateinit var vLimitCard: CardView
    lateinit var vRecommendationsCard: CardView
    lateinit var vHoursCard: CardView

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; each id
     * must exist in needs_analysis_overview_activity.
     */
    private fun createView() {
        vTabImage = findViewById(R.id.needs_analysis_tab_image)
        vTitle = findViewById(R.id.overview_title)
        vText = findViewById(R.id.text)
        vLevelImage = findViewById(R.id.level_image)
        vLevelText = findViewById(R.id.level_text)
        vLevelHint = findViewById(R.id.level_hint)
        vLevelTitle = findViewById(R.id.level_title)
        vLevelColor = findViewById(R.id.level_color)
        vAssignedContainer = findViewById(R.id.assigned_container)
        vAssignedTitle = findViewById(R.id.assigned_title)
        vAssignedColor = findViewById(R.id.assigned_color)
        vAssignedCard = findViewById(R.id.assigned_card)
        vRecommendationsContainer = findViewById(R.id.recommendations_container)
        vRecommendationsTitle = findViewById(R.id.recommendations_title)
        vRecommendationsColor = findViewById(R.id.recommendations_color)
        vRecommendationsCard = findViewById(R.id.recommendations_card)
        vHoursImage = findViewById(R.id.hours_image)
        vHoursText = findViewById(R.id.hours_text)
        vHoursCard = findViewById(R.id.hours_card)
        vHoursTitle = findViewById(R.id.hours_title)
        vHoursColor = findViewById(R.id.hours_color)
        vLimitImage = findViewById(R.id.limit_image)
        vLimitText = findViewById(R.id.limit_text)
        vLimitCard = findViewById(R.id.limit_card)
        vLimitTitle = findViewById(R.id.limit_title)
        vLimitColor = findViewById(R.id.limit_color)
        vStart = findViewById(R.id.startButton)
    }

    companion object {

        @JvmStatic
        fun newInstance(context: Context, bundle: Bundle, overview: Overview): Intent {
            val intent = Intent(context, NeedsAnalysisOverviewActivity::class.java)
            intent.putExtras(bundle)
            // The caller's bundle is copied first, so this "overview" entry replaces any
            // "overview" already in it.
            intent.putExtra("overview", overview)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_overview_activity)
        createView()
        VoxyApiHelper.requestUser()

        intent.extras?.let {
            // When isTiramisu() is true, the typed getSerializable overload from API 33 is used;
            // otherwise the untyped call with a safe cast turns a wrong type into null instead of
            // a ClassCastException.
            val progressSerializable =
                if (isTiramisu()) {
                    it.getSerializable("progress", ModuleProgressesItem::class.java)
                } else {
                    it.getSerializable("progress") as? ModuleProgressesItem
                }
            progressSerializable?.let {
                progress = it
            }
        }
        intent.extras?.let {
            val serializableOverview =
                if (isTiramisu()) {
                    it.getSerializable("overview", Overview::class.java)
                } else {
                    it.getSerializable("overview") as? Overview
                }
            serializableOverview?.let {
                overview = it
            }
        }
        // Runs only after both extras are read, since every section draws on progress or overview.
        updateUI()
    }

    /**
     * Appends unit rows and sets a click handler on each run, so it is meant to be called once per
     * activity instance; a second call would duplicate the rows in both containers.
     */
    private fun updateUI() {
        // uppercase() uses the invariant locale, so the casing does not follow the device
        // language.
        vTitle.text = overview?.title?.uppercase()
        ImageInteractor.setImage(progress?.module?.imageUrl, vTabImage, degreeImage = true, false, false, true)
        // Every "%s" in the description is replaced by the user's first name, so "Hi %s" becomes
        // "Hi " followed by that name.
        vText.text = progress?.module?.description?.replace("%s", UserInteractor.firstName)
        ImageInteractor.setImage(overview?.level?.imageUrl, vLevelImage, false, false, false, true)
        vLevelText.text = overview?.level?.name
        vLevelHint.text = overview?.level?.message
        vLevelTitle.text = overview?.level?.title
        // Each colour strip tints the btn_secondary_shaped drawable; the color string must be one
        // that Color.parseColor accepts, such as "#RRGGBB", or the call throws
        // IllegalArgumentException.
        vLevelColor.background =
            AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.apply {
                setTint(Color.parseColor(overview?.level?.color))
            }

        // Comparing with false is true only for a non-null list with at least one unit: a null
        // overview or null units give null, and an empty list gives true, so the card is hidden.
        if (overview?.autoAssignedUnits?.units?.isNullOrEmpty() == false) {
            vAssignedTitle.text = overview?.autoAssignedUnits?.title
            vAssignedColor.background =
                AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.apply {
                    setTint(Color.parseColor(overview?.autoAssignedUnits?.color))
                }
            overview?.autoAssignedUnits?.units.orEmpty().forEach {
                // Inflating against the container with attachToRoot false resolves the row's
                // layout attributes but returns the row itself, so it can be added with explicit
                // params.
                val unitView =
                    layoutInflater.inflate(
                        R.layout.needs_analysis_overview_unit,
                        vAssignedContainer,
                        false,
                    )
                ImageInteractor.setImage(it.unitImageUrl, unitView.findViewById(R.id.image), false, false, false, true)
                unitView.findViewById<TextView>(R.id.text).text = it.unitName
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                // Each row wraps its content and is centred horizontally in the container.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                vAssignedContainer.addView(unitView, layoutParams)
            }
        } else {
            vAssignedCard.gone()
        }
        // Same rules as the assigned card, applied to the recommended units.
        if (overview?.recommendedUnits?.units?.isNullOrEmpty() == false) {
            vRecommendationsTitle.text = overview?.recommendedUnits?.title
            vRecommendationsColor.background =
                AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.apply {
                    setTint(Color.parseColor(overview?.recommendedUnits?.color))
                }
            overview?.recommendedUnits?.units.orEmpty().forEach {
                val unitView =
                    layoutInflater.inflate(
                        R.layout.needs_analysis_overview_unit,
                        vRecommendationsContainer,
                        false,
                    )
                ImageInteractor.setImage(it.unitImageUrl, unitView.findViewById(R.id.image), false, false, false, true)
                unitView.findViewById<TextView>(R.id.text).text = it.unitName
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                vRecommendationsContainer.addView(unitView, layoutParams)
            }
        } else {
            vRecommendationsCard.gone()
        }
        // Shown only when the flag is exactly true; a null privateClasses or null flag hides the
        // card.
        if (overview?.privateClasses?.hasPrivateTutoringEnabled == true) {
            vHoursTitle.text = overview?.privateClasses?.title
            vHoursColor.background =
                AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.apply {
                    setTint(Color.parseColor(overview?.privateClasses?.color))
                }
            ImageInteractor.setImage(overview?.privateClasses?.imageUrl, vHoursImage, false, false, false, true)
            vHoursText.text = overview?.privateClasses?.hours.toString()
        } else {
            vHoursCard.gone()
        }
        // Same true-only check as the private classes card, here for group tutoring.
        if (overview?.groupClasses?.hasGroupTutoringEnabled == true) {
            vLimitTitle.text = overview?.groupClasses?.title
            vLimitColor.background =
                AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.apply {
                    setTint(Color.parseColor(overview?.groupClasses?.color))
                }
            ImageInteractor.setImage(overview?.groupClasses?.imageUrl, vLimitImage, false, false, false, true)
            vLimitText.text = overview?.groupClasses?.groupSessionsLimit.toString()
        } else {
            vLimitCard.gone()
        }
        vStart.onClick {
            // Without both ids the click returns early: nothing is reported, no screen opens and
            // this activity stays.
            val moduleId = progress?.module?.id ?: return@onClick
            val progressId = progress?.id ?: return@onClick
            // Report the module progress in the background before leaving the overview
            runCatching { withContext(Interactors.iCoroutine.default + CoroutineExceptionHandler { _, _ -> }) {
                VoxyApiHelper.updateNeedsAnalysisProgress(moduleId, progressId)
            } }
            VoxyApiHelper.requestUser()
            // A pending deep link takes precedence over the learner home.
            val deepLink = AppController.get().deepLink
            if (deepLink != null) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
                // Cleared after it is started, so the same link is handled only once.
                AppController.get().deepLink = null
            } else {
                startActivity(LearnerHomeActivity.newInstance(this@NeedsAnalysisOverviewActivity))
            }
            // Finishing removes this overview from the back stack, so Back from the next screen
            // does not return here.
            finish()
        }
    }
}
