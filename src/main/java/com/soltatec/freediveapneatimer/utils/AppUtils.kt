/*
 * Collects shared UI and system helpers for the app's activities, fragments and services: dialogs
 * for picking a time, editing a TextView's text, confirming or offering premium, plus toasts,
 * browser and custom-tab launching, an in-app review prompt, API-level-aware package lookup, a
 * blinking animator and the ongoing training notification. Helpers that take no Context reach the
 * system through Application.instance, so that object must exist before they run. The only state
 * kept between calls is the needReviewCounter preference, which the review helper reads and
 * rewrites each time.
 */
package com.soltatec.freediveapneatimer.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.MainActivity
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.purchase.PurchaseActivity
import com.soltatec.freediveapneatimer.services.BestTimeService
import com.soltatec.freediveapneatimer.services.OneBreathModeTimerService
import com.soltatec.freediveapneatimer.services.SquareTimerService
import com.soltatec.freediveapneatimer.services.TimerService
import com.soltatec.freediveapneatimer.utils.firebase.FirebaseUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.android.play.core.review.ReviewManagerFactory

import app.databinding.EditableDialogBinding
import app.prefs.PrefReader

/**
 * Extension functions declared inside this object are member extensions, so callers must import
 * them from AppUtils or call them within its scope.
 */
object AppUtils {

/** The app serves ads (Appodeal), so every start passes the consent check of GDPRActivity. */
fun needsConsent(): Boolean = true

fun Fragment.showTimePicker(
    hour: Int = 11,
    minute: Int = 0,
    onOkClick: (hour: Int, minute: Int) -> Unit
) {
    // The clock follows the device's 12/24-hour setting, while hour and minute are always given in
    // 24-hour form (default 11:00).
    val builder = MaterialTimePicker.Builder()
        .setTimeFormat(if (DateFormat.is24HourFormat(this.requireContext())) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
        .setHour(hour)
        .setMinute(minute)

    val timePicker = builder.build()

    timePicker.show(this.parentFragmentManager, "time_tag")
    // The listener is attached after show(), which is fine because a click can only happen once
    // the picker is visible; cancelling never calls onOkClick.
    timePicker.addOnPositiveButtonClickListener {
        onOkClick(timePicker.hour, timePicker.minute)
    }
}

fun openUrl(url: String) {
    // CATEGORY_BROWSABLE limits matches to activities that accept links from a browser.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT)
    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; if no activity matches,
    // startActivity throws ActivityNotFoundException and it reaches the caller.
    Application.instance.startActivity(intent)
}

fun TextView.setEditable(
    configure: (InputDialogHolder.() -> Unit)? = null,
    onApply: ((String) -> Unit)? = null
) {
    // Looked up once per setEditable call and shared by every dialog this view opens later.
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    setOnClickListener {
        // Each click inflates a fresh layout and builder, so nothing from an earlier dialog is
        // reused.
        val bindingDialog = EditableDialogBinding.inflate(LayoutInflater.from(context))
        val holder = InputDialogHolder().apply {
            editText = bindingDialog.editText
            textInputLayout = bindingDialog.textInputLayout
        }

        val dialogBuilder = MaterialAlertDialogBuilder(context)
        holder.dialogBuilder = dialogBuilder
        // The dialog opens with the view's current text, so the user edits the displayed value
        // rather than starting blank.
        bindingDialog.editText.setText(text.toString())
        dialogBuilder
            .setView(bindingDialog.root)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                text = bindingDialog.editText.text.toString()

                // On OK the view's text is replaced first, then onApply gets the same string; the
                // DONE key below follows the same order.
                inputMethodManager.hideSoftInputFromWindow(bindingDialog.editText.windowToken, 0)
                onApply?.invoke(bindingDialog.editText.text.toString())
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                inputMethodManager.hideSoftInputFromWindow(bindingDialog.editText.windowToken, 0)
                dialogInterface.dismiss()
            }

        // configure runs after the default buttons are set but before create(), so it can change
        // the title, hint or buttons through the holder's builder, editText and textInputLayout.
        configure?.invoke(holder)

        // The keyboard is forced open when the field gains focus, which the requestFocus after
        // show() triggers.
        bindingDialog.editText.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    0
                )
            }

        // The dialog is created here, rather than shown straight from the builder, so the DONE
        // handler below can dismiss this exact instance.
        val dialog = dialogBuilder.create()

        bindingDialog.editText.setOnEditorActionListener(
            OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    text = bindingDialog.editText.text.toString()
                    inputMethodManager.hideSoftInputFromWindow(bindingDialog.editText.windowToken, 0)
                    dialog.dismiss()
                    onApply?.invoke(bindingDialog.editText.text.toString())
                    return@OnEditorActionListener true
                }
                // Returning false for other IME actions leaves them to the default handling.
                false
            }
        )
        // The dialog is not cancelable, so only OK, Cancel or the DONE key close it.
        dialog.show()
        bindingDialog.editText.requestFocus()
    }
}

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // The given lambda is wrapped in SafeClickListener, and that wrapper becomes the view's only
    // click listener.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }

    setOnClickListener(safeClickListener)
}

