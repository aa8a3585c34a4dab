/*
 * build() hands the builder to the private constructor, which copies each field once. After that,
 * setting a builder field does not change an InitConfig that already exists. mainProcess is true
 * unless setMainProcess is called, and every other builder field starts as null.
 */
package gsdk.impl.core.DEFAULT

import java.util.concurrent.Executor

/**
 * What a repository is built from: its storages, executor, remote requests and process kind.
 */
class InitConfig private constructor(builder: Builder) {

    val executor: Executor? = builder.executor
    val mainSource: ConfigStorage? = builder.mainSource
    val fallbacks: List<ConfigStorage>? = builder.fallbacks
    val requests: List<ConfigRequest>? = builder.requests
    val logger: ConfigLogger? = null
    val repos: List<String>? = null
    private val mainProcess = builder.mainProcess

    fun isMainProcess() = mainProcess

    class Builder {
        internal var executor: Executor? = null
        internal var mainSource: ConfigStorage? = null
        internal var fallbacks: List<ConfigStorage>? = null
        internal var requests: List<ConfigRequest>? = null
        internal var mainProcess = true

        fun setExecutor(executor: Executor?) = apply { this.executor = executor }

        fun setMainProcess(mainProcess: Boolean) = apply { this.mainProcess = mainProcess }

        /**
         * Fills mainSource, which MainProcessConfigManager needs to be non-null when it is
         * constructed.
         */
        fun setConfigSource(source: ConfigSource) = apply { this.mainSource = source }

        /**
         * Replaces any earlier fallback list rather than adding to it, and keeps the list it was
         * given.
         */
        fun setSources(sources: List<ConfigSource>) = apply { this.fallbacks = sources }

        fun setRequests(requests: List<ConfigRequest>) = apply { this.requests = requests }

        fun build() = InitConfig(this)
    }
}
