/*
 * Holds one event record for a student and turns its type code and timestamp into display forms.
 * typeToName maps four of the five type constants to labels, and getStringEventType looks the
 * stored type up there, falling back to the GENERAL label when the type is absent. getFullDate and
 * getShortDate both parse datetime with the pattern yyyy-MM-dd'T'HH:mm:ss; one returns formatted
 * text for display, and the other returns the DateTime itself, which the list screen uses as the
 * paging cursor. readSent and read are separate flags: the first marks that a read request was
 * issued, the second that the read was confirmed.
 */
package ru.calmezo.sections.events.models;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Event {
    public static final String PASSAGE = "access";
    public static final String DIARY = "dnevnik";
    public static final String CAFETERIA = "cafeteria";
    public static final String GENERAL = "general";
    public static final String EVENT = "all_event";

    /**
     * Mutable static map shared by every instance; it is filled once in the static block and only
     * read afterwards in the shown code.
     */
    public static HashMap<String, String> typeToName = new HashMap<>();
    static {
        typeToName.put(PASSAGE, "Проходная");
        typeToName.put(DIARY, "Дневник");
        typeToName.put(CAFETERIA, "Столовая");
        typeToName.put(GENERAL, "Системное");
    }
    /**
     * Set by the list screen when it sends a read request for this event, so scrolling past the
     * same row again sends no second request before read turns true.
     */
    private boolean readSent;
    private Integer id;
    private Integer studentId;
    private String type;
    private String date;
    private String message;
    private boolean read;
    private String imageUrl;
    /**
     * Only this field feeds getFullDate and getShortDate; date is stored but never parsed here.
     */
    private String datetime;



    public boolean isReadSent() {
        return readSent;
    }

    public void setReadSent(boolean readSent) {
        this.readSent = readSent;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    /**
     * Writes the same field as setType.
     */
    public void setStringType(String type) {
        this.type = type;
    }
    public String getStringEventType(){
        // A type missing from the map, including EVENT and null, yields the GENERAL label.
        if (typeToName.get(type) == null) return "Системное";
        return typeToName.get(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getFullDate(){
        // Null or empty input yields null instead of a parse error; any other text must match the
        // pattern exactly or DateTime.parse throws IllegalArgumentException.
        if(datetime == null || datetime.isEmpty()) return null;
        DateTimeFormatter formatterDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        DateTime date = DateTime.parse(datetime, formatterDate);
        // Output is the day, an abbreviated month name in the default locale, a literal character
        // given by its code point, then hours and minutes.
        String dt = date.toString(DateTimeFormat.forPattern("dd MMM '"+(char)1074+"' HH:mm"));
        return dt;
    }

    /**
     * Parsed in the formatter's default zone; the fragment passes the last loaded event's value to
     * the presenter as the cursor for the next page.
     */
    public DateTime getShortDate(){
        if (datetime == null || datetime.isEmpty()) return null;
        DateTimeFormatter formatterDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        return DateTime.parse(datetime, formatterDate);
    }
}
