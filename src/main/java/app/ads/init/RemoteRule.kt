/*
 * Keeps a process-wide set of named rules parsed from a JSON payload, each pairing a
 * comma-separated key list with one value string. updateRules replaces the whole set, and the
 * names and rules getters return new copies rather than the live registry.
 */
package app.ads.init

import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class RemoteRule private constructor(val name: String, private val keyRuleList: List<String>, val valueRule: String) {

    // A fresh copy on every access
    val keyRules: List<String>
        get() = ArrayList(keyRuleList)

    companion object {
        // Copy-on-write set, so the getters iterate a fixed snapshot while updateRules refills it.
        // RemoteRule does not override equals, so entries are never merged.
        private val registry: MutableSet<RemoteRule> = CopyOnWriteArraySet()

        val names: Set<String>
            get() {
                val result = HashSet<String>()
                for (rule in registry) {
                    result.add(rule.name)
                }
                return result
            }

        val rules: Set<RemoteRule>
            get() = HashSet(registry)

        private fun parseRules(json: JSONObject) {
            val keys = json.keys()
            while (keys.hasNext()) {
                val name = keys.next()

                // For example, {"a":{"k":"x,y","v":"z"}} gives name a, keys [x, y] and value z.
                // Non-object entries and a missing or empty k are skipped, and a missing v becomes
                // an empty string.
                val section = json.optJSONObject(name) ?: continue

                val conditions = section.optString("k")
                val result = section.optString("v")

                if (conditions.isEmpty()) {
                    continue
                }

                registry.add(RemoteRule(name, conditions.split(","), result))
            }
        }

        fun updateRules(rulesFromServer: String) {
            try {
                // The set is cleared before parsing, so a payload that is not valid JSON leaves no
                // rules.
                registry.clear()
                parseRules(JSONObject(rulesFromServer))
            } catch (ignored: JSONException) {
                // ignore invalid input
            }
        }
    }
}
