/*
 * Request body for a ticket update: a ticket id and its students, each listing item entries whose
 * type is TYPE_DISH or TYPE_COMPLEX and whose quantity is kept in n.
 */
package ru.calmezo.sections.create_ticket.models;

import java.util.ArrayList;

public class UpdateTicketBody {
    public int id;
    public ArrayList<StudentDto> students = new ArrayList<>();

    public static class StudentDto{
        public int id;
        public ArrayList<ComplexDto> items = new ArrayList<>();
    }
    public static class ComplexDto{
        public static final String TYPE_DISH = "item";
        public static final String TYPE_COMPLEX = "complex";

        public int id;
        public String type;
        public int n;

        public ComplexDto(int id, String type, int count) {
            this.id = id;
            this.type = type;
            this.n = count;
        }
    }
}
