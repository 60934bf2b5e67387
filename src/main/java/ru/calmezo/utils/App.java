package ru.calmezo.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.NavigatorHolder;
import com.github.terrakok.cicerone.Router;

import java.util.UUID;

import ru.calmezo.dagger.DaggerTeacherComponent;
import ru.calmezo.dagger.TeacherComponent;

/**
 * Application class. Holds the application context, the one Cicerone router for all screens,
 * the Dagger component that repositories inject themselves with, the version and device id sent
 * in request headers, and the auth token in memory (loaded from Prefs "authToken" at start).
 */
public class App extends Application {

    private static App instance;
    private static Context context;
    private static String authToken;

    /**
     * Version code of the installed app, sent as Argus-Mobile-App-Version.
     */
    public static int version;

    /**
     * Install id sent as Argus-Mobile-Client-UUID; never null.
     */
    public static String fingerPrint = "";

    private Cicerone<Router> cicerone;
    private TeacherComponent teacherComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        cicerone = Cicerone.create();
        teacherComponent = DaggerTeacherComponent.create();
        version = Integer.parseInt(SystemUtils.getBuildVersion(this));
        fingerPrint = readFingerPrint();
        // The splash routes on the stored token; requests read this in-memory copy.
        authToken = Prefs.getString(this, "authToken");
    }

    /**
     * The Android id, or a random id kept in Prefs when the device gives none.
     */
    @SuppressLint("HardwareIds")
    private String readFingerPrint() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Prefs.getString(this, "install_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                Prefs.putString(this, "install_id", id);
            }
        }
        return id;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public Router getRouter() {
        return cicerone.getRouter();
    }

    public NavigatorHolder getNavigatorHolder() {
        return cicerone.getNavigatorHolder();
    }

    public TeacherComponent getTeacherComponent() {
        return teacherComponent;
    }
}
