/*
 * Base class for fragments that own a toolbar. Subclasses supply the toolbar through getToolbar.
 * In onViewCreated the base class installs that toolbar as the activity's support action bar with
 * home/up shown. It also removes the activity's statistic and how-to menu items, so subclasses
 * must call super in both methods.
 */
package com.soltatec.freediveapneatimer.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R

abstract class ToolbarFragment : Fragment() {

    /**
     * Called from onViewCreated, so it must return a toolbar from a view that already exists.
     */
    abstract fun getToolbar(): Toolbar

    fun getMainActivity(): MainActivity {
        return activity as MainActivity
    }

    protected fun showBackButton() {
        getToolbar().setNavigationIcon(R.drawable.ic_white_arrow_back)
        getToolbar().setNavigationOnClickListener { getMainActivity().onBackPressed() }
    }

    protected fun showMenuIcon() {
        val actionBar = getMainActivity().supportActionBar
        // Throws if no support action bar has been set, so call it only after onViewCreated here
        // has run.
        actionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
    }

    /**
     * Does nothing while detached, so it is safe to call from late callbacks.
     */
    fun setScreenTitle(title: String) {
        if (activity != null) {
            activity!!.title = title
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.removeItem(R.id.menu_statistic)
        menu.removeItem(R.id.menu_how_to)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setSupportActionBar comes before the action bar calls, because supportActionBar is read
        // from the toolbar it installs.
        setHasOptionsMenu(true)
        getMainActivity().setSupportActionBar(getToolbar())
        getMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getMainActivity().supportActionBar?.setDisplayShowHomeEnabled(true)
    }
}