fun showToast(text: String) {
    // Uses the application context, so it needs no Activity, but it must be called on a thread
    // with a Looper; showToastOnMain covers other threads.
    Toast.makeText(Application.instance.applicationContext, text, Toast.LENGTH_SHORT).show()
}

fun showConfirmDialog(context: Context, onPositive: () -> Unit) {
    val dialog = MaterialAlertDialogBuilder(context)
        .setTitle(R.string.finish_confirmation)
        .setPositiveButton(android.R.string.ok) { dialog, _ ->
            onPositive.invoke()
            // onPositive runs before the dialog closes; Cancel, back or an outside tap only
            // dismiss it.
            dialog.dismiss()
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
        .setCancelable(true)
        .create()
    dialog.show()
}

/**
 * CheckResult is suppressed because the AlertDialog returned by show() is not kept.
 */
@SuppressLint("CheckResult")
fun showPremiumDialog(activity: MainActivity) {
    MaterialAlertDialogBuilder(activity)
        .setTitle(R.string.need_premuim_title)
        .setMessage(R.string.need_premium_message)
        .setPositiveButton(R.string.premium_button) { dialog, _ ->
            dialog.dismiss()
            // PurchaseActivity is started only after the user taps the premium button.
            activity.startActivity(Intent(activity, PurchaseActivity::class.java))
        }
        .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        .setCancelable(true)
        .show()
}

fun showToastOnMain(msg: String, duration: Int = Toast.LENGTH_LONG): Boolean {
    val handler = Handler(Looper.getMainLooper())
    // Returns true when the toast was queued on the main thread, so it may be called from any
    // thread.
    return handler.post {
        Toast.makeText(Application.instance.applicationContext, msg, duration).show()
    }
}

fun requestReview(activity: Activity) {
    // Each call below the threshold adds 1, so calls one to seven count 0 up to 7. The eighth
    // call sees 7 and asks for a review.
    val initialCounter = PrefReader.fromPrefs { getInt("needReviewCounter", 0) }
    // At 7 or more the review flow is requested and the counter is left as it is until the request
    // succeeds.
    if (initialCounter >= 7) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // The counter is reset only when the review request succeeds. A failed request leaves it
        // at 7, so the next call tries again.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // The outcome of launchReviewFlow is not awaited; the counter resets as soon as
                // the flow is launched.
                manager.launchReviewFlow(activity, reviewInfo)

                val prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance)
                val edit = prefs.edit()
                edit.putInt("needReviewCounter", 0)
                edit.apply()
            }
        }
    } else {
        val prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance)
        val edit = prefs.edit()
        edit.putInt("needReviewCounter", initialCounter + 1)
        // apply() writes asynchronously, so two calls very close together may both read the same
        // old value.
        edit.apply()
    }
}

/**
 * Formatting is handed to CommonUtils.formatMinutesAndSeconds with this Int as input.
 */
val Int.minutesAndSeconds: String get() = CommonUtils.formatMinutesAndSeconds(this)

fun getAppPackageInfo(context: Context): PackageInfo {
    val packageManager = context.packageManager
    val packageName = context.packageName

    // Uses flags 0, so only the basic PackageInfo fields (such as version name and code) are
    // filled.
    return packageManager.getPackageInfoCompat(packageName)
}

@Suppress("deprecation")
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the flags are passed as PackageInfoFlags holding a Long, so the Int is
        // widened; older levels use the deprecated Int overload.
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else getPackageInfo(packageName, flags)

fun createHeartBlinkAnimator(ivHeart: View, onRepeat: (animator: Animator) -> Unit): ObjectAnimator {
    // Fades the view from fully opaque to fully transparent and, because of RESTART, jumps back to
    // opaque at the start of each cycle.
    return ObjectAnimator.ofFloat(ivHeart, "alpha", 1.0f, 0.0f).apply {
        interpolator = AccelerateInterpolator()
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART

        // The listeners are added once, so each cycle calls onRepeat once.
        var isCancelled = false
        // Restart the animation when it ends, unless it was cancelled
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animatorIn: Animator) {
                // With INFINITE repeats this runs only after cancel() or end(); after a cancel it
                // clears the flag without restarting, and after end() it restarts. Either way the
                // flag ends false, so a later start and cancel work again.
                isCancelled = if (!isCancelled) {
                    animatorIn.start()
                    false
                } else {
                    false
                }
            }

            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {
                // Android calls onAnimationCancel on every listener before onAnimationEnd, so the
                // flag is set before the first listener checks it.
                isCancelled = true
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {
                // Called at the start of every new cycle, which callers can use to keep other
                // effects in step with the blink.
                onRepeat.invoke(animator)
            }
        })
    }
}

