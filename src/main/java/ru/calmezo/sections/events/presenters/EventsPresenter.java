/*
 * Connects the events screen to the repositories: each public method starts one request, registers
 * its subscription with addSubscription, and on a result calls into the view only if
 * isActive(view) still holds. Errors from every request go to checkError. getEvents and
 * readAllEvents show the progress indicator first and hide it only in onNext. getEvents,
 * readEvents and readAllEvents do nothing when the view is already inactive, while
 * checkUnreadCount always subscribes and drops its result later if the view has gone.
 */
package ru.calmezo.sections.events.presenters;

import java.util.ArrayList;

import org.joda.time.DateTime;

import ru.calmezo.core.Presenter;
import ru.calmezo.fcm.PushRepository;
import ru.calmezo.sections.events.models.Event;
import ru.calmezo.sections.events.models.EventRepository;
import ru.calmezo.sections.events.view.EventsView;

import rx.Observer;

public class EventsPresenter extends Presenter {
    /**
     * Kept for the presenter's lifetime; every callback checks isActive before touching it.
     */
    EventsView view;

    public EventsPresenter(EventsView view) {
        this.view = view;
    }

    /**
     * Asks the push repository for the unread count and hands it to updateUnreadCount.
     */
    public void checkUnreadCount() {
        addSubscription(new PushRepository().getUnreadEvent().subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view, e);
            }

            @Override
            public void onNext(Integer unreadEvents) {
                if (!isActive(view)) return;
                view.updateUnreadCount(unreadEvents);
            }
        }));
    }

    public void getEvents(DateTime lastDate) {
        if (isActive(view)){
            view.showProgress();
            // The cursor is formatted with the same pattern Event uses to parse datetime, so an
            // event's getShortDate value converts back to the server's string form.
            addSubscription(new EventRepository().getEvents(lastDate.toString("yyyy-MM-dd'T'HH:mm:ss")).subscribe(new Observer<ArrayList<Event>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(ArrayList<Event> events) {
                    if (!isActive(view)) return;
                    view.addEvents(events);
                    // Progress is hidden only after a page has been handed to the view.
                    view.hideProgress();
                }
            }));
        }
    }

    /**
     * position is passed through unchanged so the view can mark the same row once the server
     * confirms the read.
     */
    public void readEvents(Event event, int position){
        if (isActive(view)){
            addSubscription(new EventRepository().readEvent(event.getId()).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(Object o) {
                    if (!isActive(view)) return;
                    view.eventRead(position);
                }
            }));
        }
    }

    public void readAllEvents(){
        if (isActive(view)){
            view.showProgress();
            addSubscription(new EventRepository().readAllEvents().subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(Object o) {
                    if (!isActive(view)) return;
                    // The view resets and reloads its whole list on this callback.
                    view.allEventsWereRead();
                    view.hideProgress();
                }
            }));
        }
    }
}
