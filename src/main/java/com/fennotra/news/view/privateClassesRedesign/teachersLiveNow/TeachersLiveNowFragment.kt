/*
 * Inflates the teachers-live-now layout through view binding and returns its root as the
 * fragment's view, with no further logic.
 */
package com.fennotra.news.view.privateClassesRedesign.teachersLiveNow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fennotra.news.databinding.FragmentTeachersLiveNowBinding

class TeachersLiveNowFragment : Fragment() {

    private var _binding: FragmentTeachersLiveNowBinding? = null
    /**
     * Reading binding before onCreateView has set _binding throws a NullPointerException from the
     * !! operator.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeachersLiveNowBinding.inflate(inflater, container, false)
        return binding.root
    }

}
