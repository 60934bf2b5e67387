/*
 * Data holder for a new mailing whose public field names are used as-is when serialized by Gson.
 * @Expose marks only id, which matters only if Gson is configured to require that annotation.
 */
package ru.calmezo.sections.mail_creating.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class NewMailing {

    public ArrayList<String> receiver_types = new ArrayList<>();
    public ArrayList<Integer> class_ids = new ArrayList<>();
    public ArrayList<Integer> student_ids = new ArrayList<>();
    public ArrayList<Integer> employee_ids = new ArrayList<>();
    public ArrayList<Integer> file_ids = new ArrayList<>();
    public ArrayList<String> notification_types = new ArrayList<>();
    public String text;
    @Expose
    public int id;
}
