/*
 * Empty Dagger module for the events section; it provides no bindings.
 */
package ru.calmezo.sections.events.di;

import dagger.Module;

@Module
public class EventsModule {
}
