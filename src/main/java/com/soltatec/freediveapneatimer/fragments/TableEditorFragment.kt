package com.soltatec.freediveapneatimer.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.Round
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.soltatec.freediveapneatimer.utils.CommonUtils
import com.soltatec.freediveapneatimer.utils.FirebaseUserSync
import com.google.android.material.appbar.MaterialToolbar
import app.databinding.TableEditorBinding
import app.training.table.TableAdapter
import app.training.prefs.Phase
import timer.TimerState
import io.realm.Realm
import kotlin.random.Random

/**
 * Edits or creates a training table
 */
class TableEditorFragment : ToolbarFragment() {

    private lateinit var binding: TableEditorBinding
    private lateinit var realm: Realm
    private var adapter: TableAdapter? = null
    private var table: TrainingTable? = null
    private var mode = 0
    private var saved = false
    private val fragmentToolbar: MaterialToolbar get() = binding.toolbar

    override fun getToolbar(): Toolbar {
        return fragmentToolbar
    }

    /**
     * A new round copies the rest and round time of the last round. With no rounds yet it starts
     * at 90 and 120.
     */
    private fun addRound() {
        // Realm objects can only be created and changed inside a write transaction, so the new
        // round is built between begin and commit.
        realm.beginTransaction()
        val round = realm.createObject(Round::class.java)
        var restTime = 90
        var roundTime = 120

        if (table!!.rounds.isNotEmpty()) {
            restTime = table!!.rounds.last()!!.restTime
            roundTime = table!!.rounds.last()!!.roundTime
        }

        round.restTime = restTime
        round.roundTime = roundTime
        val rowCount = adapter!!.itemCount
        // Rounds are numbered from 1, so with 3 rows shown the new round gets number 4.
        round.roundNumber = rowCount + 1
        table!!.rounds.add(round)
        realm.commitTransaction()
        adapter!!.notifyDataSetChanged()
    }

    private fun onAddClicked(view: View?) {
        addRound()
    }

    /**
     * A new table takes the next id (a stored maximum of 7 gives 8) until it is first saved; later
     * saves ("set as current", then closing the editor) update that same table.
     */
    private fun saveTable(): Boolean {
        val maxTableId = realm.where(
            TrainingTable::class.java
        ).max("id")?.toInt()

        // Without any stored table a random id is used
        val nextId = if (maxTableId != null) maxTableId + 1 else Random.nextInt()
        if (!saved) table!!.id = nextId
        val name = binding.edTabName.text.toString()

        if (TextUtils.isEmpty(name)) {
            binding.edTabName.error = getString(R.string.empty_table_name_error)
            Toast.makeText(context, R.string.empty_table_name_error, Toast.LENGTH_LONG).show()
            return false
        }

        table!!.name = name

        // An empty description is not written, so the table keeps the description it already has.
        if (!TextUtils.isEmpty(binding.edTabDescription.text.toString())) {
            table!!.description = binding.edTabDescription.text.toString()
        }

        if (table!!.rounds.isEmpty()) {
            Toast.makeText(context, R.string.no_rounds_error, Toast.LENGTH_LONG).show()
            return false
        }

        realm.beginTransaction()
        realm.copyToRealmOrUpdate(table)
        realm.commitTransaction()
        saved = true

        FirebaseUserSync.uploadUserTables(activity, null)

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_table_editor, menu)

        // Hide the first menu item unless the timer is stopped
        TimerState.phase.value.let {
            if (it != Phase.STOP) {
                // This depends on the order of items in the menu resource.
                menu.getItem(0).isVisible = false
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The mode argument is required, because arguments are always set by newInstance.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TableEditorBinding.inflate(inflater, container, false)
        realm = getMainActivity().realm!!
        val bundle = arguments
        mode = bundle!!.getInt("modeKey", 0)

        val layoutManager = LinearLayoutManager(context)
        binding.editorTable.layoutManager = layoutManager

        if (mode == 0) {
            setScreenTitle(getString(R.string.title_edit_table_mode))

            // Find the table with the given id
            table = realm.where(
                TrainingTable::class.java
            ).equalTo("id", bundle.getInt("tableIdKey", 0)).findFirst()
            // In edit mode the table must already exist. An unknown id, or the default 0, fails
            // here.
            adapter = TableAdapter(this, realm, table!!)
            binding.edTabName.setText(table!!.name)
            binding.edTabDescription.setText(table!!.description)

        } else {
            // Create a brand new table
            setScreenTitle(getString(R.string.title_create_table_mode))

            // The new table is unmanaged until saveTable copies it into Realm.
            table = TrainingTable()
            adapter = TableAdapter(this, realm, table!!)
        }

        binding.editorTable.adapter = adapter

        binding.fab.setOnClickListener { view: View? ->
            onAddClicked(
                view
            )
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // A new table is saved when the editor closes. The table list is reloaded only if the name
        // and rounds pass validation.
        if (mode == 1) {
            // After saving a new table, reload all the tables in the main activity
            if (saveTable()) {
                (activity as MainActivity?)!!.reloadTables()
            }
        }

        FirebaseUserSync.uploadUserTables(activity, null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_set_table) {
            // A new table has no stored id until saveTable succeeds, so it can only be made
            // current after that.
            if (mode == 1) {
                // tableId doesn't exist yet -> we are at the stage
                // of setting a new table
                if (saveTable()) {
                    // The table is saved in the database and has an id
                    // set it as current
                    val editor = getMainActivity().prefs.edit()
                    editor.putInt("currentTableKey", table!!.id).apply()

                    // Reload the table
                    getMainActivity().reloadTables()

                    // navigate to main page
                    getMainActivity().navigateTo(null, false)
                }
            } else {
                // We are at the stage of setting an existing table
                // set it as a current one
                val editor = getMainActivity().prefs.edit()
                editor.putInt("currentTableKey", table!!.id).apply()

                // Reload the table
                getMainActivity().reloadTableList()

                // navigate to main page
                getMainActivity().navigateTo(null, false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        if (mode == 0) {
            // Save name and description
            // don't override an existing name with a blank one
            if (!binding.edTabName.text.toString().isBlank()) {
                realm.beginTransaction()
                table?.name = binding.edTabName.text.toString()
                table?.description = binding.edTabDescription.text.toString()
                realm.copyToRealmOrUpdate(table)
                realm.commitTransaction()
            }
        }

        // Reload the table list
        (activity as MainActivity?)!!.reloadTableList()
        CommonUtils.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackButton()
    }

    companion object {
        /**
         * A mode of 0 edits the table with this id. A mode of 1 creates a new table, and the id is
         * not read.
         */
        fun newInstance(mode: Int, id: Int): TableEditorFragment {
            return TableEditorFragment().apply {
                arguments = Bundle().apply {
                    putInt("modeKey", mode)
                    putInt("tableIdKey", id)
                }
            }
        }
    }
}
