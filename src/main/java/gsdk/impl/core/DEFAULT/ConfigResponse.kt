/*
 * Holds a fetched settings object and, once prepare runs, a flat map of its top-level keys;
 * ConfigRequest produces it.
 */
package gsdk.impl.core.DEFAULT

import org.json.JSONObject

/**
 * One request's answer. prepare() turns the settings object into configs, one per top-level key.
 */
class ConfigResponse(val success: Boolean, private val settings: JSONObject?) {

    var configs: Map<String, Any?>? = null
        private set

    fun prepare() {
        // Values are kept as opt returns them, so nested objects stay JSONObject; null settings
        // leave configs null.
        configs = settings?.let { json -> json.keys().asSequence().associateWith { json.opt(it) } }
    }
}

/**
 * Fetches one set of remote configs; null when the request failed.
 */
fun interface ConfigRequest {

    fun request(): ConfigResponse?
}
