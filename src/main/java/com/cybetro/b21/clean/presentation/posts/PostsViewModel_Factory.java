/*
 * Creates PostsViewModel objects under Dagger's Factory contract from five dependencies:
 * subreddit, posts, linkset, billing and user use cases. The constructor, or create, stores one
 * Provider for each. get asks every provider for a value in that fixed order and hands the results
 * to newInstance, which calls the view model constructor with them positionally. Nothing is
 * cached, so each get builds a separate view model.
 */
package com.cybetro.b21.clean.presentation.posts;

import com.cybetro.b21.clean.domain.IBillingUseCase;
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase;
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase;
import com.cybetro.b21.clean.domain.reddit.IUserUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostsViewModel_Factory implements Factory<PostsViewModel> {
  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  private final Provider<IBillingUseCase> billingUseCaseProvider;

  private final Provider<IUserUseCase> userUseCaseProvider;

  public PostsViewModel_Factory(Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<IBillingUseCase> billingUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider) {
    this.subredditUseCaseProvider = subredditUseCaseProvider;
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
    this.billingUseCaseProvider = billingUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override
  public PostsViewModel get() {
    // The five providers are called left to right on every get. If any provider throws, no view
    // model is built and the exception propagates to the caller.
    return newInstance(subredditUseCaseProvider.get(), postsUseCaseProvider.get(), linksetUseCaseProvider.get(), billingUseCaseProvider.get(), userUseCaseProvider.get());
  }

  public static PostsViewModel_Factory create(
      Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<IBillingUseCase> billingUseCaseProvider,
      Provider<IUserUseCase> userUseCaseProvider) {
    return new PostsViewModel_Factory(subredditUseCaseProvider, postsUseCaseProvider, linksetUseCaseProvider, billingUseCaseProvider, userUseCaseProvider);
  }

  // Lets a caller holding all five use cases build the view model directly. The parameter order
  // here defines the order that get must follow.
  public static PostsViewModel newInstance(ISubredditUseCase subredditUseCase,
      IPostsUseCase postsUseCase, ILinksetUseCase linksetUseCase, IBillingUseCase billingUseCase,
      IUserUseCase userUseCase) {
    return new PostsViewModel(subredditUseCase, postsUseCase, linksetUseCase, billingUseCase, userUseCase);
  }
}
