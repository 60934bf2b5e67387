package ru.calmezo.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Roboto typefaces for the text views and edit fields. Regular comes from assets; Medium and
 * Light are the platform's Roboto families, Bold is Regular in bold. Loaded once and kept.
 */
public class Fonts {

    private static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";

    private static Typeface robotoRegular;
    private static Typeface robotoMedium;
    private static Typeface robotoLight;
    private static Typeface robotoBold;

    public static void loadFonts(Context context) {
        if (robotoRegular != null) return;
        robotoRegular = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ROBOTO_REGULAR);
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        robotoBold = Typeface.create(robotoRegular, Typeface.BOLD);
    }

    public static Typeface getRobotoRegular(Context context) {
        loadFonts(context);
        return robotoRegular;
    }

    public static Typeface getRobotoMedium(Context context) {
        loadFonts(context);
        return robotoMedium;
    }

    public static Typeface getRobotoLight(Context context) {
        loadFonts(context);
        return robotoLight;
    }

    public static Typeface getRobotoBold(Context context) {
        loadFonts(context);
        return robotoBold;
    }
}
