/*
 * Holds a text message with an integer position; the text is mutable.
 */
package ru.calmezo.sections.home_works.vm

data class Message(val position : Int, var message : String)
