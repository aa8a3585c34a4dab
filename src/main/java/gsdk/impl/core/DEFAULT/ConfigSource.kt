package gsdk.impl.core.DEFAULT

/**
 * A storage that InitConfig can name as the main source or as a fallback.
 */
interface ConfigSource : ConfigStorage
