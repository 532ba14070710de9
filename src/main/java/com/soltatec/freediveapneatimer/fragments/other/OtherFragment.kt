/*
 * Shows the drawer's Other screen and sends each tapped row to its destination. The calendar and
 * the clubs map are shown as fragments through MainActivity, while the reminder opens as an
 * Activity of its own. The view binding lives only between onCreateView and onDestroyView.
 */
package com.soltatec.freediveapneatimer.fragments.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.databinding.FragmentOtherBinding
import calendar.CalendarFragment
import app.map.details.FreediveClubsMapFragment
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.ToolbarFragment
import com.soltatec.freediveapneatimer.fragments.other.reminder.AppReminder

/**
 * The drawer's "Other" screen (fragment_other): the ways to the training calendar, the training
 * reminder and the freediving clubs map. The to-do list entry has nothing behind it.
 */
class OtherFragment : ToolbarFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed; the !! uses below are valid only in between.
     */
    private var binding: FragmentOtherBinding? = null

    override fun getToolbar(): Toolbar = binding!!.toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentOtherBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMenuIcon()
        setScreenTitle(getString(R.string.nav_title_other))
        binding!!.clGoToCalendar.setOnClickListener {
            getMainActivity().navigateTo(CalendarFragment.newInstance(), true)
        }
        binding!!.clGoToAppReminder.setOnClickListener {
            startActivity(Intent(requireContext(), AppReminder::class.java))
        }
        // Unlike the calendar, the map goes through setCurrentFragment rather than navigateTo.
        binding!!.clGoToMap.setOnClickListener { getMainActivity().setCurrentFragment(FreediveClubsMapFragment()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
