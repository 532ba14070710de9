/*
 * Each property reads its setting through PrefReader on every access. The first three are stored
 * as ints. The last four are stored as strings and parsed to Int, so a non-numeric stored value
 * throws NumberFormatException.
 */
package app.training.prefs

import app.prefs.PrefReader

val sqEachDynCycle get() = PrefReader.read { getInt("sqEachDynCycle", 0) }
val sqDynBySecCycle get() = PrefReader.read { getInt("sqDynBySecCycle", 0) }
val sqTotalTime get() = PrefReader.read { getInt("sqTotalTime", 420) }
val sqInhaleTime get() = PrefReader.read { getString("sqInhaleTime", "5") }!!.toInt()
val sqExhaleTime get() = PrefReader.read { getString("sqExhaleTime", "5") }!!.toInt()
val sqHoldITime get() = PrefReader.read { getString("sqHoldITime", "5") }!!.toInt()
val sqHoldETime get() = PrefReader.read { getString("sqHoldETime", "5") }!!.toInt()
