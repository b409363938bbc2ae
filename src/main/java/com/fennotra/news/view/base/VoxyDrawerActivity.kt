/*
 * Supplies a base activity that adds a navigation drawer, toolbar and side menu to any screen
 * built on it. Each setContentView call inflates the layout and then runs setupToolbar, which
 * wires the drawer toggle and prunes menu items by feature flags before filling the header logo
 * and the footer banner from the current user. Menu taps go through onOptionsItemSelected, which
 * either toggles the drawer, opens an external page, or starts the activity mapped in itemToClass.
 * onResume then highlights the menu item that maps to the running subclass.
 */
package com.fennotra.news.view.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.Features
import com.fennotra.news.view.catalog.CatalogActivity
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.privateClassesRedesign.PrivateClassesActivity
import com.fennotra.news.view.profile.ProfileActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.wordbank.WordBankActivity

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.sdk27.coroutines.onClick

abstract class VoxyDrawerActivity : VoxyActivity, CoroutineScope {
    constructor() : super()

    constructor(contentViewLayoutResource : Int) : super(contentViewLayoutResource)

    /**
     * Toolbar setup runs only after the layout is attached, because every lookup in setupToolbar
     * needs the drawer, toolbar and navigation views to exist in the content view.
     */
    override fun setContentView(viewId : Int) {
        super.setContentView(viewId)
        setupToolbar()
    }

    override fun setContentView(view : View) {
        super.setContentView(view)
        setupToolbar()
    }

    /**
     * The logo prefers a non-blank group image and falls back to the organization image, e.g. a
     * blank group URL with a set organization URL shows the organization logo. With neither set,
     * the regular branding image stays visible instead.
     */
    private fun configureHeader() {
        val user = UserInteractor.user
        val vNavLayout = findViewById<NavigationView>(R.id.vNavLayout)
        val cobrandingContainer = vNavLayout.getHeaderView(0).findViewById<LinearLayout>(R.id.sidenav_cobranding_container)
        val vRegularImageView = vNavLayout.getHeaderView(0).findViewById<ImageView>(R.id.sidenav_branding)

        if (!user.group?.imageUrl.isNullOrBlank() || user.organization.imageUrl.isNotBlank()) {
            ImageInteractor.setImage(
                user.group?.imageUrl?.takeIf { it.isNotBlank() } ?: user.organization.imageUrl,
                cobrandingContainer.findViewById<ImageView>(R.id.sidenav_cobranding_logo),
                fitCenter = true
            )
            cobrandingContainer.visible()
            vRegularImageView.gone()
            // Outside the named build flavor, the extra header image is hidden whenever a
            // co-branding logo is shown.
            if (BuildConfig.FLAVOR != "voxy") {
                vNavLayout.getHeaderView(0).findViewById<ImageView>(R.id.vPoweredByVoxy).gone()
            }
        } else {
            cobrandingContainer.gone()
            vRegularImageView.visible()
        }
    }

