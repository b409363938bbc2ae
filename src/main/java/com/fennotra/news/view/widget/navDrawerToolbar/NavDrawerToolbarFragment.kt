/*
 * Wires up a toolbar shared by subclasses: the menu button toggles the host activity's navigation
 * drawer, and a time label follows the view model's current-time flow for the lifetime of the
 * fragment's view. Subclasses supply the binding, which must be usable from onViewCreated onward.
 */
package com.fennotra.news.view.widget.navDrawerToolbar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.fennotra.news.databinding.ToolbarRedesignBinding
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.view.base.VoxyDrawerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/*
    A fragment with an expected ViewBinding of ToolbarRedesignBinding, configuring the Nav Drawer
    button view
 */
abstract class NavDrawerToolbarFragment: Fragment() {

    abstract fun getToolbarRedesignBinding(): ToolbarRedesignBinding

    private val viewModel: NavDrawerToolbarViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureDrawer()
        // Collection is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        observeFlow(viewModel.currentTime, viewLifecycleOwner) {
            getToolbarRedesignBinding().currentTime.text = it
        }
    }

    private fun configureDrawer() {
        // Throws ClassCastException if the host activity is not a VoxyDrawerActivity.
        val drawerActivity = requireActivity() as VoxyDrawerActivity
        getToolbarRedesignBinding().navDrawerMenu.setOnClickListener {
            drawerActivity.toggleNavDrawer()
        }
    }

}
