/*
 * Hosts the private classes screen. It inflates the layout through view binding, makes it the
 * content view, then installs the private classes navigation graph with no start arguments on the
 * NavHostFragment's controller.
 */
package com.fennotra.news.view.privateClassesRedesign

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.fennotra.news.R
import com.fennotra.news.databinding.ActivityPrivateClassesBinding
import com.fennotra.news.view.base.VoxyDrawerActivity

class PrivateClassesActivity : VoxyDrawerActivity() {

    private var _binding: ActivityPrivateClassesBinding? = null
    val binding: ActivityPrivateClassesBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPrivateClassesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView so that the container view and its NavHostFragment exist.
        val navController = binding.navHostFragment.getFragment<NavHostFragment>().navController

        val graph = navController.navInflater.inflate(R.navigation.private_classes_nav_graph)
        navController.setGraph(graph, null)
    }
}
