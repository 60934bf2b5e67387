/*
 * Callbacks the events presenter uses to deliver pages, the unread count and read confirmations to
 * the screen.
 */
package ru.calmezo.sections.events.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.events.models.Event;

public interface EventsView extends BaseView {
    void addEvents(ArrayList<Event> events);
    void updateUnreadCount(Integer unreadEvents);
    void allEventsWereRead();

    /**
     * position is the list index given to readEvents.
     */
    void eventRead(int position);
}
