/*
 * Log tag for work constraints tracking, prefixed by WorkManager's Logger.
 */
package work.constraints

import androidx.work.Logger

val tag: String = Logger.tagWithPrefix("WorkConstraintsTracker")
