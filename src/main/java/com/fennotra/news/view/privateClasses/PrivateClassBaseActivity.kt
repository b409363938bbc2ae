package com.fennotra.news.view.privateClasses

import androidx.appcompat.widget.Toolbar
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyActivity

/**
 * A private-classes screen whose layout's toolbar is the action bar, with an up arrow that closes
 * the screen.
 */
abstract class PrivateClassBaseActivity : VoxyActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
