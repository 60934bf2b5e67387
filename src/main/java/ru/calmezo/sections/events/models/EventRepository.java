/*
 * Wraps three event API calls and applies the shared scheduler transform from BaseRepository to
 * each, so subscribers receive results on the threads that transform sets up.
 */
package ru.calmezo.sections.events.models;

import java.util.ArrayList;
import java.util.HashMap;

import ru.calmezo.core.BaseRepository;

import rx.Observable;

public class EventRepository extends BaseRepository {
    public Observable<ArrayList<Event>> getEvents(String lastDate) {
        return api.getEvents(lastDate)
                .compose(applySchedulers());
    }

    public Observable<Object> readEvent(Integer id){
        // The single read request sends the event id as a one-entry map under the key id.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("id", id);
        return api.readEvent(hashMap).compose(applySchedulers());
    }

    public Observable<Object> readAllEvents(){
        return api.readAllEvents().compose(applySchedulers());
    }
}
