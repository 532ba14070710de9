package com.soltatec.freediveapneatimer

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.base.NetworkAwareActivity
import app.databinding.ActivityMainBinding
import com.soltatec.freediveapneatimer.fragments.SettingsFragment
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import io.realm.Realm

/** The app's single screen host: a drawer of screens around one fragment container. */
class MainActivity : NetworkAwareActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var prefs: SharedPreferences
    var realm: Realm? = null
    val mainViewModel: MainActivityViewModel by viewModels()

    /** The drawer's items and the screens they open; null is the home screen. */
    private val drawerScreens: Map<Int, () -> Fragment?> = mapOf(
        R.id.nav_main to { null },
        R.id.nav_settings to { SettingsFragment.newInstance() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        FirebaseUtils.fetchRemoteConfig(this)
        realm = Realm.getInstance(Application.instance.getRealmConfig())
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_white_menu)
        binding.toolbar.setNavigationOnClickListener { toggleDrawer() }
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            val screen = drawerScreens[item.itemId] ?: return@setNavigationItemSelectedListener false
            navigateTo(screen(), false)
            true
        }
        if (savedInstanceState == null) {
            navigateTo(null, false)
        }
    }

    override fun onDestroy() {
        realm?.close()
        realm = null
        super.onDestroy()
    }

    override fun getAnchorView(): View? = binding.fragmentContent

    fun getRealmInstance(): Realm? = realm

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            toggleDrawer()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun refreshMenu() = invalidateOptionsMenu()

    fun toggleDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /** How-to hint: the drawer lists every training screen. */
    fun showDrawerHint() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
        showMessageRes(R.string.drawer_hint, true)
    }

    fun showProgress(cancellable: Boolean) = showProgressDialog(cancellable)

    fun hideProgress() = hideProgressDialog()

    /** Shows [fragment], or the home screen for null, in place of the current screen. */
    fun navigateTo(fragment: Fragment?, addToBackStack: Boolean) {
        if (fragment == null) {
            supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            supportFragmentManager.findFragmentById(R.id.fragment_content)?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
            setSupportActionBar(binding.toolbar)
            binding.appBar.visibility = View.VISIBLE
            return
        }
        binding.appBar.visibility = View.GONE
        replaceFragment(fragment, fragment.javaClass.simpleName, addToBackStack)
    }

    fun openFragment(fragment: Fragment, addToBackStack: Boolean) =
        navigateTo(fragment, addToBackStack)

    fun setCurrentFragment(fragment: Fragment?) = navigateTo(fragment, true)

    fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        binding.appBar.visibility = View.GONE
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_content, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }.commit()
    }

    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        binding.appBar.visibility = View.GONE
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_content, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }.commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        when {
            binding.drawerLayout.isDrawerOpen(GravityCompat.START) ->
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            supportFragmentManager.findFragmentById(R.id.fragment_content) != null -> navigateTo(null, false)
            else -> @Suppress("DEPRECATION") super.onBackPressed()
        }
    }
}
