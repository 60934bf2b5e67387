/*
 * Stateless static helpers shared across the app: Russian UI text, error messages, date and number
 * formatting, JSON conversion of Gson trees, screen and device queries, storage permissions and
 * sorting and parsing of cafeteria purchase and finance data. Nothing is cached between calls
 * except the public monthList array. getLastTwelveMonth reads monthList. The two JSON converters
 * call each other to walk nested maps and lists. parseFinancesResult builds FinancesByDay objects
 * from a server response and orders them with the sort helpers below it.
 */
package ru.calmezo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesByDay;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesItem;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;

public class SystemUtils {

    /**
     * Picks the Russian noun form by the last digits: counts ending in 1 except those ending in 11
     * get the singular form, so 21 gives "21 учащийся" while 11 and 5 both take the plural form.
     */
    public static String getStudentsString(int countOfStudents) {
        String countString = countOfStudents + "";
        if (countOfStudents % 10 == 1 && countOfStudents % 100 != 11) {
            return countString + " учащийся";
        } else {
            return countString + " учащихся";
        }
    }

    /**
     * Prints the full trace, including causes, into an in-memory writer and returns it as text.
     * Arguments whose static type is Exception resolve to this overload rather than the Throwable
     * one below.
     */
    public static String getStackTrace(final Exception e) {
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }

