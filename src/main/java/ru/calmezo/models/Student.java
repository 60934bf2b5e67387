/*
 * Holds a student's id, name, klass and photoUrl in private fields.
 */
package ru.calmezo.models;

public class Student {
    private int id;
    private String name;
    private String klass;
    private String photoUrl;
}
