/*
 * Static navigation helpers over the app-wide Cicerone router held by App. They replace the
 * current screen, push a new one, or exit the top one. After each command an empty
 * ScreenChangeNotification is posted on the default EventBus, so subscribers can react once
 * navigation has been requested.
 */
package ru.calmezo.core;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import org.greenrobot.eventbus.EventBus;

import ru.calmezo.utils.App;

public class CoreRouter {

    public static void changeScreen(FragmentScreen screen) {
        App.getInstance().getRouter().replaceScreen(screen);
        EventBus.getDefault().post(new ScreenChangeNotification());
    }

    public static void addScreen(FragmentScreen screen) {
        App.getInstance().getRouter().navigateTo(screen);
        EventBus.getDefault().post(new ScreenChangeNotification());
    }

    public static void removeLast() {
        App.getInstance().getRouter().exit();
        EventBus.getDefault().post(new ScreenChangeNotification());
    }

    public static class ScreenChangeNotification { }
}