@SuppressLint("RestrictedApi")
fun buildTrainingNotification(context: Context, trainingServiceName: String): Notification {
    val notificationIntent = Intent(context, MainActivity::class.java)
    // MainActivity receives the service's simple class name under openFragmentKey when the user
    // taps the notification.
    notificationIntent.putExtra("openFragmentKey", trainingServiceName)

    // Request code 0 with FLAG_UPDATE_CURRENT means every training notification shares one
    // PendingIntent whose extra is replaced by the latest call; FLAG_IMMUTABLE is required for API
    // 31+.
    val pendingIntent =
        PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo)

    // Services are matched by simple class name; any other name falls back to the plain timer
    // text.
    val notificationText: String = when (trainingServiceName) {
        TimerService::class.java.simpleName -> {
            context.getString(R.string.notif_timer_running)
        }

        SquareTimerService::class.java.simpleName -> {
            context.getString(R.string.notif_square_timer_running)
        }

        BestTimeService::class.java.simpleName -> {
            context.getString(R.string.notif_best_timer_running)
        }

        OneBreathModeTimerService::class.java.simpleName -> {
            context.getString(R.string.notif_one_breath_mode_running)
        }

        else -> {
            context.getString(R.string.notif_timer_running)
        }
    }

    // An unknown name gets ic_timelapse, which differs from TimerService's ic_timelapse_white.
    val smallIcon = when (trainingServiceName) {
        TimerService::class.java.simpleName -> {
            R.drawable.ic_timelapse_white
        }
        SquareTimerService::class.java.simpleName -> R.drawable.ic_crop_square
        BestTimeService::class.java.simpleName -> R.drawable.ic_best_time
        OneBreathModeTimerService::class.java.simpleName -> R.drawable.ic_view_list
        else -> R.drawable.ic_timelapse
    }

    // On API 26+ the channel "my_channel" must already exist, or the notification is not shown.
    return NotificationCompat.Builder(context, "my_channel").apply {
        setContentTitle(notificationText)
        setPriority(NotificationCompat.PRIORITY_MAX)
        // Ongoing means the user cannot swipe it away while the service runs; alerting once keeps
        // updates to the same notification silent.
        setOngoing(true)
        setOnlyAlertOnce(true)
        setLargeIcon(icon)
        setSound(null)
        setContentIntent(pendingIntent)
        setSmallIcon(smallIcon)
        setShowWhen(false)
        setColor(ContextCompat.getColor(context, R.color.colorPrimaryDarkest))
        setChannelId("my_channel")

    }.build()
}

fun launchCustomTab(context: Context, anchor: View) {
    val customTabsIntent = CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(context, R.color.toolbarColor))
        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.toolbarColor))
        .addDefaultShareMenuItem()
        .setShowTitle(true)
        .build()
    val uri = Uri.parse(FirebaseUtils.howToUrl)
    customTabsIntent.intent.data = uri

    // Apps that can open the custom tab intent, except this app
    val defaultViewHandlerInfoList = context.packageManager.queryIntentActivities(customTabsIntent.intent, PackageManager.MATCH_DEFAULT_ONLY)
    // Own package is removed so the app cannot pick itself to open the link.
    val packagesSupportingCustomTabs: List<String> = defaultViewHandlerInfoList
        .map { it.activityInfo.packageName }
        .filter { it != context.packageName }
    // With ignoreDefault true the user's default browser gets no preference, and the result is the
    // first listed package that offers a Custom Tabs service, or null if none does.
    var packageName =
        CustomTabsClient.getPackageName(context, packagesSupportingCustomTabs, true)

    if (packageName == null && packagesSupportingCustomTabs.isNotEmpty()) {
        // Falls back to any handler even without Custom Tabs support, so the page still opens in a
        // plain browser activity.
        packageName = packagesSupportingCustomTabs.first()
    }

    if (packageName.isNullOrBlank()) {
        Snackbar.make(anchor, R.string.please_install_browser, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(android.R.string.search_go) {
                dismiss()
                // The store search may have no handler either; that exception is ignored and the
                // snackbar is already gone.
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://search?q=chrome browser")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                }
            }
            show()
        }
    } else {
        // Pinning the package makes launchUrl use the chosen app instead of showing a chooser.
        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
        val data = customTabsIntent.intent.data
        // data was set from howToUrl above, so this check only guards against a platform returning
        // null.
        if (data != null)
            customTabsIntent.launchUrl(context, data)
    }
}
}
