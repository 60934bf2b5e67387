/*
 * Fills the api field of a BaseRepository with an ArgusApi. injectMembers asks the provider for a
 * value on each call, while the static injectApi lets callers assign one directly. The constructor
 * and create only wrap the provider.
 */
package ru.calmezo.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calmezo.api.ArgusApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseRepository_MembersInjector implements MembersInjector<BaseRepository> {
  private final Provider<ArgusApi> apiProvider;

  public BaseRepository_MembersInjector(Provider<ArgusApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<BaseRepository> create(Provider<ArgusApi> apiProvider) {
    return new BaseRepository_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(BaseRepository instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(BaseRepository instance, ArgusApi api) {
    instance.api = api;
  }
}
