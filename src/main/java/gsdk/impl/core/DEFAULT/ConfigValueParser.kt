/*
 * Each parser trims surrounding whitespace before converting, and a null input gives null.
 */
package gsdk.impl.core.DEFAULT

/**
 * Reads stored config text as a typed value; null when the text is missing or not that type.
 */
object ConfigValueParser {

    /**
     * Only the exact lowercase words "true" and "false" parse, so " true " gives true while "TRUE"
     * or "yes" gives null.
     */
    fun parseBoolean(value: String?): Boolean? = value?.trim()?.toBooleanStrictOrNull()

    fun parseDouble(value: String?): Double? = value?.trim()?.toDoubleOrNull()

    fun parseInt(value: String?): Int? = value?.trim()?.toIntOrNull()

    fun parseLong(value: String?): Long? = value?.trim()?.toLongOrNull()
}
