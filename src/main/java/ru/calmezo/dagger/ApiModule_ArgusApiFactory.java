/*
 * Adapts ApiModule.argusApi() to Dagger's Factory interface. Both get() and the static argusApi
 * delegate to the module. Either one throws if the module returns null, so a null client never
 * reaches an injection site.
 */
package ru.calmezo.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.calmezo.api.ArgusApi;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ApiModule_ArgusApiFactory implements Factory<ArgusApi> {
    private final ApiModule module;

    public ApiModule_ArgusApiFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public ArgusApi get() {
        return argusApi(module);
    }

    public static ApiModule_ArgusApiFactory create(ApiModule module) {
        return new ApiModule_ArgusApiFactory(module);
    }

    public static ArgusApi argusApi(ApiModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.argusApi());
    }
}
