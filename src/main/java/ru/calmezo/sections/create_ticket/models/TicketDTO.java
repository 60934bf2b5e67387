/*
 * Holds one ticket and passes it between Android components as a Parcel: its date, status,
 * message, students, offered complexes, food modes and ids. Its query methods look across the
 * lists. isNotEnoughBalance and getCountByComplex consult each student's Cart, so every student
 * involved needs a built cart. hasFreeComplex matches a student's personal subsidy complexes
 * against the offered ones by id. allowCreateTicket checks a time window against the current
 * clock.
 */
package ru.calmezo.sections.create_ticket.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class TicketDTO implements Parcelable {
    private String date;
    /**
     * Starts at -100 until set by setStatus or read from a Parcel.
     */
    private int status=-100;
    private boolean enabled;
    private String message;
    private ArrayList<Student> students = new ArrayList<>();
    private ArrayList<ComplexDTO> complexes = new ArrayList<>();
    private ArrayList<String> food_modes = new ArrayList<>();
    private boolean order_targets_enabled;
    private String group_guid;
    private String group_type;
    public String selectedFoodMode;
    private int maxComplexes;
    private int sale_point_id;
    private int building_id;
    private int id;
    private Double start_create_timestamp;
    private Double enabled_time_left;

    public int getSale_point_id() {
        return sale_point_id;
    }

    public void setSale_point_id(int sale_point_id) {
        this.sale_point_id = sale_point_id;
    }

    /**
     * A null enabled_time_left means no limit. Otherwise start_create_timestamp must be set, or
     * unboxing throws NullPointerException. Both values are compared in the milliseconds of
     * Date.getTime: start 1000, now 4000 and a limit of 5000 give an elapsed 3000, which is under
     * 5000, so the result is true.
     */
    public boolean allowCreateTicket(){
        if (enabled_time_left == null){
            return true;
        }
        long currentTimestamp = new Date().getTime();
        double time = currentTimestamp - start_create_timestamp;
        return time < enabled_time_left;
    }

    public void setStart_create_timestamp(Double start_create_timestamp) {
        this.start_create_timestamp = start_create_timestamp;
    }

    public ArrayList<String> getFood_modes() {
        return food_modes;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }


    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroup_guid() {
        return group_guid;
    }

    public void setGroup_guid(String group_guid) {
        this.group_guid = group_guid;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public int getMaxComplexes() {
        return maxComplexes;
    }

    public void setMaxComplexes(int maxComplexes) {
        this.maxComplexes = maxComplexes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOrder_targets_enabled() {
        return order_targets_enabled;
    }

    /**
     * Returns false as soon as the student's cart can order any offered complex, and true when
     * none can, including when complexes is empty. index must be a valid position in students.
     */
    public boolean isNotEnoughBalance(int index) {
        for (ComplexDTO complex :
                complexes) {
            if (students.get(index).getCart().complexIsAvailableToOrder(complex)){
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the offered complex ids into a set, then returns true on the first personal subsidy
     * complex of that student whose id is offered and not spent. Class subsidy complexes are not
     * checked, and a null complexes list gives false.
     */
    public boolean hasFreeComplex(int index) {
        HashSet<Integer> complexIds = new HashSet<>();
        Student student = students.get(index);
            if (complexes != null) {
                for (ComplexDTO complexDTO : complexes) {
                    complexIds.add(complexDTO.getId());
                }

                if (student.getSubsidy_order_complexes() != null){
                    for (ComplexDTO complexDTO :
                            student.getSubsidy_order_complexes()) {
                        if (complexIds.contains(complexDTO.getId()) && !complexDTO.isSpent()){
                            return true;
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Sums each student's cart count for this complex across the whole ticket; an empty student
     * list gives 0.
     */
    public int getCountByComplex(ComplexDTO complex){
        int count = 0;

        for (Student student :
                students) {
            count += student.getCart().getCountByComplex(complex);
        }

        return count;
    }



    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ComplexDTO> getComplexes() {
        return complexes;
    }

    public void setComplexes(ArrayList<ComplexDTO> complexes) {
        this.complexes = complexes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public TicketDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match TicketDTO(Parcel) field for field. students and complexes go
        // through writeTypedList, and the two nullable Double fields go through writeValue so null
        // survives.
        dest.writeString(this.date);
        dest.writeInt(this.status);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeTypedList(this.students);
        dest.writeTypedList(this.complexes);
        dest.writeByte(this.order_targets_enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.group_guid);
        dest.writeString(this.group_type);
        dest.writeString(this.selectedFoodMode);
        dest.writeInt(this.maxComplexes);
        dest.writeInt(this.sale_point_id);
        dest.writeInt(this.building_id);
        dest.writeInt(this.id);
        dest.writeValue(this.start_create_timestamp);
        dest.writeValue(this.enabled_time_left);
    }

    protected TicketDTO(Parcel in) {
        this.date = in.readString();
        this.status = in.readInt();
        this.enabled = in.readByte() != 0;
        this.message = in.readString();
        // Each Student is rebuilt through Student.CREATOR, whose constructor also rebuilds its
        // cart, so the query methods work on a restored ticket.
        this.students = in.createTypedArrayList(Student.CREATOR);
        this.complexes = in.createTypedArrayList(ComplexDTO.CREATOR);
        this.order_targets_enabled = in.readByte() != 0;
        this.group_guid = in.readString();
        this.group_type = in.readString();
        this.selectedFoodMode = in.readString();
        this.maxComplexes = in.readInt();
        this.sale_point_id = in.readInt();
        this.building_id = in.readInt();
        this.id = in.readInt();
        this.start_create_timestamp = (Double) in.readValue(Double.class.getClassLoader());
        this.enabled_time_left = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<TicketDTO> CREATOR = new Parcelable.Creator<TicketDTO>() {
        @Override
        public TicketDTO createFromParcel(Parcel source) {
            return new TicketDTO(source);
        }

        @Override
        public TicketDTO[] newArray(int size) {
            return new TicketDTO[size];
        }
    };
}
