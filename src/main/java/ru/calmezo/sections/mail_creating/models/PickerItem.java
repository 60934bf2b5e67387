/*
 * Selectable item used by the picker adapters. Its select flag starts true, so new items begin
 * selected, and it is the only state written to and read from the parcel. getTitle and
 * getIdentifier return null and 0 here.
 */
package ru.calmezo.sections.mail_creating.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PickerItem implements Parcelable {
    boolean select = true;

    public PickerItem() {
    }

    protected PickerItem(Parcel in) {
        select = in.readByte() != 0;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return null;
    }

    public int getIdentifier() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
