/*
 * Declares what the graph built from ApiModule offers: member injection into a BaseRepository and
 * creation of an events subcomponent.
 */
package ru.calmezo.dagger;

import dagger.Component;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.events.di.EventsSubComponent;

@Component(modules = {ApiModule.class})
public interface TeacherComponent {

    void injectBaseRepository(BaseRepository repository);

    EventsSubComponent createEventsComponent();

}
