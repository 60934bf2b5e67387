/*
 * Holds a single public, mutable title string set through the constructor.
 */
package ru.calmezo.sections.classes.models;

public class ClassHeader {
    public String title;

    public ClassHeader(String title) {
        this.title = title;
    }
}
