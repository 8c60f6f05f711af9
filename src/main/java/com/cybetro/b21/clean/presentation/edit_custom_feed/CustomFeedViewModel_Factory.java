/*
 * Builds CustomFeedViewModel objects on demand under Dagger's Factory contract. The constructor,
 * or create, stores one Provider for the linkset use case and one for the subreddit use case. get
 * pulls a value from each provider in that order and hands both to newInstance, which calls the
 * view model constructor.
 */
package com.cybetro.b21.clean.presentation.edit_custom_feed;

import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CustomFeedViewModel_Factory implements Factory<CustomFeedViewModel> {
  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  public CustomFeedViewModel_Factory(Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider) {
    this.linksetUseCaseProvider = linksetUseCaseProvider;
    this.subredditUseCaseProvider = subredditUseCaseProvider;
  }

  @Override
  public CustomFeedViewModel get() {
    // The providers are queried on every call and nothing is cached here, so each get returns a
    // new view model built from whatever the providers supply at that moment.
    return newInstance(linksetUseCaseProvider.get(), subredditUseCaseProvider.get());
  }

  public static CustomFeedViewModel_Factory create(
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider) {
    return new CustomFeedViewModel_Factory(linksetUseCaseProvider, subredditUseCaseProvider);
  }

  public static CustomFeedViewModel newInstance(ILinksetUseCase linksetUseCase,
      ISubredditUseCase subredditUseCase) {
    return new CustomFeedViewModel(linksetUseCase, subredditUseCase);
  }
}
