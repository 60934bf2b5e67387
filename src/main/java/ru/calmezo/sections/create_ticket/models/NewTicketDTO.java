/*
 * Plain mutable holder for a ticket's header fields plus a list of Student entries, each with an
 * int code and a list of Complex line items. It has no Parcel or JSON code of its own; callers
 * fill it through setters and through the public students and food_mode fields.
 */
package ru.calmezo.sections.create_ticket.models;

import java.util.ArrayList;

public class NewTicketDTO {
    private String group_guid;
    /**
     * Defaults to 0, which equals STATUS_CREATE, until setStatus is called.
     */
    private int status;
    private String group_type;
    private String guid;
    private Double updated;
    private int sale_point_id;

    public int getSale_point_id() {
        return sale_point_id;
    }

    public void setSale_point_id(int sale_point_id) {
        this.sale_point_id = sale_point_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public int getBuilding_id() {
        return building_id;
    }

    private int building_id;

    /**
     * Each item records a cost, a guid, a type string and n. The class offers TYPE_COMPLEX and
     * TYPE_DISH as the two type values, but the constructor accepts any string.
     */
    public static class Complex {
        public static String TYPE_COMPLEX = "1";
        public static String TYPE_DISH = "0";

        public double cost;
        public String guid;
        public String type;
        public int n;

        public Complex(double cost, String guid, String type, int n) {
            this.cost = cost;
            this.guid = guid;
            this.type = type;
            this.n = n;
        }

    }

    public static class Student {
        public int code;
        public ArrayList<Complex> items = new ArrayList<>();
    }

    private String date;
    /**
     * Public and also returned by getStudents, so callers share this one list; setStudents
     * replaces the reference instead of copying.
     */
    public ArrayList<Student> students = new ArrayList<>();
    public String food_mode;

    public static int STATUS_CREATE = 0;
    public static int STATUS_DELETE = -1;
    public static int STATUS_PERFORM = 2;


    public Double getUpdated() {
        return updated;
    }

    public void setUpdated(Double updated) {
        this.updated = updated;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGroup_guid() {
        return group_guid;
    }

    public void setGroup_guid(String group_guid) {
        this.group_guid = group_guid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public NewTicketDTO() {
    }
}
