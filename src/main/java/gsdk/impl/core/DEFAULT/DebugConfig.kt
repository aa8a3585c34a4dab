/*
 * A single call returns every stored key and value of the named repo.
 */
package gsdk.impl.core.DEFAULT

/**
 * Lets a whole repo be read at once.
 */
interface DebugConfig {

    fun getMap(repo: String): Map<String, Any?>
}
