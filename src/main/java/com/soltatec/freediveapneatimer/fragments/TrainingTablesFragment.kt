/*
 * Lists the stored training tables and lets the user open one for editing, create one, or delete
 * one. Clicking a row opens the editor unless the table is the one currently running. Premium
 * gates editing beyond the first three tables and creating more than three. A long press selects a
 * row and turns the floating button into a delete button; a normal click on it then deletes the
 * selected table, otherwise it opens the editor for a new table. Deleting the current table moves
 * the saved current-table id to the first remaining table.
 */
package com.soltatec.freediveapneatimer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import app.databinding.TableListFragmentBinding
import timer.TimerState
import adapters.TableListAdapter
import app.training.prefs.Phase
import app.prefs.fromPrefs
import androidx.fragment.app.ListFragment
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.AppUtils
import com.soltatec.freediveapneatimer.utils.FirebaseUserSync
import com.google.android.material.snackbar.Snackbar
import io.realm.Realm

class TrainingTablesFragment : ListFragment(), AdapterView.OnItemClickListener {
    /**
     * Borrowed from MainActivity in onCreateView; every Realm read and write here uses it.
     */
    private var realm: Realm? = null
    private lateinit var tablesAdapter: TableListAdapter
    private var _binding: TableListFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Shared timer state, read to avoid editing the table that is running.
     */
    private val timerState = TimerState


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.removeItem(R.id.menu_statistic)
        menu.removeItem(R.id.menu_how_to)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Adapter and realm are recreated with each view, and onViewCreated fills the adapter
        // through reloadTables.
        realm = (activity as MainActivity).realm
        tablesAdapter = TableListAdapter(context)
        _binding = TableListFragmentBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Tables after the first three can only be edited with premium
        if (position > 2 && (activity as MainActivity).mainViewModel.premium.value == null) {
            AppUtils.showPremiumDialog(activity as MainActivity)
            return
        }
        val table = parent.getItemAtPosition(position) as TrainingTable
        val currentTable = timerState.trainingTable.value
        // Editing is allowed when the timer is stopped, no table is active, or another table was
        // clicked; e.g. a stopped timer on table 4 still lets table 4 be opened.
        if (timerState.phase.value == Phase.STOP || currentTable == null || table.id != currentTable.id) {
            (activity as MainActivity).replaceFragment(
                    TableEditorFragment.newInstance(0, table.id),
                    "TableEditorFragment", true)
        } else {
            Snackbar.make(binding.mainContent, R.string.message_no_edit_current_table,
                    Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setSupportActionBar(binding.toolbar)
        (activity as MainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as MainActivity).supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The list adapter and the click listeners are attached after the view exists, because
        // listView is only available then.
        listAdapter = tablesAdapter
        listView.onItemClickListener = this
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        reloadTables()
        showDrawerIcon()
        setActivityTitle(getString(R.string.nav_title_tables))
        // Marks the row in both the ListView and the adapter, because addOrRemoveTable reads the
        // adapter's checkedPosition.
        listView.onItemLongClickListener = AdapterView.OnItemLongClickListener { _, _, position, _ ->
            listView.setItemChecked(position, true)
            tablesAdapter.select(position)
            binding.addButton.setImageResource(R.drawable.ic_delete)
            true
        }
        binding.addButton.setOnClickListener { _ -> addOrRemoveTable() }
    }

    fun showDrawerIcon() {
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
    }

    fun hasSelection(): Boolean {
        // checkedPosition is negative when no row is selected.
        return tablesAdapter.checkedPosition >= 0
    }

    private fun addOrRemoveTable() {
        if (activity == null) {
            return
        }
        val selectedPosition = tablesAdapter.checkedPosition
        // With no selection the button means add; with a selection it means delete.
        if (selectedPosition < 0) {
            // Without premium no more than three tables can be created
            if (realm!!.where(TrainingTable::class.java).findAll().size >= 3 && (activity as MainActivity).mainViewModel.premium.value == null) {
                AppUtils.showPremiumDialog(activity as MainActivity)
                return
            }
            (activity as MainActivity).replaceFragment(
                    TableEditorFragment.newInstance(1, -1),
                    "TableEditorFragment", true)
        } else {
            // Positions 0 and 1 can never be deleted; e.g. a selection at 1 shows a toast and
            // clears the selection.
            if (selectedPosition < 2) {
                Toast.makeText(context, R.string.not_remove_first_two_tables, Toast.LENGTH_LONG).show()
                resetSelection()
                return
            }
            val table = tablesAdapter.getItem(selectedPosition) as TrainingTable
            val tableId = table.id
            // Adapter removal and Realm deletion happen in one transaction, and the adapter drops
            // the object before it becomes invalid.
            realm!!.beginTransaction()
            tablesAdapter.remove(table)
            table.deleteFromRealm()
            realm!!.commitTransaction()
            resetSelection()
            // The table list is uploaded again after each deletion.
            FirebaseUserSync.uploadUserTables(activity, null)
            // The stored current table defaults to 1; if the deleted id matches it, the first
            // remaining table becomes current and the activity reloads its list.
            if (fromPrefs { getInt("currentTableKey", 1) } == tableId) {
                val firstTable = realm!!.where(TrainingTable::class.java).findFirst()
                val firstTableId = firstTable!!.id
                (activity as MainActivity).prefs.edit().putInt("currentTableKey", firstTableId).apply()
                (activity as MainActivity).reloadTableList()
            }
        }
    }

    fun resetSelection() {
        tablesAdapter.clearSelection()
        binding.addButton.setImageResource(R.drawable.ic_add_plus)
    }

    fun reloadTables() {
        if (realm != null) {
            // Clearing and refilling replaces the adapter's contents; nothing changes while realm
            // is null.
            val tables = realm!!.where(TrainingTable::class.java).findAll()
            tablesAdapter.clear()
            tablesAdapter.addAll(tables)
        }
    }

    fun setActivityTitle(title: String?) {
        requireActivity().title = title
    }
}
