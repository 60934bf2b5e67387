/*
 * Wraps the shared api calls for classes, students and teachers into Observables that run on the
 * schedulers from applySchedulers. Class lists can be reordered so that entries whose role is
 * exactly "leader" come first and every other entry follows, each group keeping its original
 * order. Student lists are fetched either by class or by day care.
 */
package ru.calmezo.sections.classes.models;

import java.util.ArrayList;
import java.util.List;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.mail_creating.models.TeacherModel;

import rx.Observable;
import rx.functions.Func1;

public class KlassRepository extends BaseRepository {

    /**
     * With sortByGroup false the api list passes through unchanged. Example: roles [null, leader,
     * teacher, leader] become [leader, leader, null, teacher].
     */
    public Observable<List<Klass>> getKlasses(boolean sortByGroup) {
        return api.getClassesForMailing()
                .map(new Func1<List<Klass>, List<Klass>>() {
                    @Override
                    public List<Klass> call(List<Klass> items) {
                        if (!sortByGroup){
                            return items;
                        }

                        ArrayList<Klass> authorItems = new ArrayList<Klass>();

                        for (int i = 0; i < items.size(); i++) {
                            if(items.get(i).getRole() != null && items.get(i).getRole().equals("leader"))
                                authorItems.add(items.get(i));
                        }
                        for (int i = 0; i < items.size(); i++) {
                            // The null check comes first, so a missing role falls into the second
                            // group instead of throwing.
                            if(items.get(i).getRole() == null || !items.get(i).getRole().equals("leader"))
                                authorItems.add(items.get(i));
                        }
                        return authorItems;
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<ArrayList<StudentModel>> getStudentsOfClassId(int id, boolean isDayCare) {
        if (isDayCare) {
            return api.getStudentsByDayCare(id).compose(applySchedulers());
        } else {
            return api.getStudentsByClass(id).compose(applySchedulers());
        }
    }

    public Observable<ArrayList<TeacherModel>> getTeachers() {
        return api.getTeachers().compose(applySchedulers());
    }
}
