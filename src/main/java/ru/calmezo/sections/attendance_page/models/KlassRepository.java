/*
 * Wraps the server API calls for classes, students and absences, reshaping each response before
 * handing it on with applySchedulers. getKlasses can reorder the class list by role, and
 * getAbsebsesByDate turns a list of absences into a lookup by student id. The absence and lateness
 * calls send form-style keys and reduce the returned list to its first entry, and the remaining
 * methods pass the API result through unchanged.
 */
package ru.calmezo.sections.attendance_page.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.attendance_detail.models.AbsensesDTO;
import ru.calmezo.sections.attendance_detail.models.Learner;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.mail_creating.models.TeacherModel;

import rx.Observable;
import rx.functions.Func1;

public class KlassRepository extends BaseRepository {

    /**
     * With sortByGroup false the server list is returned as is. Otherwise classes with the leader
     * role come first and all other classes follow, each group in server order.
     */
    public Observable<List<KlassModel>> getKlasses(final boolean sortByGroup) {
        return api.getClasses()
                .map(new Func1<List<KlassModel>, List<KlassModel>>() {
                    @Override
                    public List<KlassModel> call(List<KlassModel> klassModels) {
                        if (!sortByGroup) {
                            return klassModels;
                        } else {
                            // Two passes run over the same list: the first keeps leader classes,
                            // and the second keeps every class whose role is null or not leader,
                            // so each class appears exactly once. For example, server order A
                            // teacher, B leader, C null, D leader becomes B, D, A, C.
                            ArrayList<KlassModel> list = new ArrayList<KlassModel>();
                            for (int i = 0; i < klassModels.size(); i++) {
                                if (klassModels.get(i).getRole() != null && klassModels.get(i).getRole().equals(KlassModel.ROLE_TYPE_LEADER)) { // если класс руководителя, то поднимаем вверх списка
                                    list.add(klassModels.get(i));
                                }
                            }
                            for (int i = 0; i < klassModels.size(); i++) {
                                if (klassModels.get(i).getRole() == null || !klassModels.get(i).getRole().equals(KlassModel.ROLE_TYPE_LEADER)) { // если класс учителя просто, то кладем в низ
                                    list.add(klassModels.get(i));
                                }
                            }

                            return list;
                        }
                    }
                }).compose(applySchedulers());
    }

    public Observable<List<Learner>> getStudentsByClassId(final int klassId) {
        return api
                .getStudentsByClassId(klassId)
                .compose(applySchedulers());
    }

    public Observable<HashMap<Integer, AbsensesDTO>> getAbsebsesByDate(String date, int klassId) {
        return api
                .getAbsensesByDateKlass(date, klassId)
                .map(new Func1<List<AbsensesDTO>, HashMap<Integer, AbsensesDTO>>() {
                    @Override
                    public HashMap call(List<AbsensesDTO> absensesDTOS) {
                        // Keys are the student id of each absence. If a student has several
                        // absences for the date, the last one in the response replaces the earlier
                        // ones.
                        HashMap<Integer, AbsensesDTO> map = new HashMap<Integer, AbsensesDTO>();
                        for (AbsensesDTO a : absensesDTOS) {
                            map.put(a.getStudent().getId(), a);
                        }
                        return map;
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<AbsensesDTO> setLearnerAbsent(int id, String startDate) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The keys use bracket notation describing one entry of an absences array. The student id
        // is converted to a string because the map only holds strings.
        map.put("absences[][student][id]", "" + id);
        map.put("absences[][date][start]", startDate);

        return api
                .learnerAbsent(map)
                .flatMap(new Func1<List<AbsensesDTO>, Observable<AbsensesDTO>>() {
                    @Override
                    public Observable<AbsensesDTO> call(List<AbsensesDTO> absensesDTOS) {
                        // Only the first absence of the response is emitted. An empty response
                        // emits a single null item, so subscribers must handle null.
                        if (absensesDTOS.size() > 0) return Observable.just(absensesDTOS.get(0));
                        else return Observable.just(null);
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<AbsensesDTO> setLearnerAbsentWithIllness(int id, String startDate) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("absences[][student][id]", "" + id);
        map.put("absences[][date][start]", startDate);
        // Same request as setLearnerAbsent with a reason field of "1" added, sent to the illness
        // endpoint.
        map.put("absences[][reason]", "1");

        return api
                .learnerAbsentWithIllness(map)
                .flatMap(new Func1<List<AbsensesDTO>, Observable<AbsensesDTO>>() {
                    @Override
                    public Observable<AbsensesDTO> call(List<AbsensesDTO> absensesDTOS) {
                        if (absensesDTOS.size() > 0) return Observable.just(absensesDTOS.get(0));
                        else return Observable.just(null);
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<AbsensesDTO> setLearnerAbsentWithIllness(int id, String start, String finsh) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("absences[][student][id]", "" + id);
        map.put("absences[][date][start]", start);
        // This overload also sends a finish date, giving a date range instead of a single start
        // date.
        map.put("absences[][date][finish]", finsh);
        map.put("absences[][reason]", "1");

        return api
                .learnerAbsentWithIllness(map)
                .flatMap(new Func1<List<AbsensesDTO>, Observable<AbsensesDTO>>() {
                    @Override
                    public Observable<AbsensesDTO> call(List<AbsensesDTO> absensesDTOS) {
                        if (absensesDTOS.size() > 0) return Observable.just(absensesDTOS.get(0));
                        else return Observable.just(null);
                    }
                })
                .compose(applySchedulers());
    }


    /**
     * Emits the API's response to deleting the absence with this id, unchanged.
     */
    public Observable<Object> deleteAbsent(Integer id) {
        return api
                .deleteAbsentById(id)
                .compose(applySchedulers());
    }

    public Observable<AbsensesDTO> setLateness(Integer id, String start) {
        // Values are Objects here, so the lateness flag goes in as a Boolean and the student id as
        // an Integer rather than as strings.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("absences[][lateness]", true);
        map.put("absences[][student][id]", id);
        map.put("absences[][date][start]", start);
        return api.setLateness(map).
                flatMap(new Func1<List<AbsensesDTO>, Observable<AbsensesDTO>>() {
                    @Override
                    public Observable<AbsensesDTO> call(List<AbsensesDTO> absensesDTOS) {
                        // As in the absence calls, the first returned absence is emitted, or null
                        // when the list is empty.
                        if (absensesDTOS.size() > 0) return Observable.just(absensesDTOS.get(0));
                        else return Observable.just(null);
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Differs from getStudentsByClassId in the endpoint it calls and in returning StudentModel
     * items rather than Learner items.
     */
    public Observable<ArrayList<StudentModel>> getStudentsOfClassId(int klassId) {
        return api
                .getStudentsByClass(klassId)
                .compose(applySchedulers());
    }


    /**
     * Returns the teacher list from the API unchanged.
     */
    public Observable<ArrayList<TeacherModel>> getTeachers() {
        return api.
                getTeachers().
                compose(applySchedulers());
    }
}