    private fun configureFooter() {
        // The two banner conditions need opposite values of hasVpaEnabledOnAndroid, so at most one
        // of them applies and the click listener is set only once. A zero
        // days-till-next-assessment count means the assessment is due now.
        if (UserInteractor.features.hasVpaEnabledOnAndroid && UserInteractor.user.daysTillNextAssessment == 0) {
            val vVpaReady = findViewById<LinearLayoutCompat>(R.id.vVpaReady)
            vVpaReady.visible()
            val vTestLevelButton = findViewById<MaterialButton>(R.id.vTestLevelButton)
            vTestLevelButton.onClick {
                startActivity(VpaActivity.newInstance(this@VoxyDrawerActivity))
            }
        }
        if (!UserInteractor.features.hasVpaEnabledOnAndroid && !UserInteractor.user.mustTakeVpa && UserInteractor.user.isVpaDateExpired && !UserInteractor.user.hasBlockedVpa) {
            val vVpaReady = findViewById<LinearLayoutCompat>(R.id.vVpaReady)
            vVpaReady.visible()
            val vTestLevelButton = findViewById<MaterialButton>(R.id.vTestLevelButton)
            // The button text is changed only in this branch; the first branch keeps the layout's
            // text.
            vTestLevelButton.text = getString(R.string.no_opt_see_more)

            vTestLevelButton.onClick {
                startActivity(PerformanceActivity.newInstance(this@VoxyDrawerActivity))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val vNavLayout = findViewById<NavigationView>(R.id.vNavLayout)
        // Every subclass must appear as a value in itemToClass, since first() throws on an empty
        // match. LearnerHomeActivity matches two ids, and the map keeps insertion order, so
        // sidenav_learner_home is picked first.
        vNavLayout.setCheckedItem(itemToClass.filter { it.value == this::class }.keys.first())
    }

    private fun setupToolbar() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.vDrawer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // setSupportActionBar runs before the toggle is built, so the toggle attaches its
        // indicator to this toolbar.
        setSupportActionBar(toolbar)
        drawerToggle = object : ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {}
        drawerLayout.addDrawerListener(drawerToggle as ActionBarDrawerToggle)

        val vNavLayout = findViewById<NavigationView>(R.id.vNavLayout)
        vNavLayout.menu.findItem(R.id.sidenav_profile).title = UserInteractor.firstName
        vNavLayout.setItemBackgroundResource(R.drawable.sidenav_item_background)

        // Only one of the two home entries is kept, and the learner-home flag decides which.
        if (Interactors.cacheManager.features.hasLearnerHomeEnabled) {
            vNavLayout.menu.removeItem(R.id.sidenav_units)
        } else {
            vNavLayout.menu.removeItem(R.id.sidenav_learner_home)
        }

        val features = Interactors.cacheManager.features
        if (features.showOnlyLiveInstruction) {
            showOnlyLiveInstruction()
        } else {
            configureMenu(features)
        }

        configureHeader()
        configureFooter()

        // syncState draws the indicator to match the drawer's current open or closed state.
        drawerToggle?.setDrawerIndicatorEnabled(true)
        drawerToggle?.syncState()

        // The drawer is toggled before routing so it closes when the new screen is opened.
        // Returning true marks the tapped item as selected.
        vNavLayout.setNavigationItemSelectedListener {
            toggleNavDrawer()
            onOptionsItemSelected(it)
            true
        }

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun showOnlyLiveInstruction() {
        val vNavLayout = findViewById<NavigationView>(R.id.vNavLayout)
        // Removing an id that is already gone, such as the home entry dropped earlier, leaves the
        // menu unchanged.
        listOf(
            R.id.sidenav_units, R.id.sidenav_learner_home, R.id.sidenav_catalog,
            R.id.sidenav_wordbank, R.id.sidenav_performance, R.id.sidenav_sessions_fluentify
        ).forEach { vNavLayout.menu.removeItem(it) }
    }

    private fun configureMenu(features: Features) {
        val vNavLayout = findViewById<NavigationView>(R.id.vNavLayout)
        if (!features.hasGroupClassEnabled) {
            vNavLayout.menu.removeItem(R.id.sidenav_classes_group)
        }
        if (!features.hasWordBankEnabled) {
            vNavLayout.menu.removeItem(R.id.sidenav_wordbank)
        }
        if (!features.hasPrivateTutoringEnabled) {
            vNavLayout.menu.removeItem(R.id.sidenav_classes_private)
        }
        // When the external sessions entry is enabled, it replaces the private classes entry even
        // if private tutoring is on.
        if (features.enableFluentifyClasses) {
            setUpFluentifyItemTitle()
            if (features.hasPrivateTutoringEnabled) {
                vNavLayout.menu.removeItem(R.id.sidenav_classes_private)
            }
        } else {
            vNavLayout.menu.removeItem(R.id.sidenav_sessions_fluentify)
        }

        // This entry is removed on every call, so the redesigned private classes screen is never
        // offered from this menu path.
        vNavLayout.menu.removeItem(R.id.sidenav_new_classes_private)
    }

    /**
     * Only the drawer on the start edge is opened or closed; the start edge is the left side in
     * left-to-right layouts.
     */
    fun toggleNavDrawer() {
        val vDrawer = findViewById<DrawerLayout>(R.id.vDrawer)
        if (vDrawer.isDrawerOpen(GravityCompat.START)) {
            vDrawer.closeDrawer(GravityCompat.START)
        } else {
            vDrawer.openDrawer(GravityCompat.START)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle?.syncState()
    }

    /**
     * Stays null until setupToolbar runs, which is why both syncState calls use safe calls.
     */
    protected var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Maps menu ids to their target screens. Both handleSideNavigationClick and the checked-item
     * lookup in onResume read it.
     */
    private val itemToClass: MutableMap<Int, KClass<*>> = mutableMapOf(
        R.id.sidenav_learner_home to LearnerHomeActivity::class,
        R.id.sidenav_units to LearnerHomeActivity::class,
        R.id.sidenav_classes_private to PrivateClassesTabActivity::class,
        R.id.sidenav_new_classes_private to PrivateClassesActivity::class,
        R.id.sidenav_classes_group to GroupClassActivity::class,
        R.id.sidenav_performance to PerformanceActivity::class,
        R.id.sidenav_wordbank to WordBankActivity::class,
        R.id.sidenav_catalog to CatalogActivity::class,
        R.id.sidenav_profile to ProfileActivity::class
    )

    /**
     * Returns false for an unmapped id or for the screen already showing, so the caller falls back
     * to the superclass handler and no duplicate activity is started.
     */
    private fun handleSideNavigationClick(itemId: Int): Boolean {
        val kClass = itemToClass[itemId] ?: return false
        if (this::class == kClass) return false
        val intent = Intent(this, kClass.java)
        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // finished instead of a new copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        return true
    }

    override fun onOptionsItemSelected(item : MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                // The soft keyboard is hidden before the drawer opens, so it does not stay over
                // the drawer.
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                toggleNavDrawer()
                true
            }

            item.itemId == R.id.sidenav_sessions_fluentify -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fluentify.com/back")))
                true
            }

            else -> handleSideNavigationClick(item.itemId) || super.onOptionsItemSelected(item)
        }
    }

    private fun setUpFluentifyItemTitle() {
        // The string resource must contain "@". If it does not, indexOf returns -1 and setSpan
        // rejects the range. For example, "Sessions @" puts the icon span over index 9 to 10.
        val fluentifyItemTitle = SpannableString(getString(R.string.fluentify_sessions))

        // The "@" placeholder in the title is replaced by the external link icon.
        val indexOfLogo = fluentifyItemTitle.indexOf("@")
        fluentifyItemTitle.setSpan(
            ImageSpan(this, R.drawable.ic_external_link, ImageSpan.ALIGN_BASELINE),
            indexOfLogo, indexOfLogo + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<NavigationView>(R.id.vNavLayout).menu.findItem(R.id.sidenav_sessions_fluentify).title = fluentifyItemTitle
    }
}
