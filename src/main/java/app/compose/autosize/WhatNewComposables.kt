/*
 * Holds four composable lambdas, each wrapping one shared Function object whose content method
 * emits UI through the Composer. Two take a RowScope and show a single Text from a string
 * resource. The other two take no scope and call WhatNewContent or WhatNewDialog. Each content
 * method first decides from its change flags whether to skip, and brackets its work with trace
 * start and end calls only while tracing runs.
 */
package app.compose.autosize

import androidx.compose.material3.TextKt

import j0.Composer
import j0.ComposerKt

import s1.StringResources_androidKt

import w.RowScope

object WhatNewComposables {
    /**
     * Wraps the singleton with a fixed key and false for the tracking flag, and the cast exposes
     * it as RowScope content.
     */
    var lambda1 = r0.ComposableLambdaKt.composableLambdaInstance(346726068, false, TextButtonOkLambda.instance) as Function3<RowScope, Composer, Int, Unit>

    var lambda2 = r0.ComposableLambdaKt.composableLambdaInstance(710192566, false, TextButtonFeedbackLambda.instance) as Function3<RowScope, Composer, Int, Unit>

    /**
     * lambda3 and lambda4 take only the Composer and flags, so they fit content slots that need no
     * scope.
     */
    var lambda3 = r0.ComposableLambdaKt.composableLambdaInstance(1859651388, false, PlaceholderLambda.instance) as Function2<Composer, Int, Unit>

    var lambda4 = r0.ComposableLambdaKt.composableLambdaInstance(1743828576, false, VersionLambda.instance) as Function2<Composer, Int, Unit>

    /**
     * The private constructor and companion instance keep a single shared object, so lambda1
     * always wraps the same Function3.
     */
    class TextButtonOkLambda private constructor() : Function3<RowScope, Composer?, Int, Unit> {
        override fun invoke(p1: RowScope, p2: Composer?, p3: Int) {
            content(p1, p2, p3)
        }

        fun content(
            TextButton: RowScope,
            composer2: Composer?,
            i: Int,
        ) {
            // Skips only when the flag bits under mask 81 equal 16 and the composer reports it may
            // skip, then skipToGroupEnd keeps the earlier output; otherwise the text is emitted
            // again.
            if (((i and 81) == 16) && composer2!!.getSkipping()) {
                composer2.skipToGroupEnd()
            } else {
                // Start and end calls sit under the same check so they stay paired while tracing
                // is active.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(346726068, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.ComposableSingletons\$WhatNewContentKt.lambda-1.<anonymous> (WhatNewContent.kt:40)")
                }
                // Resolves the platform OK string through the composer and passes it to TextKt.b
                // with zero, null or false for the other arguments.
                TextKt.b(StringResources_androidKt.stringResource(android.R.string.ok, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }

        companion object {
            val instance = TextButtonOkLambda()
        }
    }

    class TextButtonFeedbackLambda private constructor() : Function3<RowScope, Composer?, Int, Unit> {
        override fun invoke(p1: RowScope, p2: Composer?, p3: Int) {
            content(p1, p2, p3)
        }

        fun content(
            TextButton: RowScope,
            composer: Composer?,
            i: Int,
        ) {
            if (((i and 81) == 16) && composer!!.getSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(710192566, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.ComposableSingletons\$WhatNewContentKt.lambda-2.<anonymous> (WhatNewContent.kt:47)")
                }
                // Follows the OK button's path, but the text comes from the
                // rating_dialog_feedback_title resource.
                TextKt.b(StringResources_androidKt.stringResource(com.soltatec.freediveapneatimer.R.string.rating_dialog_feedback_title, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }

        companion object {
            val instance = TextButtonFeedbackLambda()
        }
    }

    class PlaceholderLambda private constructor() : Function2<Composer?, Int, Unit> {
        override fun invoke(p1: Composer?, p2: Int) {
            content(p1, p2)
        }

        fun content(
            composer: Composer?,
            i: Int,
        ) {
            // The scope-free lambdas make the same skip decision with mask 11 and value 2.
            if (((i and 11) == 2) && composer!!.getSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1859651388, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.ComposableSingletons\$WhatNewContentKt.lambda-3.<anonymous> (WhatNewContent.kt:38)")
                }
                // Calls WhatNewContent with null as its first argument, 0 as change flags and 1 as
                // the last argument.
                WhatNewContent(null, composer, 0, 1)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }

        companion object {
            val instance = PlaceholderLambda()
        }
    }

    class VersionLambda private constructor() : Function2<Composer?, Int, Unit> {
        override fun invoke(p1: Composer?, p2: Int) {
            content(p1, p2)
        }

        fun content(
            composer: Composer?,
            i: Int,
        ) {
            if (((i and 11) == 2) && composer!!.getSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1743828576, i, -1, "com.soltatec.freediveapneatimer.ui.compose.view.ComposableSingletons\$WhatNewContentKt.lambda-4.<anonymous> (WhatNewContent.kt:84)")
                }
                // Shows WhatNewDialog with a fixed version string and the empty click handler, so
                // its click has no effect here; 54 goes in as change flags.
                WhatNewDialog("2.4.3", VersionLambda.EmptyClickLambda.instance, composer, 54)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }

        class EmptyClickLambda private constructor() : Function0<Unit> {
            override fun invoke() {
                onClick()
            }

            /**
             * Has an empty body, so any click routed here is ignored.
             */
            fun onClick() {
            }

            companion object {
                val instance = EmptyClickLambda()
            }
        }

        companion object {
            val instance = VersionLambda()
        }
    }
}
