/*
 * Holds one pupil's order data: a balance, personal and class-level subsidy settings with their
 * lists of ComplexDTO, and UI flags such as selected and missing. A Cart built from the subsidy
 * lists and sums drives the money logic. getAvailableTitle, setComplexSpent and TicketDTO all read
 * that cart, so buildCart or the Parcel constructor must run before them. The subsidy getters
 * combine the two subsidy flags to pick which complexes and which label apply. The cart itself is
 * not written to the Parcel; it is rebuilt from the restored fields.
 */
package ru.calmezo.sections.create_ticket.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Locale;

public class Student implements Parcelable {
    private int id;
    private String name;
    private Double balance;
    private Double subsidy_order_sum;
    private Double subsidy_order_remaining_sum;
    private Boolean subsidy_order_available;
    private boolean klass_subsidy_order_available;
    private String subsidy_order_allowance;
    private ArrayList<ComplexDTO> subsidy_order_complexes = new ArrayList<>();
    private ArrayList<ComplexDTO> klass_subsidy_order_complexes = new ArrayList<>();
    private int code;
    private boolean subsidy_order_for_certain_complexes;
    private boolean missing;
    private boolean selected;
    private boolean unselectComplex;
    private double available;
    private boolean disabledAllComplex;
    /**
     * Stays null until buildCart or the Parcel constructor creates it; every method that uses cart
     * or getCart depends on that.
     */
    private Cart cart;

    public boolean isDisabledAllComplex() {
        return disabledAllComplex;
    }

    public void setDisabledAllComplex(boolean disabledAllComplex) {
        this.disabledAllComplex = disabledAllComplex;
    }

    public Cart getCart() {
        return cart;
    }

    /**
     * Sets spent to false on every complex whose id matches, in the class subsidy list, the
     * personal subsidy list and the cart's class-subsidy order list. All duplicates are cleared,
     * and an id that is not present changes nothing.
     */
    public void setComplexSpent(int id) {

        ArrayList<ComplexDTO> l = getKlass_subsidy_order_complexes();

        for (ComplexDTO complexDTO :
                l) {
            if (complexDTO.getId() == id){
                complexDTO.setSpent(false);
            }
        }

        l = getSubsidy_order_complexes();
        for (ComplexDTO complexDTO : l) {
           if (complexDTO.getId() == id){
                complexDTO.setSpent(false);
            }
        }

        // Throws NullPointerException if the cart has not been built yet.
        l = cart.getKlassSubsidyComplexesToOrder();
        for (ComplexDTO complexDTO : l) {
            if (complexDTO.getId() == id){
                complexDTO.setSpent(false);
            }
        }

    }

    public Spanned getAvailableTitle() {
        // Uses the cart's computed sum instead of the available field, so the label follows what
        // is in the cart.
        double available = getCart().calcAvailableSum();

        // Zero, positive and negative sums each get their own font color. Locale.ROOT keeps a dot
        // separator and two decimals, so -12.5 shows as -12.50.
        if (available == 0){
            return Html.fromHtml(String.format(Locale.ROOT, "Доступно: <font color=\"#F44336\"> %.2f</font> ₽", available));
        } else if (available > 0){
            return Html.fromHtml(String.format(Locale.ROOT, "Доступно: <font color=\"#52B357\"> %.2f </font> ₽", available));
        } else
        return Html.fromHtml(String.format(Locale.ROOT, "Доступно: <font color=\"#EF5350\"> %.2f </font> ₽", available));
    }

