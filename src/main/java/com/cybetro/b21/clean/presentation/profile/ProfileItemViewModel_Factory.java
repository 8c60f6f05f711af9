/*
 * Builds ProfileItemViewModel objects for Dagger from four use cases: user, posts, linkset and
 * comments. The constructor or create() stores one Provider per dependency. get() then pulls one
 * value from each provider, in that order, and passes them to newInstance(), which calls the view
 * model's constructor directly.
 */
package com.cybetro.b21.clean.presentation.profile;

import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase;
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase;
import com.cybetro.b21.clean.domain.reddit.IUserUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Suppresses unchecked and raw-type warnings about how the Provider generics are used.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileItemViewModel_Factory implements Factory<ProfileItemViewModel> {
  private final Provider<IUserUseCase> userUseCaseProvider;

  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  private final Provider<ICommentsUseCase> commentsUseCaseProvider;

  public ProfileItemViewModel_Factory(Provider<IUserUseCase> userUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ICommentsUseCase> commentsUseCaseProvider) {
    this.userUseCaseProvider = userUseCaseProvider;
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
    this.commentsUseCaseProvider = commentsUseCaseProvider;
  }

  // Each call resolves all four providers again and builds a new view model with new, so callers
  // get distinct instances. Whether the use cases inside are shared depends on how their providers
  // are bound.
  @Override
  public ProfileItemViewModel get() {
    return newInstance(userUseCaseProvider.get(), postsUseCaseProvider.get(), linksetUseCaseProvider.get(), commentsUseCaseProvider.get());
  }

  public static ProfileItemViewModel_Factory create(
      Provider<IUserUseCase> userUseCaseProvider, Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ICommentsUseCase> commentsUseCaseProvider) {
    return new ProfileItemViewModel_Factory(userUseCaseProvider, postsUseCaseProvider, linksetUseCaseProvider, commentsUseCaseProvider);
  }

  // The argument order must match the ProfileItemViewModel constructor. This static method also
  // lets a caller, such as a test, build the view model from ready use case objects without any
  // providers.
  public static ProfileItemViewModel newInstance(IUserUseCase userUseCase, IPostsUseCase postsUseCase,
      ILinksetUseCase linksetUseCase, ICommentsUseCase commentsUseCase) {
    return new ProfileItemViewModel(userUseCase, postsUseCase, linksetUseCase, commentsUseCase);
  }
}
