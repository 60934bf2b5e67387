/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package ru.calmezo;

public class DataBindingTriggerClass {
}
