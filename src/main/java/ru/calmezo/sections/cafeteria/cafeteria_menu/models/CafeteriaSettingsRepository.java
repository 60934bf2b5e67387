/*
 * Fetches the cafeteria limit settings with the token from App.getAuthToken, composing
 * applySchedulers onto the request.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.utils.App;

import rx.Observable;

public class CafeteriaSettingsRepository extends BaseRepository {
    public Observable<CafeteriaLimitSettings> loadCafeteriaLimitSettings(){
        return api.loadCafeteriaLimitSettings(App.getAuthToken()).compose(applySchedulers());
    }
}
