package ru.calmezo.sections.mail_creating.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One receiver kind of a new mailing ("students", "parents", "employees") with its display name.
 * It starts unselected; the user's choice lives in select. Kept on the device only (Parcel and the
 * Gson draft in Prefs), never sent.
 */
public class ReceiverMail implements Parcelable {
    private String type;
    private String name;
    private boolean select;

    public ReceiverMail(String type, String name) {
        this.type = type;
        this.name = name;
    }

    protected ReceiverMail(Parcel in) {
        type = in.readString();
        name = in.readString();
        select = in.readByte() != 0;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public static final Creator<ReceiverMail> CREATOR = new Creator<ReceiverMail>() {
        @Override
        public ReceiverMail createFromParcel(Parcel source) {
            return new ReceiverMail(source);
        }

        @Override
        public ReceiverMail[] newArray(int size) {
            return new ReceiverMail[size];
        }
    };
}
