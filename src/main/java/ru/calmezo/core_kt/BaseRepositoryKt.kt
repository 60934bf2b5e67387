/*
 * Base for repositories: holds one ArgusApiKt instance per repository and builds the Cache-Control
 * header map that each API call takes.
 */
package ru.calmezo.core_kt

import java.util.HashMap

open class BaseRepositoryKt {

    private var MAX_AGE = "max-age"
    val CACHE_CONTROL = "Cache-Control"
    protected val hourCacheTime: Int
        get() = halfHourCacheTime * 2
    protected val dayCacheTime: Int
        get() = hourCacheTime * 24
    protected val weekCacheTime: Int
        get() = dayCacheTime * 7
    /**
     * All durations are in seconds and derive from this one: hour 3600, day 86400, week 604800.
     */
    protected val halfHourCacheTime: Int
        get() = 1800
    protected val RETRY_TIME = 3
    protected var NO_CACHE = "no-cache, must-revalidate"
    protected var SHOP_AUTH_HEADER = "Authorization"
    val api: ArgusApiKt = ApiModuleForKotlin.getArgusApi()

    protected open fun getCacheHeader(secondsCount: Int): String? {
        return "$MAX_AGE=$secondsCount"
    }

    /**
     * clearCache true sends "no-cache, must-revalidate"; otherwise cacheTime 3600 gives
     * "max-age=3600". The !! throws if an override of getCacheHeader returns null.
     */
    protected fun getHeaders(clearCache: Boolean = false, cacheTime: Int): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[CACHE_CONTROL] =
            (if (!clearCache) getCacheHeader(cacheTime) else NO_CACHE)!!
        return headers
    }
}
