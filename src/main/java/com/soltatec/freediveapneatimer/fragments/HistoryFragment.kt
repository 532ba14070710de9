/*
 * Shows saved training history as a list, newest first, and lets premium, signed-in users pull
 * their history from the cloud. Creating the view shows a progress dialog and, after a
 * medium-animation delay, starts an async Realm query sorted by trainingDate. The query's first
 * delivery builds the adapter, sets the empty-text visibility and hides the dialog. The live
 * results in historyTables are shared by that first load and by the cloud sync, which refreshes
 * the adapter from them. All view access depends on _binding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.soltatec.freediveapneatimer.fragments

import android.content.DialogInterface
import android.content.Intent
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
import com.soltatec.freediveapneatimer.utils.FirebaseUserSync
import com.soltatec.freediveapneatimer.utils.FirestoreUtils
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.databinding.HistoryFragmentBinding
import app.training.table.HistoryAdapter
import decorations.ItemSpacingDecoration
import com.soltatec.freediveapneatimer.fragments.purchase.PurchaseActivity
import app.data.TrainingHistory
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

class HistoryFragment : ToolbarFragment() {

    companion object Factory {
        /**
         * Each instance gets an empty arguments bundle and no extra state.
         */
        fun create(): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window,
     * which is why deferred callbacks check _binding first.
     */
    private var _binding: HistoryFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Borrowed from MainActivity; this fragment neither opens nor closes it.
     */
    private var realm: Realm? = null
    private var adapter: HistoryAdapter? = null
    /**
     * Null until loadHistory runs; as live Realm results, later reads see rows added by the cloud
     * sync.
     */
    var historyTables: RealmResults<TrainingHistory>? = null
        private set
    /**
     * This is read from the current binding on each use, so getToolbar must not be called before
     * onCreateView has set the binding.
     */
    private val fragmentToolbar: MaterialToolbar get() = binding.toolbar
    /**
     * The same listener instance is added in loadHistory and removed in onDestroyView, so removal
     * matches the registration.
     */
    private val changeListener: OrderedRealmCollectionChangeListener<RealmResults<TrainingHistory>> =
            object : OrderedRealmCollectionChangeListener<RealmResults<TrainingHistory>> {
                override fun onChange(historyTrainingTables: RealmResults<TrainingHistory>, changeSet: OrderedCollectionChangeSet?) {
                    val activity = activity as MainActivity
                    activity.hideProgressDialog()
                    adapter = HistoryAdapter(this@HistoryFragment, historyTrainingTables)
                    // historyTables is the same results object passed in as historyTrainingTables,
                    // so either gives the size.
                    binding.tvNoSavedTrainings.visibility = if (historyTables!!.size > 0) View.GONE else View.VISIBLE
                    binding.rvTrainings.adapter = adapter
                    // The listener detaches after this first call, so the spacing decoration is
                    // added only once per query and view.
                    binding.rvTrainings.addItemDecoration(ItemSpacingDecoration())
                    // Only the first result is needed, so the listener detaches itself
                    historyTables!!.removeChangeListener(this)
                }
            }
    override fun getToolbar(): Toolbar = fragmentToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched early; onCreateView fetches it again if it is still null.
        realm = (activity as MainActivity).realm
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // the list's own sync item stands for the activity's
        menu.removeItem(R.id.menu_sync)
        // The superclass call after inflation also strips the statistic and how-to items.
        inflater.inflate(R.menu.menu_history_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = HistoryFragmentBinding.inflate(inflater, container, false)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.isAutoMeasureEnabled = true
        binding.rvTrainings.layoutManager = layoutManager
        // Covers the case where the activity's realm was not yet available during onCreate.
        if (realm == null) {
            realm = (activity as MainActivity).realm
        }
        val activity = activity as MainActivity
        // The dialog stays up until changeListener hides it; the query starts
        // config_mediumAnimTime milliseconds later, posted on the RecyclerView.
        activity.showProgressDialog(true)
        binding.rvTrainings.postDelayed(
                { loadHistory() },
                resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A query that has not delivered yet must not reach the cleared binding; the next view
        // loads the history again.
        historyTables?.removeChangeListener(changeListener)
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sync runs only after three gates pass in order: premium is set, a user id exists,
        // and the fragment is still attached.
        if (item.itemId == R.id.menu_sync) {
            val activity = activity as MainActivity
            // A null premium value counts as no premium, so the purchase dialog is offered instead
            // of syncing.
            if (activity.mainViewModel.premium.value == null) {
                MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.need_premuim_title)
                        .setMessage(getString(R.string.need_premium_for_history_sync))
                        .setPositiveButton(R.string.premium_button) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            (getActivity() as MainActivity).startActivity(Intent(getActivity(), PurchaseActivity::class.java))
                        }
                        .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                        .setCancelable(true)
                        .show()
                return super.onOptionsItemSelected(item)
            }
            if (TextUtils.isEmpty(FirebaseUserSync.getCurrentUserId())) {
                Toast.makeText(context, R.string.login_for_saving_history_to_cloud,
                        Toast.LENGTH_SHORT).show()
                return super.onOptionsItemSelected(item)
            }
            if (getActivity() == null) {
                return super.onOptionsItemSelected(item)
            }
            val mainActivity = getMainActivity()
            // Captured before the async call, so onFinished can hide the dialog even if the
            // fragment has detached by then.
            mainActivity.showProgressDialog(true)
            // When the sync finishes, it refreshes the existing query results in place. If no
            // adapter exists yet, only the empty text is updated; if the list's view is gone by
            // then, only the progress dialog is hidden.
            FirestoreUtils.syncHistoryFromCloud(realm, object : FirestoreUtils.TransactionCallback {
                override fun onFinished() {
                    mainActivity.hideProgressDialog()
                    if (_binding == null) return
                    binding.tvNoSavedTrainings.visibility = if (historyTables!!.size > 0) View.GONE else View.VISIBLE
                    adapter?.updateItems(historyTables!!)
                    adapter?.notifyDataSetChanged()
                }
            })
        }
        // Every branch, including a started sync, ends with the superclass result rather than its
        // own value.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, which installs this fragment's toolbar as the support
        // action bar that showMenuIcon changes.
        showMenuIcon()
        setScreenTitle(getString(R.string.nav_title_history))
    }

    private fun loadHistory() {
        // The delayed load can run after the fragment has detached or its view is gone, so it
        // stops here in that case.
        if (getActivity() == null || _binding == null) {
            return
        }
        // findAllAsync returns at once with unloaded results; the data arrives through
        // changeListener.
        historyTables = realm!!
                .where(TrainingHistory::class.java)
                .sort("trainingDate", Sort.DESCENDING)
                .findAllAsync()
        historyTables?.addChangeListener(changeListener)
    }
}
