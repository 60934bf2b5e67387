/*
 * Dagger subcomponent for the events section that installs EventsModule and declares no methods.
 */
package ru.calmezo.sections.events.di;

import dagger.Subcomponent;

@Subcomponent(modules = {
        EventsModule.class
})
public interface EventsSubComponent {
}