    public static String getStackTrace(final Throwable throwable) {
        // A null throwable yields an empty string rather than an exception.
        if (throwable == null) {
            return "";
        }
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    /**
     * Parses time with the currentFormat pattern and re-renders it with targetFormat, using the
     * device's default locale and time zone for both. If time does not match currentFormat, the
     * ParseException is printed and null is returned, so callers must handle null.
     */
    public static String changeFormat(String time, String currentFormat, String targetFormat) {
        SimpleDateFormat df = new SimpleDateFormat(currentFormat);
        SimpleDateFormat df2 = new SimpleDateFormat(targetFormat);
        String formated = null;
        try {
            formated = df2.format(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formated;
    }

    public static String dateToString(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static int pxToDp(Context context, int px) {
        // densityDpi divided by the 160 dpi baseline gives the scale factor. At 480 dpi the factor
        // is 3, so 300 px becomes 100 dp, and fractions are truncated toward zero.
        int dp = (int) (px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    public static int dpToPx(Context context, int dp) {
        // The platform converts using the display's density, and the float result is truncated to
        // int.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Recursively rebuilds a Gson map as an org.json object. Nested maps and lists are converted
     * by this method and convertArrayListToJSON, and other values are put as they are. A
     * JSONException on one key is printed and that key is skipped, while the remaining keys are
     * still added.
     */
    @SuppressWarnings("unchecked")
    public static JSONObject convertKeyValueToJSON(LinkedTreeMap<String, Object> object) {
        JSONObject json = new JSONObject();

        Object[] entries = object.entrySet().toArray();


        for (int i = 0; i < entries.length; i++) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entries[i];
            try {
                //проверка на то, чтобы лишние знаки после запятой не учитывались в случае вставки val initVal = 1.0
                if (entry.getValue() instanceof Double && entry.getValue().toString().endsWith(".0")) {

                    // Gson reads every JSON number as Double, so a whole value such as 1.0 prints
                    // as "1.0". Cutting the last two characters leaves "1", which is stored as
                    // Integer 1.
                    json.put(entry.getKey().toString(), Integer.valueOf(entry.getValue().toString().substring(0, entry.getValue().toString().length() - 2)));
                } else {

                    if (entry.getValue() instanceof LinkedTreeMap<?,?>) {
                        json.put(entry.getKey().toString(),
                                SystemUtils.convertKeyValueToJSON((LinkedTreeMap<String, Object>) entry.getValue()));
                    } else if (entry.getValue() instanceof ArrayList<?>) {
                        json.put(entry.getKey().toString(),
                                SystemUtils.convertArrayListToJSON((ArrayList<Object>) entry.getValue()));
                    } else {
                        json.put(entry.getKey().toString(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    @SuppressWarnings("unchecked")
    public static JSONArray convertArrayListToJSON(ArrayList<Object> list) {
        JSONArray json = new JSONArray();
        try {

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Double && list.get(i).toString().endsWith(".0")) {
                    json.put(Integer.valueOf(list.get(i).toString().substring(0, list.get(i).toString().length() - 2)));
                } else {
                    if (list.get(i) instanceof LinkedTreeMap<?,?>) {
                        json.put(
                                SystemUtils.convertKeyValueToJSON((LinkedTreeMap<String, Object>) list.get(i)));
                    } else if (list.get(i) instanceof ArrayList<?>) {
                        json.put(
                                SystemUtils.convertArrayListToJSON((ArrayList<Object>) list.get(i)));
                    } else {
                        json.put(list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Month names indexed from 0 for January, so a 1-based month number needs minus one. The array
     * is public and mutable, so any change made elsewhere shows up in getLastTwelveMonth.
     */
    public static String[] monthList = new String[]{
            "Январь",
            "Февраль",
            "Март",
            "Апрель",
            "Май",
            "Июнь",
            "Июль",
            "Август",
            "Сентябрь",
            "Октябрь",
            "Ноябрь",
            "Декабрь"

    };

    /**
     * Returns exactly twelve labels of month name plus four-digit year, newest first. Index 0 is
     * the current month. Each step goes back one month, and the year in the label drops when the
     * walk passes from January to December.
     */
    public static CharSequence[] getLastTwelveMonth() {
        ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
        DateTime dt = new DateTime();

        for (int i = 0; i < 12; i++) {
            arr.add(monthList[dt.getMonthOfYear() - 1] + " " + dt.toString("yyyy"));
            dt = dt.minusMonths(1);
        }
        return arr.toArray(new CharSequence[arr.size()]);
    }

    /**
     * Sets the list's height to fit every row, so it can sit inside a scrolling parent without its
     * own scrolling. Returns false and changes nothing when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as the convert view makes the adapter build a new view for every
                // row, so the cost grows with the item count.
                View item = listAdapter.getView(itemPos, null, listView);
                // A 0 measure spec is UNSPECIFIED, so each row reports its natural height with no
                // width constraint.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(0, numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers only sit between rows. Three rows of 50 px with a 2 px divider give 150 + 4
            // = 154, and the 5 px added below for a non-empty list makes 159.
            params.height = totalItemsHeight + totalDividersHeight;
            if (listView.getAdapter().getCount() > 0) {
                params.height = params.height + 5;
            }
            listView.setLayoutParams(params);
            // Asking for a new layout pass makes the new height take effect.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Maps two known host-resolution failure texts to a Russian hint to check the connection, and
     * returns any other message unchanged. The argument must not be null, since contains is called
     * on it.
     */
    public static String getStringError(String error) {
        if (error.contains("No address associated with hostname")) {
            return "Проверьте ваше интернет соединение";
        }
        if (error.contains("Unable to resolve host")) {
            return "Проверьте ваше интернет соединение";

        }
        return error;
    }

    public static String getStringError(long errorCode) {
        // The code is cast to int to switch on it. -1 means no response came back at all. Any
        // other unlisted code falls to the default message, which appends the original long value.
        switch ((int) errorCode) {
            case 500:
                return "Внутренняя ошибка сервера.";
            case 502:
            case 503:
                return "Сервис временно недоступен, попробуйте позже";
            case 401:
            case 403:
                return "Неверный логин и пароль.";
            case 404:
                return "Сервер недоступен. Попробуйте позже.";
            case 400:
                return "Ошибочный запрос. Обратитесь в службу поддержки с описанием возникшей проблемы.";
            case 509:
                return "Исчерпана пропускная ширина канала.";
            case 429:
                return "Слишком много запросов.";
            case 408:
                return "Истекло время ожидания ответа от сервера. Возможно, вы находитесь в зоне неуверенного приема сети.";
            case 413:
                return "Отправлено слишком много данных.";
            case -1:
                return "Нет ответа от сервера. Проверьте ваше интернет-соединение.";
            default:
                return "Неизвестная ошибка. Код ответа: " + errorCode;
        }
    }

    /**
     * Counts a network that is still connecting as online. When there is no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        return release;
    }

    /**
     * Spaces are replaced with underscores, so "Abc Def" becomes "Abc_Def".
     */
    public static String getDeviceName() {
        String deviceName = _getDeviceName();
        deviceName = deviceName.replace(" ", "_");
        return deviceName;
    }

    /**
     * Returns the package's integer versionCode as a string. If the package cannot be found, it
     * returns "9999" instead of failing.
     */
    public static String getBuildVersion(Context context) {
        int buildVersion;
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buildVersion = packageinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            buildVersion = 9999;
        }
        return buildVersion + "";
    }

    /**
     * When the model string already begins with the manufacturer (case-sensitive), the
     * manufacturer is not repeated. Otherwise the capitalized manufacturer is prefixed with a
     * space.
     */
    private static String _getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, leaving everything else
     * as it is. "abc def" gives "Abc Def", and in "1abc" the "a" is raised because the digit does
     * not clear the flag. Null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase += c;
            }
        }
        return phrase;
    }

    /**
     * Calendar rolls over month and year ends, and a negative i moves backwards. Adding 1 to the
     * last day of a month gives the first of the next.
     */
    public static Date addDay(Date date, int i) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, i);
        return calendar.getTime();
    }

    /**
     * Accepts any non-empty login that either contains "@" or has one of the listed phone-number
     * shapes. Only the length and prefix are checked, not whether the rest are digits. For
     * example, "+7" followed by ten characters is 12 long and passes, and any 9- or 10-character
     * string passes too.
     */
    public static boolean isValidLogin(String login) {

        boolean isValid =
                !TextUtils.isEmpty(login) && (

                        login.contains("@") // email
                                ||
                                login.length() == 10

                                ||
                                login.length() == 11 && login.startsWith("7")
                                ||
                                login.length() == 11 && login.startsWith("8")
                                ||
                                login.length() == 12 && login.startsWith("+7")
                                ||
                                login.length() == 11 && login.startsWith("77")
                                ||
                                login.length() == 12 && login.startsWith("+77")
                                ||
                                login.length() == 9
                                ||
                                login.length() == 12 && login.startsWith("996")
                                ||
                                login.length() == 13 && login.startsWith("+996")
                                ||
                                login.length() == 12 && login.startsWith("380")
                                ||
                                login.length() == 13 && login.startsWith("+380")
                );

        return isValid;
    }

    public static boolean isPortrait(Context context) {
        // Uses the resource configuration, so it reflects the orientation the app's resources were
        // loaded for.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isPortrait(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Compares raw pixel sizes. A square display counts as not portrait.
        return dm.widthPixels < dm.heightPixels;
    }

    /**
     * Treats the device as a large tablet when its smallest side is at least 720 dp. A 1600 x 2560
     * px screen at density 2 is 800 x 1280 dp, so its smallest side is 800 and the method returns
     * true.
     */
    public static boolean isLargeTablet(WindowManager windowManager) {

        // smallest width in dp
        final int sw = 720;

        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);
        float widthpx= dm.widthPixels;
        float heightpx= dm.heightPixels;

        if (Math.min((int) (widthpx / dm.density), (int) (heightpx / dm.density)) < sw) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Converts each side to inches with the per-axis physical dpi and returns the diagonal by
     * Pythagoras. A 1080 x 1920 px screen at 420 dpi gives about 2.57 and 4.57 inches, so about
     * 5.24 inches.
     */
    public static double getDiagonal(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        float widthpx= dm.widthPixels;
        float heightpx= dm.heightPixels;
        float yInches= heightpx/dm.ydpi;
        float xInches= widthpx/dm.xdpi;
        double diagonal= Math.sqrt(xInches*xInches + yInches*yInches);
        return diagonal;
    }

    /**
     * Uses the same diagonal calculation as getDiagonal, with a 6.5-inch threshold. The 5.24-inch
     * example above is therefore not a tablet, and exactly 6.5 counts as one.
     */
    public static boolean isTablet(WindowManager windowManager) {

        double tabletSize = 6.5;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        float widthpx= dm.widthPixels;
        float heightpx= dm.heightPixels;
        float yInches= heightpx/dm.ydpi;
        float xInches= widthpx/dm.xdpi;
        double diagonal= Math.sqrt(xInches*xInches + yInches*yInches);
        if (diagonal < tabletSize ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Underlines the whole text, from 0 to its length.
     */
    public static SpannableString getSpannableText(String spannableText) {
        SpannableString content = new SpannableString(spannableText);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        return content;
    }


    /**
     * Sorts the given list in place and returns that same list.
     */
    public static ArrayList<PurchaseInDay> sortByDate(ArrayList<PurchaseInDay> historyOrders) {
        Collections.sort(historyOrders, new Comparator<PurchaseInDay>() {
            @Override
            public int compare(PurchaseInDay historyOrder, PurchaseInDay historyOrder2) {
                try {
                    // The year and then the day of year are compared, and a later day sorts first. Entries on
                    // the same day compare equal and keep their input order, because
                    // Collections.sort is stable.
                    int day = historyOrder.getDate().getYear() * 1000 + historyOrder.getDate().getDayOfYear();
                    int day2 = historyOrder2.getDate().getYear() * 1000 + historyOrder2.getDate().getDayOfYear();
                    return (day == day2) ? 0 :

                            (day < day2) ? 1
                                    : -1;
                } catch (Exception e) {
                    // If a date cannot be read, the first argument is reported as sorting before
                    // the second.
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        return historyOrders;
    }

    /**
     * Sorts in place by the day key below, newest day first, and returns the same list.
     */
    public static ArrayList<FinancesByDay> sortFinancesByDate(ArrayList<FinancesByDay> historyOrders) {
        Collections.sort(historyOrders, new Comparator<FinancesByDay>() {
            @Override
            public int compare(FinancesByDay historyOrder, FinancesByDay historyOrder2) {
                try {
                    // The year and then the day of year are compared, with the later day first. Equal
                    // days keep their input order.
                    int day = historyOrder.getDateTime().getYear() * 1000 + historyOrder.getDateTime().getDayOfYear();
                    int day2 = historyOrder2.getDateTime().getYear() * 1000 + historyOrder2.getDateTime().getDayOfYear();
                    return (day == day2) ? 0 :

                            (day < day2) ? 1
                                    : -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        return historyOrders;
    }

    /**
     * Sorts in place by day of year only, ignoring the year, so items on the same day of different
     * years compare equal. The comparator puts later days first, and the reverse then leaves the
     * list oldest day first, with same-day items in reverse input order.
     */
    public static ArrayList<FinancesItem> sortFinancesItemByDate(ArrayList<FinancesItem> historyOrders) {
        Collections.sort(historyOrders, new Comparator<FinancesItem>() {
            @Override
            public int compare(FinancesItem historyOrder, FinancesItem historyOrder2) {
                try {
                    return (historyOrder.getDateTime().getDayOfYear() == historyOrder2.getDateTime().getDayOfYear()) ? 0 :

                            (historyOrder.getDateTime().getDayOfYear() < historyOrder2.getDateTime().getDayOfYear()) ? 1
                                    : -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });
        Collections.reverse(historyOrders);
        return historyOrders;
    }

    /**
     * Builds one FinancesByDay per element of "items". Each needs "expenses", "payments", "date"
     * and its own "items" array, while "balance" is optional. Any exception stops parsing: days
     * finished so far are kept and still sorted, and the day being built is dropped.
     */
    public static ArrayList<FinancesByDay> parseFinancesResult(JSONObject jsObj) {
        ArrayList<FinancesByDay> finances = new ArrayList<>();
        try {
            if (jsObj.has("items")) {
                JSONArray arr = jsObj.getJSONArray("items");
                for (int i = 0; i < arr.length(); i++) {
                    final JSONObject obj = arr.getJSONObject(i);
                    FinancesByDay finance = new FinancesByDay();
                    finance.setExpences(obj.getDouble("expenses"));
                    finance.setPayments(obj.getDouble("payments"));
                    if (obj.has("balance")) {
                        finance.setBalancesAfter(obj.getJSONObject("balance").getString("after"));
                        finance.setBalancesBefore(obj.getJSONObject("balance").getString("before"));
                    }
                    finance.setDateTime(DateTime.parse(obj.getString("date")));
                    JSONArray itemArr = obj.getJSONArray("items");
                    for (int k = 0; k < itemArr.length(); k++) {
                        JSONObject ob = itemArr.getJSONObject(k);
                        FinancesItem item = new FinancesItem(ob.getString("title"), ob.getString("comment"), ob.getDouble("total"));
                        // Item timestamps use a fixed pattern with no zone offset, while the day's
                        // "date" field is parsed as ISO.
                        item.setDateTime(DateTime.parse(ob.getString("datetime"), DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")));
                        finance.getItems().add(item);
                    }
                    finance.setItems(SystemUtils.sortFinancesItemByDate(finance.getItems()));
                    // sortFinancesItemByDate leaves items oldest day first. Reversing again gives
                    // newest day first, with same-day items back in server order.
                    Collections.reverse(finance.getItems());
                    finances.add(finance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Days come back newest first.
        return SystemUtils.sortFinancesByDate(finances);
    }

    /**
     * Sorts in place, newest date first, by reversing the natural order of each purchase's date.
     */
    public static ArrayList<OnePurchase> sortOrderByDate(ArrayList<OnePurchase> historyOrders) {
        Collections.sort(historyOrders, Collections.reverseOrder(new Comparator<OnePurchase>() {
            @Override
            public int compare(OnePurchase historyOrder, OnePurchase historyOrder2) {
                return historyOrder.getDate().compareTo(historyOrder2.getDate());
            }
        }));
        return historyOrders;
    }

    /**
     * Scales each channel to 70 % and truncates, so (200, 100, 50) becomes (140, 70, 35).
     * Color.rgb returns an opaque color, so the input alpha is dropped.
     */
    public static int getPrimaryDarkColor(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);

        return Color.rgb((int) (r * 0.7), (int) (g * 0.7), (int) (b * 0.7));
    }

    public static boolean checkPermissionForExtertalStorage(Context context) {
        // From API 33, only image read access is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        }
        int result = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Below API 33, both the read and the write permission must be granted.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the same permissions that checkPermissionForExtertalStorage tests on each API
     * level.
     */
    public static void requestPermissionForExtertalStorage(final MainActivity activity) {
        try {
            // From API 33, READ_EXTERNAL_STORAGE no longer grants access to media, so images need
            // READ_MEDIA_IMAGES there. The answer reaches the activity's
            // onRequestPermissionsResult with READ_STORAGE_PERMISSION_REQUEST_CODE.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, new String[]{
                       Manifest.permission.READ_MEDIA_IMAGES
                }, MainActivity.READ_STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.READ_STORAGE_PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed here and then rethrown, so the caller still receives it.
            throw e;
        }
    }

    /**
     * Returns the total size in megabytes, counting only file lengths and not the directory
     * entries themselves. A plain file of 1048576 bytes gives 1.0.
     */
    public static double getFolderSize(File file) {
        long size;
        if (file.isDirectory()) {
            size = 0;
            for (File child : file.listFiles()) {
                // the recursive call returns megabytes, convert back to bytes
                size += (long) (getFolderSize(child) * 1024.0 * 1024.0);
            }
        } else {
            size = file.length();
        }

        // Bytes are divided by 1024 twice, so 1024 bytes makes about 0.00098 MB.
        double megabyte = (size / 1024.0) / 1024.0;
        return megabyte;
    }

    /**
     * Returns the running device's API level, boxed as an Integer.
     */
    public static Integer getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns the fixed platform name "android".
     */
    public static String getPlatform() {
        return "android";
    }
}
