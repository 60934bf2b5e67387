/*
 * Loads the user's classes through KlassRepository, splits them into classes whose role is
 * "leader" and all others, and pushes both lists to an AttendanceView. The split lists are cached
 * in fields, so a later call without refresh re-sends them to the view with no request and no
 * progress indicator. The network work is registered through addSubscription from the base
 * Presenter. Results and errors come back through an anonymous Observer that drives the view's
 * progress and error calls.
 */
package ru.calmezo.sections.attendance_page.presenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.sections.attendance_page.models.KlassRepository;
import ru.calmezo.sections.attendance_page.view.AttendanceView;

import rx.Observer;

public class AttendancePresenter extends Presenter {
    /**
     * Null until the first successful response, so both getters return null before then.
     */
    List<KlassModel> leadClasses;
    List<KlassModel> otherClasses;
    AttendanceView view;
    KlassRepository repository;

    public AttendancePresenter(AttendanceView view) {
        super();
        this.view = view;
        repository = new KlassRepository();
    }

    public List<KlassModel> getLeadClasses() {
        return leadClasses;
    }

    public List<KlassModel> getOtherClasses() {
        return otherClasses;
    }

    /**
     * Loads when refresh is set or when either cached list is still null; otherwise it replays the
     * cache.
     */
    public void getClasses(boolean refresh) {
        if (refresh || leadClasses == null || otherClasses == null) {
            view.showProgress();
            addSubscription(repository.getKlasses(false)
                    .subscribe(new Observer<List<KlassModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideProgress();
                            if(e instanceof HttpException) {
                                // The HTTP status, such as 503, is passed on so the view can
                                // decide whether to offer a retry.
                                int errorType = ((HttpException) e).response().code();
                                view.attendanceError(errorType);
                            } else {
                                e.printStackTrace();
                                // Zero marks any failure that is not an HTTP error, such as a
                                // network or parsing error.
                                view.attendanceError(0);
                            }
                        }

                        @Override
                        public void onNext(List<KlassModel> klassModels) {
                            // Both lists are rebuilt on every response, so classes from an earlier
                            // load are not kept.
                            leadClasses = new ArrayList<>();
                            otherClasses = new ArrayList<>();
                            for (KlassModel klass : klassModels) {
                                // The match is exact and case-sensitive, and a null role goes to
                                // otherClasses. For example, roles "leader", null and "student"
                                // give one lead class and two others, kept in response order.
                                if (klass.getRole() != null && klass.getRole().equals("leader")) {
                                    leadClasses.add(klass);
                                } else {
                                    otherClasses.add(klass);
                                }
                            }
                            view.setLeadClasses(leadClasses);
                            view.setAllClasses(otherClasses);
                            // Progress is hidden only after both lists have been handed to the
                            // view.
                            view.hideProgress();
                        }
                    }));
        } else {
            view.setLeadClasses(leadClasses);
            view.setAllClasses(otherClasses);
        }
    }
}
