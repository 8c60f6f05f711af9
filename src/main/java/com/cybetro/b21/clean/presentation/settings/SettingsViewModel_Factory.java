/*
 * Supplies SettingsViewModel instances to Dagger from a cache use case and a subreddit use case.
 * Both providers are stored at construction. get() resolves the cache provider first, then the
 * subreddit provider, and hands the two results to newInstance(), which invokes the constructor.
 */
package com.cybetro.b21.clean.presentation.settings;

import com.cybetro.b21.clean.domain.ICacheUseCase;
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ICacheUseCase> cacheUseCaseProvider;

  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  public SettingsViewModel_Factory(Provider<ICacheUseCase> cacheUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider) {
    this.cacheUseCaseProvider = cacheUseCaseProvider;
    this.subredditUseCaseProvider = subredditUseCaseProvider;
  }

  // Each call constructs a separate SettingsViewModel. The providers are asked again every time
  // rather than once at creation.
  @Override
  public SettingsViewModel get() {
    return newInstance(cacheUseCaseProvider.get(), subredditUseCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<ICacheUseCase> cacheUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider) {
    return new SettingsViewModel_Factory(cacheUseCaseProvider, subredditUseCaseProvider);
  }

  // Parameter order matches the SettingsViewModel constructor, cache first and subreddit second.
  public static SettingsViewModel newInstance(ICacheUseCase cacheUseCase,
      ISubredditUseCase subredditUseCase) {
    return new SettingsViewModel(cacheUseCase, subredditUseCase);
  }
}
