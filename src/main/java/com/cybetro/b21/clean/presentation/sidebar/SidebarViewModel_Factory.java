/*
 * Supplies SidebarViewModel instances to Dagger from one subreddit use case provider. get()
 * resolves the provider and passes the result to newInstance(), which calls the constructor, so
 * each request yields a new view model.
 */
package com.cybetro.b21.clean.presentation.sidebar;

import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SidebarViewModel_Factory implements Factory<SidebarViewModel> {
  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  public SidebarViewModel_Factory(Provider<ISubredditUseCase> subredditUseCaseProvider) {
    this.subredditUseCaseProvider = subredditUseCaseProvider;
  }

  @Override
  public SidebarViewModel get() {
    return newInstance(subredditUseCaseProvider.get());
  }

  // Static equivalent of the constructor. The provider is stored, not resolved, until get() runs.
  public static SidebarViewModel_Factory create(
      Provider<ISubredditUseCase> subredditUseCaseProvider) {
    return new SidebarViewModel_Factory(subredditUseCaseProvider);
  }

  public static SidebarViewModel newInstance(ISubredditUseCase subredditUseCase) {
    return new SidebarViewModel(subredditUseCase);
  }
}
