/*
 * Small UI helpers: loading a user photo as a circular menu icon through Picasso, detecting an app
 * upgrade from a version code kept in preferences, and parsing a JSON array of training tables.
 */
package com.soltatec.freediveapneatimer.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.realm.TrainingTable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.lang.reflect.Type
import kotlin.math.max

object UIUtils {

    /**
     * Picasso callback that swaps the menu item's icon once loading finishes; on failure it falls
     * back to the default identity icon, and it changes nothing while loading.
     */
    private class MenuIconTarget(
            private val menuItem: MenuItem
    ) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(Application.instance.resources, bitmap).apply {
                isCircular = true
                // The radius is half the larger side, for example 100 for a 200x200 bitmap, which
                // gives a full circle.
                cornerRadius = (max(bitmap.width, bitmap.height) / 2f)
            }
            Log.d("myTag", "user image loaded")
            menuItem.icon = roundedBitmapDrawable
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            menuItem.setIcon(R.drawable.ic_identity)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }
    }

    fun setMenuIconFromUri(photoUrl: Uri?, menuItem: MenuItem, v: View) {
        val target = MenuIconTarget(menuItem)
        //hard reference
        v.tag = target
        // Picasso holds targets only weakly, so the view tag set above keeps the target alive
        // until the load ends. The bitmap is scaled to 200x200 before the callback gets it.
        Picasso.get()
                .load(photoUrl) //Loads 200px thumbnail
                .resize(200, 200)
                .into(target)
    }

    /**
     * Returns true only on an upgrade, meaning the current version code is above a saved nonzero
     * one, and only when isReallyNeedToShow is set. The current code is saved on every call, so
     * each upgrade reports true at most once: saved 41 and current 42 gives true, then the next
     * call sees 42 and gives false. A suppressed result is never offered again, and a fresh
     * install gives false.
     */
    fun hasVersionChanged(mainActivity: MainActivity, isReallyNeedToShow: Boolean): Boolean {
        //check if version changed
        val settings = Application.instance.preferences!!
        val savedVersionCode = settings.getInt("saved_version_number", 0)
        // save version information
        var versionCode = 0
        var isNeedToShow: Boolean
        try {
            val packageInfo = mainActivity.packageManager.getPackageInfo(mainActivity.packageName, 0)
            versionCode = packageInfo.versionCode
            val versionName: String = packageInfo.versionName!!
            // save current version
            val settings = Application.instance.preferences!!
            val editor = settings.edit()
            editor.putInt("saved_version_number", versionCode)
            editor.apply()
        } catch (ignored: Exception) {
        }

        //check if saved version smaller
        isNeedToShow = false
        // If reading package info failed, versionCode stays 0 and this is false.
        if (versionCode > savedVersionCode) {
            if (savedVersionCode > 0) {
                isNeedToShow = true
            }
        }
        isNeedToShow = isNeedToShow && isReallyNeedToShow
        return isNeedToShow
    }

    /**
     * Uses a parameterized List of TrainingTable type, so Gson builds each element as a
     * TrainingTable rather than a generic map.
     */
    fun parse(json: String): List<TrainingTable> {
        val gson = Gson()
        val listType: Type = object : TypeToken<ArrayList<TrainingTable?>?>() {}.type
        return gson.fromJson(json, TypeToken.getParameterized(List::class.java, TrainingTable::class.java).type)
    }

}
