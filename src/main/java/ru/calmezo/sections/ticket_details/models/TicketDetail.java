/*
 * Holds one ticket's details as an Android Parcelable: ticket fields, a list of TicketStudent
 * entries and a list of Dish entries, where dishes can nest further dishes. Each of the three
 * classes writes its fields in a fixed order in writeToParcel and reads them back in that same
 * order both in its Parcel constructor and in readFromParcel, so those three places must change
 * together. TicketStudent also totals its dishes and credits dish costs back into its available
 * amount according to class or individual subsidy flags. TicketDetail decides from two timestamps
 * whether the ticket may still be edited.
 */
package ru.calmezo.sections.ticket_details.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TicketDetail implements Parcelable {

    /**
     * Public, unlike the other fields, and parceled last in every read and write.
     */
    public String food_mode;
    private int id;
    private double updated;
    private String guid;
    private String group_guid, date, group_type;
    private boolean with_items, editMode;
    /**
     * These are boxed Doubles so they can be absent; writeValue and readValue carry null through
     * the parcel, which plain writeDouble could not.
     */
    private Double start_edit_timestamp;
    private Double editable_time_left;
    /**
     * Ticket count, exposed as getCount and setCount.
     */
    private int n;
    private int building_id;
    private int sale_point_id;
    private int status;
    /**
     * Both lists start empty, but the Parcel readers replace them with whatever
     * createTypedArrayList returns.
     */
    private ArrayList<TicketStudent> students = new ArrayList<>();
    private ArrayList<Dish> items = new ArrayList<>();

    public TicketDetail(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected TicketDetail(Parcel in) {
        id = in.readInt();
        updated = in.readDouble();
        guid = in.readString();
        group_guid = in.readString();
        date = in.readString();
        group_type = in.readString();
        n = in.readInt();
        with_items = in.readByte() != 0;
        students = in.createTypedArrayList(TicketStudent.CREATOR);
        editMode = in.readByte() != 0;
        items = in.createTypedArrayList(Dish.CREATOR);
        // readValue returns an Object, and the cast yields null when a null was written.
        start_edit_timestamp = (Double) in.readValue(Double.class.getClassLoader());
        editable_time_left = (Double) in.readValue(Double.class.getClassLoader());
        building_id = in.readInt();
        sale_point_id = in.readInt();
        status = in.readInt();
        food_mode = in.readString();
    }

    /**
     * Editing is allowed when no time limit is set. Otherwise the milliseconds elapsed since
     * start_edit_timestamp, measured by the device clock, must be below editable_time_left. For
     * example, a start of 1000000 and a current time of 1060000 give 60000 elapsed, which allows
     * editing under a limit of 120000 but not under 50000. start_edit_timestamp must be set
     * whenever the limit is, because it is unboxed here.
     */
    public boolean allowEditTicket(){
        if(editable_time_left == null)
            return true;

        return new Date().getTime() - start_edit_timestamp < editable_time_left;
    }

    public int getSale_point_id() {
        return sale_point_id;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public Double getStart_edit_timestamp() {
        return start_edit_timestamp;
    }

    public void setStart_edit_timestamp(Double start_edit_timestamp) {
        this.start_edit_timestamp = start_edit_timestamp;
    }

    public Double getEditable_time_left() {
        return editable_time_left;
    }

    public double getUpdated() {
        return updated;
    }

    public void setUpdated(double updated) {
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

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public int getCount() {
        return n;
    }

    public void setCount(int n) {
        this.n = n;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public ArrayList<Dish> getItems() {
        return items;
    }

    public void setItems(ArrayList<Dish> items) {
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses date as yyyy-MM-dd and prints the day as two digits wrapped in double quotes, then
     * the full month name in the default locale and a four-digit year. A date in any other form
     * makes Joda's parse throw.
     */
    public String getFormatDateTime() {
        DateTimeFormatter inputFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime dateTime = DateTime.parse(date, inputFormat);
        String timeString = dateTime.toString("\"dd\" MMMM yyyy");
        return timeString;
    }

    public boolean isWith_items() {
        return with_items;
    }

    public void setWith_items(boolean with_items) {
        this.with_items = with_items;
    }

    public ArrayList<TicketStudent> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<TicketStudent> students) {
        this.students = students;
    }

    /**
     * No file descriptors are written, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the parcel layout. Nested students and items are written
     * through their own writeToParcel, and the two nullable Doubles go through writeValue.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(updated);
        dest.writeString(guid);
        dest.writeString(group_guid);
        dest.writeString(date);
        dest.writeString(group_type);
        dest.writeInt(n);
        // Booleans travel as one byte each and are read back with != 0.
        dest.writeByte((byte) (with_items ? 1 : 0));
        dest.writeTypedList(students);
        dest.writeByte((byte) (editMode ? 1 : 0));
        dest.writeTypedList(items);
        dest.writeValue(start_edit_timestamp);
        dest.writeValue(editable_time_left);
        dest.writeInt(building_id);
        dest.writeInt(sale_point_id);
        dest.writeInt(status);
        dest.writeString(food_mode);
    }

    /**
     * Refills an existing instance in the same field order as the Parcel constructor, replacing
     * both lists.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readInt();
        updated = parcel.readDouble();
        guid = parcel.readString();
        group_guid = parcel.readString();
        date = parcel.readString();
        group_type = parcel.readString();
        n = parcel.readInt();
        with_items = parcel.readByte() != 0;
        students = parcel.createTypedArrayList(TicketStudent.CREATOR);
        editMode = parcel.readByte() != 0;
        items = parcel.createTypedArrayList(Dish.CREATOR);
        start_edit_timestamp = (Double) parcel.readValue(Double.class.getClassLoader());
        editable_time_left = (Double) parcel.readValue(Double.class.getClassLoader());
        building_id = parcel.readInt();
        sale_point_id = parcel.readInt();
        status = parcel.readInt();
        food_mode = parcel.readString();
    }

    /**
     * Lets Parcel and createTypedArrayList rebuild TicketDetail instances through the Parcel
     * constructor.
     */
    public static final Creator<TicketDetail> CREATOR = new Creator<TicketDetail>() {
        @Override
        public TicketDetail createFromParcel(Parcel in) {
            return new TicketDetail(in);
        }

        @Override
        public TicketDetail[] newArray(int size) {
            return new TicketDetail[size];
        }
    };

    /**
     * One student on the ticket, with a balance, an available amount, an absence flag, ordered
     * dishes and the subsidy settings that decide how recalculationAvailable credits those dishes.
     */
    public static class TicketStudent implements Parcelable {
        private int id;
        private int code;
        private String name;
        private double balance;
        private double available;
        private boolean missing;
        private ArrayList<Dish> items = new ArrayList<>();
        /**
         * Nullable; getSubsidy_order_sum reports null as 0.
         */
        private Double subsidy_order_sum, subsidy_order_remaining_sum;
        /**
         * Boxed so it may be null; recalculationAvailable treats null the same as false through
         * Boolean.TRUE.equals.
         */
        private Boolean subsidy_order_available;
        private String subsidy_order_allowance;
        /**
         * Dishes whose ids mark complexes covered by an individual or a class subsidy; only their
         * ids are compared.
         */
        private ArrayList<TicketDetail.Dish> subsidy_order_complexes = new ArrayList<>();
        private ArrayList<TicketDetail.Dish> klass_subsidy_order_complexes = new ArrayList<>();
        private boolean klass_subsidy_order_available;
        private boolean subsidy_order_for_certain_complexes;

        public TicketStudent() {}

        public boolean isSubsidy_order_for_certain_complexes() {
            return subsidy_order_for_certain_complexes;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * The order must match writeToParcel, including klass_subsidy_order_available coming
         * before subsidy_order_allowance.
         */
        protected TicketStudent(Parcel in) {
            id = in.readInt();
            code = in.readInt();
            name = in.readString();
            balance = in.readDouble();
            available = in.readDouble();
            missing = in.readByte() != 0;
            items = in.createTypedArrayList(Dish.CREATOR);
            subsidy_order_sum = (Double) in.readValue(Double.class.getClassLoader());
            subsidy_order_remaining_sum = (Double) in.readValue(Double.class.getClassLoader());
            subsidy_order_available = (Boolean) in.readValue(Boolean.class.getClassLoader());
            klass_subsidy_order_available = in.readByte() != 0;
            subsidy_order_allowance = in.readString();
            subsidy_order_complexes = in.createTypedArrayList(Dish.CREATOR);
            klass_subsidy_order_complexes = in.createTypedArrayList(Dish.CREATOR);
            subsidy_order_for_certain_complexes = in.readByte() != 0;
        }

        public ArrayList<Dish> getItems() {
            return items;
        }

        /**
         * Total spend over items as count times cost per dish. An empty list gives 0, and 2
         * portions at 50 plus 1 at 30 give 130.
         */
        public double getSum(){
            double d = 0.0;
            for(Dish dish : items){
                d += dish.getCount() * dish.getCost();
            }
            return d;
        }

        /**
         * Credits each dish back into available, adding to its current value, so every call adds
         * again. With a class subsidy, a dish whose id is in the class list adds cost times (n -
         * 1), so its first portion is not credited; any other dish adds cost times n. With cost
         * 100 and n 3 that is 200 or 300. With an individual subsidy and the certain-complexes
         * flag off, the same rule uses the individual list. With neither subsidy and that flag
         * off, every dish adds cost times n. With the flag on and no class subsidy, nothing is
         * added.
         */
        public void recalculationAvailable(){
            for(Dish dish : items){
                // The class-level subsidy is checked first, so it takes precedence over the
                // individual flags.
                if(klass_subsidy_order_available){
                    if(complexIsKlassSubsidy(dish.id)) {
                        // A subsidised dish with n of 1 or 0 adds nothing.
                        if (dish.n > 1)
                            available += (dish.cost * (dish.n - 1));
                    }else available += dish.cost * dish.n;
                }else if(Boolean.TRUE.equals(subsidy_order_available) && !subsidy_order_for_certain_complexes) {
                    if(complexIsIndividualSubsidy(dish.id)) {
                        if (dish.n > 1)
                            available += (dish.cost * (dish.n - 1));
                    }else available += dish.cost * dish.n;
                }else if(!Boolean.TRUE.equals(subsidy_order_available) && !subsidy_order_for_certain_complexes){
                    available += dish.cost * dish.n;
                }
            }
        }

        /**
         * Linear scan matching by dish id; an empty list gives false.
         */
        private boolean complexIsKlassSubsidy(int complex_id){
            for(Dish dish : klass_subsidy_order_complexes){
                if(dish.id == complex_id)
                    return true;
            }
            return false;
        }


        private boolean complexIsIndividualSubsidy(int complex_id){
            for(Dish dish : subsidy_order_complexes){
                if(dish.id == complex_id)
                    return true;
            }
            return false;
        }

        public void setItems(ArrayList<Dish> items) {
            this.items = items;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public boolean isMissing() {
            return missing;
        }

        public void setMissing(boolean missing) {
            this.missing = missing;
        }

        /**
         * Maps a null sum to 0, so callers can compare it with > 0 directly.
         */
        public double getSubsidy_order_sum() {
            return subsidy_order_sum == null ? 0 : subsidy_order_sum;
        }

        /**
         * Takes a primitive, so the sum cannot be reset to null through this setter.
         */
        public void setSubsidy_order_sum(double subsidy_order_sum) {
            this.subsidy_order_sum = subsidy_order_sum;
        }

        public String getSubsidy_order_allowance() {
            return subsidy_order_allowance;
        }

        public void setSubsidy_order_allowance(String subsidy_order_allowance) {
            this.subsidy_order_allowance = subsidy_order_allowance;
        }

        public ArrayList<Dish> getSubsidy_order_complexes() {
            return subsidy_order_complexes;
        }

        public void setSubsidy_order_complexes(ArrayList<Dish> subsidy_order_complexes) {
            this.subsidy_order_complexes = subsidy_order_complexes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Shares its field order with the Parcel constructor and readFromParcel; the three nested
         * dish lists use Dish's own writeToParcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(code);
            dest.writeString(name);
            dest.writeDouble(balance);
            dest.writeDouble(available);
            dest.writeByte((byte) (missing ? 1 : 0));
            dest.writeTypedList(items);
            dest.writeValue(subsidy_order_sum);
            dest.writeValue(subsidy_order_remaining_sum);
            dest.writeValue(subsidy_order_available);
            dest.writeByte((byte) (klass_subsidy_order_available ? 1 : 0));
            dest.writeString(subsidy_order_allowance);
            dest.writeTypedList(subsidy_order_complexes);
            dest.writeTypedList(klass_subsidy_order_complexes);
            dest.writeByte((byte) (subsidy_order_for_certain_complexes ? 1 : 0));
        }

        /**
         * Same order as the Parcel constructor, replacing every list on this instance.
         */
        public void readFromParcel(Parcel parcel) {
            id = parcel.readInt();
            code = parcel.readInt();
            name = parcel.readString();
            balance = parcel.readDouble();
            available = parcel.readDouble();
            missing = parcel.readByte() != 0;
            items = parcel.createTypedArrayList(Dish.CREATOR);
            subsidy_order_sum = (Double) parcel.readValue(Double.class.getClassLoader());
            subsidy_order_remaining_sum = (Double) parcel.readValue(Double.class.getClassLoader());
            subsidy_order_available = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            klass_subsidy_order_available = parcel.readByte() != 0;
            subsidy_order_allowance = parcel.readString();
            subsidy_order_complexes = parcel.createTypedArrayList(Dish.CREATOR);
            klass_subsidy_order_complexes = parcel.createTypedArrayList(Dish.CREATOR);
            subsidy_order_for_certain_complexes = parcel.readByte() != 0;
        }

        /**
         * Used by TicketDetail's createTypedArrayList calls to rebuild students.
         */
        public static final Creator<TicketStudent> CREATOR = new Creator<TicketStudent>() {
            @Override
            public TicketStudent createFromParcel(Parcel in) {
                return new TicketStudent(in);
            }

            @Override
            public TicketStudent[] newArray(int size) {
                return new TicketStudent[size];
            }
        };
    }

    /**
     * A single dish or a complex of dishes, with a portion count n, a unit cost and a set of
     * student ids. Nested items make the structure recursive.
     */
    public static class Dish implements Parcelable {
        public static final String TYPE_COMPLEX = "complex";
        public static final String TYPE_ITEM = "item";
        /**
         * Parceled with writeSerializable as a whole HashSet, not element by element.
         */
        private HashSet<Integer> student_ids = new HashSet<>();
        /**
         * Portion count, used as the multiplier in getSum and recalculationAvailable.
         */
        private int n = 0;
        private String type;
        private String title;
        private int id;
        private double cost;
        private String portion;
        private ArrayList<Dish> items = new ArrayList<>();
        private String guid;

        /**
         * The order matches writeToParcel; nested items recurse through Dish.CREATOR before
         * student_ids is read.
         */
        protected Dish(Parcel in) {
            type = in.readString();
            title = in.readString();
            id = in.readInt();
            cost = in.readDouble();
            portion = in.readString();
            n = in.readInt();
            guid = in.readString();
            items = in.createTypedArrayList(Dish.CREATOR);
            // readSerializable returns a Serializable, so this is an unchecked cast to the HashSet
            // that writeToParcel stored.
            student_ids = (HashSet<Integer>) in.readSerializable();
        }

        public Dish(){}

        public HashSet<Integer> getStudent_ids() {
            return student_ids;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setStudent_ids(HashSet<Integer> student_ids) {
            this.student_ids = student_ids;
        }

        /**
         * Case-insensitive match on TYPE_COMPLEX, so "Complex" also counts; type must be non-null
         * or this throws.
         */
        public boolean isComplex() {
            return type.equalsIgnoreCase(TYPE_COMPLEX);
        }

        public int getCount() {
            return n;
        }

        public void setCount(int n) {
            this.n = n;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public String getPortion() {
            return portion;
        }

        public void setPortion(String portion) {
            this.portion = portion;
        }

        public ArrayList<Dish> getItems() {
            return items;
        }

        public void setItems(ArrayList<Dish> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Recursive, because writeTypedList calls writeToParcel on each nested dish.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(title);
            dest.writeInt(id);
            dest.writeDouble(cost);
            dest.writeString(portion);
            dest.writeInt(n);
            dest.writeString(guid);
            dest.writeTypedList(items);
            dest.writeSerializable(student_ids);
        }

        /**
         * Same order as the Parcel constructor, replacing items and student_ids on this instance.
         */
        public void readFromParcel(Parcel parcel) {
            type = parcel.readString();
            title = parcel.readString();
            id = parcel.readInt();
            cost = parcel.readDouble();
            portion = parcel.readString();
            n = parcel.readInt();
            guid = parcel.readString();
            items = parcel.createTypedArrayList(Dish.CREATOR);
            student_ids = (HashSet<Integer>) parcel.readSerializable();
        }

        /**
         * Rebuilds dishes for every createTypedArrayList call in the three classes, including
         * Dish's own nested items.
         */
        public static final Creator<Dish> CREATOR = new Creator<Dish>() {
            @Override
            public Dish createFromParcel(Parcel in) {
                return new Dish(in);
            }

            @Override
            public Dish[] newArray(int size) {
                return new Dish[size];
            }
        };
    }

}
