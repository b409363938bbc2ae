/*
 * Opens with either a link or a tab name. On first creation only, it builds the deep link, picks
 * the old or new catalog fragment from the cached feature flags, and puts it in vContainer.
 */
package com.fennotra.news.view.catalog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.Features
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.catalog.old.OldCatalogFragment
import com.fennotra.news.view.catalog.v1.CatalogFragment

/**
 * Hosts the catalog the feature flags choose. A catalog link (intent data) or a tab name becomes
 * the fragment's deep link, e.g. tab "lessons" gives appScheme://appHost/app/catalog/lessons.
 */
class CatalogActivity : VoxyDrawerActivity(R.layout.catalog_activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager already holds the restored fragment; replacing it
        // here would throw away its state.
        if (savedInstanceState != null) return
        // Intent data wins over the tab extra. With neither, the link is null.
        val deepLink = intent.data ?: intent.getStringExtra(EXTRA_TAB)?.let {
            Uri.parse("${getString(R.string.appScheme)}://${getString(R.string.appHost)}/app/catalog/$it")
        }
        // Only catalogVersion OLD picks the old fragment; every other value gets the new one.
        val fragment = if (Interactors.cacheManager.features.catalogVersion == Features.CatalogVersion.OLD)
            OldCatalogFragment.newInstance(deepLink)
        else
            CatalogFragment.newInstance(deepLink)
        supportFragmentManager.beginTransaction().replace(R.id.vContainer, fragment).commit()
    }

    companion object {
        private const val EXTRA_TAB = "tab"

        fun newInstance(context: Context, tab: String): Intent =
            Intent(context, CatalogActivity::class.java).putExtra(EXTRA_TAB, tab)
    }
}