    /**
     * Returns an HTML string, not a Spanned, so the caller must convert it.
     * With the class subsidy on, subsidy_order_available must be non-null. Example: both flags
     * true, no personal complexes and a sum of 150 give "... 150.00 ₽ + компл.". Both flags false
     * give "".
     */
    public String getSubsidyTitle() {

        // Unboxes subsidy_order_available, hence the non-null rule above. The else-if uses
        // Boolean.TRUE.equals, so a null flag there simply fails the test.
        if (klass_subsidy_order_available && subsidy_order_available) {
            if (subsidy_order_complexes.size() > 0) {
                return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\">комплекты </font>");
            } else if (subsidy_order_sum != null) {
                return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\"> %.2f </font> ₽ + компл.", subsidy_order_sum);
            }
        } else if (!klass_subsidy_order_available && Boolean.TRUE.equals(subsidy_order_available)) {
            if (subsidy_order_complexes.size() > 0) {
                return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\">комплекты </font>");
            } else if (subsidy_order_sum != null) {
                return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\"> %.2f </font> ₽", subsidy_order_sum);
            }
        }
        // Reached when the branches above found neither personal complexes nor a sum, or when only
        // the class flag is set. For example, the class flag on with the personal flag false gives
        // the complexes label.
        if (klass_subsidy_order_available){
            return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\">комплекты </font>");
        } else  if (Boolean.TRUE.equals(subsidy_order_available)){
            return String.format(Locale.ROOT, "Льготник <font color=\"#42A5F5\">комплекты </font>");
        }

        return "";
    }

    public boolean isKlass_subsidy_order_available() {
        return klass_subsidy_order_available;
    }

    public ArrayList<ComplexDTO> getKlass_subsidy_order_complexes() {
        return klass_subsidy_order_complexes;
    }

    public ArrayList<ComplexDTO> getSubsidyComplexes() {
        // With both flags on, this yields a fresh combined list with personal complexes first.
        // Otherwise the stored class or personal list itself is returned, so edits to it change
        // this Student. With the class flag off, the personal list is returned even when
        // subsidy_order_available is false or null.
        if (klass_subsidy_order_available && subsidy_order_available) {
            // The double-brace form creates an anonymous ArrayList subclass that holds a reference
            // to this Student.
            return new ArrayList<ComplexDTO>() {{
                addAll(subsidy_order_complexes);
                addAll(klass_subsidy_order_complexes);
            }};
        } else if (isKlass_subsidy_order_available()) {
            return getKlass_subsidy_order_complexes();
        } else {
            return getSubsidy_order_complexes();
        }
    }

    public double getAvailable() {
        return available;
    }

    public ArrayList<ComplexDTO> getSubsidy_order_complexes() {
        return subsidy_order_complexes;
    }

    public boolean isUnselectComplex() {
        return unselectComplex;
    }

    public void setUnselectComplex(boolean unselectComplex) {
        this.unselectComplex = unselectComplex;
    }

    public void setSubsidy_order_remaining_sum(Double subsidy_order_remaining_sum) {
        this.subsidy_order_remaining_sum = subsidy_order_remaining_sum;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getSubsidy_order_sum() {
        return subsidy_order_sum;
    }


    public Double getSubsidy_order_remaining_sum() {
        return subsidy_order_remaining_sum;
    }

    public String getSubsidy_order_allowance() {
        return subsidy_order_allowance;
    }

    public boolean isMissing() {
        return missing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Student() {
    }

    public void buildCart() {
        // Null subsidy sums become 0.0 so the Cart is never handed a null sum. Calling this again
        // discards the old cart and any state it held.
        this.cart = new Cart(subsidy_order_complexes, klass_subsidy_order_complexes,
                available, subsidy_order_sum == null ? 0.0 : subsidy_order_sum,
                subsidy_order_for_certain_complexes, subsidy_order_remaining_sum == null ? 0.0 : subsidy_order_remaining_sum);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that Student(Parcel) reads back one for one. The nullable
        // Double and Boolean fields use writeValue so null survives, and the cart is left out.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.balance);
        dest.writeValue(this.subsidy_order_sum);
        dest.writeValue(this.subsidy_order_remaining_sum);
        dest.writeValue(this.subsidy_order_available);
        dest.writeByte(this.klass_subsidy_order_available ? (byte) 1 : (byte) 0);
        dest.writeString(this.subsidy_order_allowance);
        dest.writeTypedList(this.subsidy_order_complexes);
        dest.writeTypedList(this.klass_subsidy_order_complexes);
        dest.writeInt(this.code);
        dest.writeByte(this.subsidy_order_for_certain_complexes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.missing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unselectComplex ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.available);
        dest.writeByte(this.disabledAllComplex ? (byte) 1 : (byte) 0);
    }

    protected Student(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.balance = (Double) in.readValue(Double.class.getClassLoader());
        this.subsidy_order_sum = (Double) in.readValue(Double.class.getClassLoader());
        this.subsidy_order_remaining_sum = (Double) in.readValue(Double.class.getClassLoader());
        this.subsidy_order_available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.klass_subsidy_order_available = in.readByte() != 0;
        this.subsidy_order_allowance = in.readString();
        // createTypedArrayList rebuilds each list through ComplexDTO.CREATOR, producing new
        // objects, not the ones that were written.
        this.subsidy_order_complexes = in.createTypedArrayList(ComplexDTO.CREATOR);
        this.klass_subsidy_order_complexes = in.createTypedArrayList(ComplexDTO.CREATOR);
        this.code = in.readInt();
        this.subsidy_order_for_certain_complexes = in.readByte() != 0;
        this.missing = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.unselectComplex = in.readByte() != 0;
        this.available = in.readDouble();
        this.disabledAllComplex = in.readByte() != 0;
        // Rebuilds the cart with the same null-to-0.0 rule as buildCart, so a restored Student is
        // ready for cart-based methods without a separate call.
        this.cart = new Cart(subsidy_order_complexes, klass_subsidy_order_complexes,
                available, subsidy_order_sum == null ? 0.0 : subsidy_order_sum,
                subsidy_order_for_certain_complexes, subsidy_order_remaining_sum == null ? 0.0 : subsidy_order_remaining_sum);
    }

    public static final Parcelable.Creator<Student> CREATOR = new Parcelable.Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
