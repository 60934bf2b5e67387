/*
 * Gson model of one attendance record. Serialized names map the JSON keys onto private fields, and
 * the fields are read only through getters. Three nested classes hold the parts that arrive as
 * objects: the date range, the learner's id and the notification state. A key missing from the
 * JSON leaves its field null.
 */
package ru.calmezo.sections.attendance_detail.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendance record of a learner: state "absence", "lateness" or "reasonable" (ill, with a
 * reason), the dates it covers and whether the parents' notification was delivered.
 */
public class AbsensesDTO {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Declared as Object, so Gson fills it with whatever JSON form arrives: a map, list, string,
     * number or null.
     */
    @Expose
    @SerializedName("reason")
    private Object reason;

    /**
     * The start and finish values stay as strings; nothing here parses them into dates.
     */
    @Expose
    @SerializedName("date")
    private Date date;

    /**
     * Only the learner's id is read from this object.
     */
    @Expose
    @SerializedName("student")
    private Student student;

    @Expose
    @SerializedName("notification")
    private Notification notification;

    public Integer getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public Object getReason() {
        return reason;
    }

    public Date getDate() {
        return date;
    }

    public Student getStudent() {
        return student;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Holds the two ends of the period the record covers, exactly as the server sent them.
     */
    public static class Date {
        @Expose
        @SerializedName("start")
        private String start;

        @Expose
        @SerializedName("finish")
        private String finish;

        public String getStart() {
            return start;
        }

        public String getFinish() {
            return finish;
        }
    }

    public static class Student {
        @Expose
        @SerializedName("id")
        private Integer id;

        public Integer getId() {
            return id;
        }
    }

    /**
     * Carries just the notification's state string, unparsed.
     */
    public static class Notification {
        @Expose
        @SerializedName("state")
        private String state;

        public String getState() {
            return state;
        }
    }
}
