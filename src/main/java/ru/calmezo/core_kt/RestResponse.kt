package ru.calmezo.core_kt

class RestResponse<T> {
    var result: String? = null
    /**
     * Null until the response body sets it.
     */
    var data: T? = null
}
