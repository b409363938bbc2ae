/*
 * Offers the in-session menu, where each of its three buttons navigates to one screen: chat,
 * participants or settings.
 */
package com.fennotra.news.view.meeting.menu

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.fennotra.news.R

class MenuFragment : Fragment(R.layout.fragment_meeting_menu) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The class id and group flag are passed on only to the settings screen, which needs them
        // to find the session; chat and participants take no arguments.
        val args = MenuFragmentArgs.fromBundle(requireArguments())
        val navController = NavHostFragment.findNavController(this)
        view.findViewById<Button>(R.id.menu_chat).setOnClickListener {
            navController.navigate(MenuFragmentDirections.toChatFragment())
        }
        view.findViewById<Button>(R.id.menu_participants).setOnClickListener {
            navController.navigate(MenuFragmentDirections.toParticipantsFragment())
        }
        view.findViewById<Button>(R.id.menu_settings).setOnClickListener {
            navController.navigate(MenuFragmentDirections.toSettingsFragment(args.isGroup, args.classId))
        }
    }
}
