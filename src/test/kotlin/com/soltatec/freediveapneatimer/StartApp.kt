/*
 * Drives the app through its start-up chain under Robolectric with native graphics, then dumps
 * what the final screen shows. startApp builds the activity named by the current intent, advances
 * the main looper two seconds and takes the next activity it started, answering the consent screen
 * when needed. It repeats until no activity is started or the intent names no class. texts walks
 * the view tree and switches to the Compose semantics tree inside a ComposeView. The decor view is
 * then drawn into a bitmap.
 */
package com.soltatec.freediveapneatimer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.soltatec.freediveapneatimer.activity.GDPRActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: starts the app from its launcher activity as the host
 * would, follows the activities it starts (answering a first start's consent screen with
 * -Dstart.consent=yes|no, default yes; none leaves it up), optionally opens a drawer screen (-Dstart.screen=nav_…),
 * prints the texts on the screen and writes app/target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Binds as on a phone: a bind without BIND_AUTO_CREATE waits until its service runs
        // (Robolectric's default connects every bind at once, to no service).
        System.setProperty("robolectric.bindRealServices", "true")
        // The finally clears the property even when start-up throws, so it does not leak into
        // later tests in the same JVM.
        try {
            startApp()
        } finally {
            System.clearProperty("robolectric.bindRealServices")
        }
    }

    private fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            // idleFor advances the fake clock as well as running due tasks, so delayed start-up
            // work posted within two seconds fires here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            var next = shadowOf(activity).nextStartedActivity
            val consent = System.getProperty("start.consent", "yes")
            // The consent screen is answered only when it started nothing on its own. With consent
            // none the loop ends here and the screen stays up.
            if (next == null && activity is GDPRActivity && consent != "none") {
                // a first start shows the consent screen: answer it as the user would
                activity.findViewById<View>(if (consent == "no") R.id.tv_no else R.id.tv_yes)?.performClick()
                println("Consent screen answered: $consent")
                next = shadowOf(activity).nextStartedActivity
            }
            intent = next ?: break
            // An implicit intent names no class to build, so the current activity is the last one.
            if (intent.component == null) break
        }
        val screen = System.getProperty("start.screen").orEmpty()
        if (screen.isNotEmpty() && activity is MainActivity) {
            val id = app.resources.getIdentifier(screen, "id", app.packageName)
            activity.binding.navView.menu.performIdentifierAction(id, 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        texts(root).forEach { println("  $it") }
        try {
            // A view that has not been laid out has size 0, and createBitmap rejects zero sizes,
            // so each side is at least 1 pixel.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote target/start.png")
        } catch (e: Throwable) {
            println("No picture: ${e.message}")
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // The first child of a ComposeView hosts the composition. Its semantics owner exposes the
        // texts that composables declare, which a View traversal cannot see.
        view is ComposeView && view.childCount > 0 ->
            semantics((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first: a node's own Text values come before its children's. Unmerged nodes keep each
     * text separate.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { semantics(it) }
}
