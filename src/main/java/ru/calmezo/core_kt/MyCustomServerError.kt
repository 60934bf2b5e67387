/*
 * Error body type for failed calls, carrying an optional server message.
 */
package ru.calmezo.core_kt

data class MyCustomServerError(val message: String?)
