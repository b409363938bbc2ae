package com.fennotra.news.catalog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signs the seed user in, runs [before], and opens the catalog from the drawer. */
internal fun AppRule.openCatalog(email: String = "learner@example.com", password: String = "learner123", before: () -> Unit = {}): Activity {
    val home = signIn(email, password)
    before()
    home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_catalog, 0)
    return follow(home)
}

/** Opens [link] in the screen that Android picks for it. */
internal fun AppRule.openLink(link: String): Activity {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
    val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
    return launch(intent.setClassName(info.packageName, info.name)).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
}

internal fun AppRule.sees(root: Any, text: String) = waitFor { text in texts(view(root)) }

/** Waits until [text] shows under [root], then taps the view that takes taps on it. */
internal fun AppRule.tap(root: Any, text: String) {
    var target: View? = null
    waitFor { find(view(root), text).also { target = it } != null }
    while (!target!!.hasOnClickListeners()) target = target!!.parent as View
    target!!.performClick()
    waitFor { true }
}

/** Touches [target] as a finger would, at its place on the screen: the view drawn on top there takes the tap. */
internal fun AppRule.touch(target: View) {
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        target.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + target.width / 2f, at[1] + target.height / 2f, 0))
    }
    waitFor { true }
}

internal fun find(root: View, text: String): View? =
    if (root is TextView && root.isShown && root.text.toString() == text) root
    else (root as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, text) }

private fun view(root: Any) = root as? View ?: (root as Activity).window.decorView

internal fun pager(catalog: Activity) = catalog.findViewById<ViewPager2>(R.id.vViewPager)

/** The view of the catalog's tab [index]. */
internal fun page(catalog: Activity, index: Int): View =
    (pager(catalog).getChildAt(0) as ViewGroup).children.first { (it.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition == index }

internal fun tabs(catalog: Activity) =
    catalog.findViewById<TabLayout>(R.id.vSlidingTabs).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

internal fun AppRule.dialog(): View {
    waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog().window!!.decorView
}

internal fun AppRule.started(activity: Activity): Intent {
    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** The units the seed learner has active, by id. */
internal fun AppRule.activeUnits() =
    server.store.list("unitProgresses").filter { it["userId"] == 1 && it["active"] == true }.map { it["unitId"] as Int }.sorted()
