/*
 * Loads the learners of a class, then the absences for one date, and joins the two by learner id
 * before handing the list to the view. The requests are chained: getAbsensesByDate runs from the
 * students observer's onNext, so the cached learners list is assigned only after both calls
 * succeed. A failure in either step hides the progress indicator and reports an HTTP status, or 0
 * when the error carries no HTTP response.
 */
package ru.calmezo.sections.attendance_detail.presenters;

import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

import ru.calmezo.sections.attendance_detail.models.AbsensesDTO;
import ru.calmezo.sections.attendance_detail.models.Learner;
import ru.calmezo.sections.attendance_detail.view.AttenDetailKlassView;
import ru.calmezo.sections.attendance_page.models.KlassRepository;

import rx.Observer;

public class AttenDetailKlassPresenter {

    AttenDetailKlassView view;

    KlassRepository repository;

    /**
     * Cached result of the last successful load, shared with the fragment by reference. It is null
     * until the first load completes.
     */
    List<Learner> learners;

    public AttenDetailKlassPresenter(AttenDetailKlassView view) {
        this.view = view;

        repository=new KlassRepository();
    }

    public List<Learner> getLearners() {
        return learners;
    }

    public void getLearners(boolean withNetwork, int classId, final String date) {

        // On the first call learners is null, so the network is hit even when withNetwork is
        // false. Later calls with false reuse the cache and show it without a progress indicator.
        if (learners == null || withNetwork) {
            view.showProgress();
            repository.getStudentsByClassId(classId).subscribe(new Observer<List<Learner>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    view.hideProgress();

                    if (e instanceof HttpException) {
                        int code = ((HttpException) e).response().code();
                        view.attendanceError(code);
                    } else {
                        e.printStackTrace();
                        // 0 stands for a failure with no HTTP response, and the fragment handles
                        // it like 503.
                        view.attendanceError(0);
                    }

                }

                @Override
                public void onNext(final List<Learner> items) {

                    getAbsensesByDate(items,date,classId);
                }
            });

        } else {
            view.setLearners(learners);
        }

    }


    private void getAbsensesByDate(final List<Learner> items, String date, int classId){

        repository.getAbsebsesByDate(date,classId).subscribe(new Observer<HashMap<Integer, AbsensesDTO>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();

                if (e instanceof HttpException) {
                    int code = ((HttpException) e).response().code();
                    view.attendanceError(code);
                } else {
                    e.printStackTrace();
                    view.attendanceError(0);
                }
            }

            @Override
            public void onNext(HashMap<Integer, AbsensesDTO> absensesDTOS) {
                learners = items;

                for(int i=0;i<learners.size();i++){
                    // Looks up the absence by learner id. A learner missing from the map gets
                    // null, which replaces any record left from a previously loaded date.
                    learners.get(i).setAbsensesDTO(absensesDTOS.get(learners.get(i).getId()));
                }

                view.setLearners(learners);
                view.hideProgress();
            }
        });

    }


    public void onLearnLate(int position, Learner l){
        // Ignores l and indexes into the cached list by position. The caller must pass a position
        // that is valid for the list the adapter was built from.
        learners.get(position).setSentMessage(Learner.MESSAGE_SENT);
    }

    public void checkOrientation() {

        // Nothing is loaded yet, so there is nothing to check.
        if (learners == null) {
            return;
        }

        // setOrientationChanged(false) is called only when no learner is in SENDING_IN_PROCESS.
        // For example, if 30 learners are loaded and one is still sending, nothing is reported.
        boolean stop = true;

        for (Learner l : learners) {

            if (l.getSentMessage() == Learner.SENDING_IN_PROCESS) {
                stop = false;
            }
        }

        if (stop) {
            view.setOrientationChanged(false);
        }

    }


}
