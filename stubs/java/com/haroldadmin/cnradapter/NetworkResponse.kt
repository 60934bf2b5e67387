// Stand-in for com.haroldadmin.cnradapter.NetworkResponse (NetworkResponseAdapter, not served here):
// the result kinds the app's Kotlin code matches on, written from its callers.
package com.haroldadmin.cnradapter

import java.io.IOException
import okhttp3.Headers

sealed class NetworkResponse<out T : Any, out U : Any> {
    /** A 2xx answer with its converted body. */
    data class Success<T : Any>(val body: T, val headers: Headers? = null, val code: Int = 200) :
        NetworkResponse<T, Nothing>()

    /** A non-2xx answer; body is the converted error body, or null when it could not be read. */
    data class ServerError<U : Any>(val body: U?, val code: Int, val headers: Headers? = null) :
        NetworkResponse<Nothing, U>()

    /** The request failed on the way (connection, timeout, reading the answer). */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    /** Anything else, e.g. a body that could not be converted. */
    data class UnknownError(val error: Throwable, val code: Int? = null, val headers: Headers? = null) :
        NetworkResponse<Nothing, Nothing>()
}
