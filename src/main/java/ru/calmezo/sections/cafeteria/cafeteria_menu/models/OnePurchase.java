/*
 * Represents one cafeteria order: who placed it, when, its total, its dishes, a status and a
 * presale status with presale time, and a server message. Times arrive as strings and are parsed
 * on demand, by Joda-Time in getDateTime and by SimpleDateFormat in getDate and
 * getShortPresaleTime, each falling back on a parse failure instead of throwing. getStatusColor
 * and getTextStatus turn status codes into a display colour and label, while
 * CafeteriaRepository.loadWaitOrdersByDate filters on status and presale_status.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.calmezo.R;

public class OnePurchase implements Parcelable {
    /**
     * Presale status codes; loadWaitOrdersByDate treats 0 as no presale, and getStatusColor gives
     * PRESALE_STATUS_IN_PROCESS its own colour.
     */
    public static final int PRESALE_STATUS_IN_PROCESS = 1;
    public static final int PRESALE_STATUS_IN_COMPLETE = 2;

    private String submitter;
    /**
     * Order time as text in the pattern yyyy-MM-dd'T'HH:mm:ss, without a zone, as both getDateTime
     * and getDate expect.
     */
    private String datetime;
    private Double total;
    private int id;
    private int presale_status;
    private String presale_time;
    private String guid;
    private String action_message;

    private ArrayList<Dish> items = new ArrayList<>();


    /**
     * статусы
     * -1 - удалён
     * 0 - ожидает выдачи
     * 1 - проведён
     */
    private int status;

    public OnePurchase() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with items before status;
     * changing one side alone scrambles the fields. total uses readValue so null survives.
     */
    protected OnePurchase(Parcel in) {
        this.submitter = in.readString();
        this.datetime = in.readString();
        this.total = (Double) in.readValue(Double.class.getClassLoader());
        this.id = in.readInt();
        this.presale_status = in.readInt();
        this.presale_time = in.readString();
        this.guid = in.readString();
        this.items = in.createTypedArrayList(Dish.CREATOR);
        this.status = in.readInt();
        this.action_message = in.readString();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getPresaleStatus() {
        return presale_status;
    }

    public void setPresaleStatus(int presale_status) {
        this.presale_status = presale_status;
    }

    public String getPresaleTime() {
        return presale_time;
    }

    /**
     * Reduces the presale time, which carries a zone offset after a space, to hours and minutes in
     * the device's default zone; a time of 09:15 at offset +0300 prints as 09:15 only on a device
     * in that offset. Returns null when the text does not match the pattern.
     */
    public String getShortPresaleTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String result = null;
        try {
            result = sdf.format(simpleDateFormat.parse(getPresaleTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setPresaleTime(String presale_time) {
        this.presale_time = presale_time;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setAction_message(String action_message) {
        this.action_message = action_message;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubmitter() {
        return submitter;
    }

    public void setSubmitter(String submitter) {
        this.submitter = submitter;
    }

    /**
     * Parses datetime in the default zone; on any exception the current moment is returned
     * instead, so an unreadable value shows as now rather than failing.
     */
    public DateTime getDateTime() {
        DateTime dt = new DateTime();
        try {
            dt = DateTime.parse(datetime, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Same fallback as getDateTime but with java.util.Date: the current time is returned when
     * datetime cannot be parsed.
     */
    public Date getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date result = new Date();
        try {
            result = simpleDateFormat.parse(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getDishCount() {
        return items.size();
    }

    public ArrayList<Dish> getItems() {
        return items;
    }

    public void setItems(ArrayList<Dish> items) {
        this.items = items;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Picks the colour in priority order: a deleted order (-1) is grey whatever its presale state,
     * then a presale in process is purple, then status 0 is orange, 1 green and any other code
     * grey. So status 1 with presale_status 1 shows purple.
     */
    public int getStatusColor(Context context) {
        int statusColor;
        if (status == -1) {
            statusColor = ContextCompat.getColor(context, R.color.grey_400);
        } else if (getPresaleStatus() == OnePurchase.PRESALE_STATUS_IN_PROCESS) {
            statusColor = ContextCompat.getColor(context, R.color.purple_400);
        } else {
            switch (status) {
                case -1:
                    statusColor = ContextCompat.getColor(context, R.color.grey_400);
                    break;
                case 0:
                    statusColor = ContextCompat.getColor(context, R.color.orange_400);
                    break;
                case 1:
                    statusColor = ContextCompat.getColor(context, R.color.green_400);
                    break;
                default:
                    statusColor = ContextCompat.getColor(context, R.color.grey_400);
                    break;
            }
        }
        return statusColor;
    }

    /**
     * Russian labels for the three known codes; any other code gives an empty string, not null.
     */
    public String getTextStatus() {
        String status;
        switch (this.status) {
            case -1:
                status = "Удалён";
                break;
            case 0:
                status = "Ожидает выдачи";
                break;
            case 1:
                status = "Проведён";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    public String getAction_message() {
        return action_message;
    }

    ///ОПЕРАТОРЫ ДЛЯ ПОМЕЩЕНИЯ В BUNDLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.submitter);
        dest.writeString(this.datetime);
        dest.writeValue(this.total);
        dest.writeInt(this.id);
        dest.writeInt(this.presale_status);
        dest.writeString(this.presale_time);
        dest.writeString(this.guid);
        dest.writeTypedList(this.items);
        dest.writeInt(this.status);
        dest.writeString(this.action_message);
    }

    public static final Parcelable.Creator<OnePurchase> CREATOR = new Parcelable.Creator<OnePurchase>() {
        @Override
        public OnePurchase createFromParcel(Parcel source) {
            return new OnePurchase(source);
        }

        @Override
        public OnePurchase[] newArray(int size) {
            return new OnePurchase[size];
        }
    };
}
