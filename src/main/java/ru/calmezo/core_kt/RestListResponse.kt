/*
 * List envelope from the backend: a result string and data items, empty until filled.
 */
package ru.calmezo.core_kt

class RestListResponse<T> {
    var result: String? = null
    var data: List<T> = ArrayList<T>()
}
