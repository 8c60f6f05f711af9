/*
 * Supplies SubredditItemViewModel instances to Dagger from a subreddit use case and a linkset use
 * case. The two providers are stored in fields. get() resolves the subreddit provider first, then
 * the linkset provider, and hands both to newInstance(), which calls the view model's constructor.
 */
package com.cybetro.b21.clean.presentation.subreddit_manager;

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
public final class SubredditItemViewModel_Factory implements Factory<SubredditItemViewModel> {
  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  public SubredditItemViewModel_Factory(Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    this.subredditUseCaseProvider = subredditUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
  }

  // Each call yields a distinct SubredditItemViewModel. Both providers are consulted anew every
  // time.
  @Override
  public SubredditItemViewModel get() {
    return newInstance(subredditUseCaseProvider.get(), linksetUseCaseProvider.get());
  }

  public static SubredditItemViewModel_Factory create(
      Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    return new SubredditItemViewModel_Factory(subredditUseCaseProvider, linksetUseCaseProvider);
  }

  // The argument order follows the constructor, subreddit before linkset. It can also be called
  // directly with ready use cases.
  public static SubredditItemViewModel newInstance(ISubredditUseCase subredditUseCase,
      ILinksetUseCase linksetUseCase) {
    return new SubredditItemViewModel(subredditUseCase, linksetUseCase);
  }
}
