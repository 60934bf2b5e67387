package ru.calmezo.core;

import javax.inject.Inject;

import ru.calmezo.api.ArgusApi;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.utils.App;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the Java repositories. The api is injected from the app's Dagger component when the
 * repository is created.
 */
public class BaseRepository {

    @Inject
    protected ArgusApi api;

    public BaseRepository() {
        App.getInstance().getTeacherComponent().injectBaseRepository(this);
    }

    /**
     * Requests run on the io scheduler and deliver on the main thread.
     */
    protected <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SectionState> checkSectionState(String serviceType) {
        return api.checkSectionState(serviceType).compose(applySchedulers());
    }
}
