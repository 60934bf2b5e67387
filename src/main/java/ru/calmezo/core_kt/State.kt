/*
 * Models an operation's outcome as one of five cases: loading, success with data, a plain error
 * message, a network error message, or a network error code. The companion factories let callers
 * name T explicitly, e.g. State.loading<User>().
 */
package ru.calmezo.core_kt

sealed class State<out T> {
    /**
     * A regular class rather than a data class, so two Loading instances are equal only if they
     * are the same object.
     */
    class Loading<out T> : State<T>()
    data class Success<out T>(val data: T) : State<T>()
    data class Error<out T>(val message: String) : State<T>()
    data class NetworkError<out T>(val message: String) : State<T>()
    data class NetworkErrorCode<out T>(val code: Int) : State<T>()

    companion object {
        fun <T> networkErrorCode(code: Int): NetworkErrorCode<T> {
            return NetworkErrorCode(code)
        }

        fun <T> networkError(message: String): NetworkError<T> {
            return NetworkError(message)
        }

        fun <T> loading(): Loading<T> {
            return Loading()
        }

        fun <T> success(data: T): Success<T> {
            return Success(data)
        }

        fun <T> error(message: String): Error<T> {
            return Error(message)
        }
    }

}
