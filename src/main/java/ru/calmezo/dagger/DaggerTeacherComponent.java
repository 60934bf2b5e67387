/*
 * Implements TeacherComponent on top of one ApiModule, either chosen through the Builder or
 * defaulted. Injecting a BaseRepository sets its api member through BaseRepository_MembersInjector
 * to an ArgusApi built on the spot. Because that binding is unscoped, every injectBaseRepository
 * call builds a new client. createEventsComponent returns a new, memberless subcomponent on each
 * call.
 */
package ru.calmezo.dagger;

import dagger.internal.Preconditions;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.core.BaseRepository_MembersInjector;
import ru.calmezo.sections.events.di.EventsSubComponent;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerTeacherComponent implements TeacherComponent {
    private final ApiModule apiModule;

    private DaggerTeacherComponent(ApiModule apiModuleParam) {
        this.apiModule = apiModuleParam;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static TeacherComponent create() {
        return new Builder().build();
    }

    @Override
    public void injectBaseRepository(BaseRepository baseRepository) {
        injectBaseRepository2(baseRepository);
    }

    @Override
    public EventsSubComponent createEventsComponent() {
        return new EventsSubComponentImpl();
    }

    private BaseRepository injectBaseRepository2(BaseRepository instance) {
        // Calls the module directly through the factory's static method, so no instance is shared
        // between injections.
        BaseRepository_MembersInjector.injectApi(instance, ApiModule_ArgusApiFactory.argusApi(apiModule));
        return instance;
    }

    private final class EventsSubComponentImpl implements EventsSubComponent {
    }

    public static final class Builder {
        private ApiModule apiModule;

        private Builder() {
        }

        public Builder apiModule(ApiModule apiModule) {
            // Null is rejected here with an exception instead of silently falling back to the
            // default in build().
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public TeacherComponent build() {
            // If apiModule() was never called, a default ApiModule is created; create() relies on
            // this fallback.
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            return new DaggerTeacherComponent(apiModule);
        }
    }
}
