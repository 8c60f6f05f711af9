/*
 * Supplies ReplyViewModel instances to Dagger from one comments use case provider. get() resolves
 * the provider on each call and passes the result to newInstance(), which constructs a fresh view
 * model.
 */
package com.cybetro.b21.clean.presentation.reply;

import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReplyViewModel_Factory implements Factory<ReplyViewModel> {
  private final Provider<ICommentsUseCase> commentsUseCaseProvider;

  public ReplyViewModel_Factory(Provider<ICommentsUseCase> commentsUseCaseProvider) {
    this.commentsUseCaseProvider = commentsUseCaseProvider;
  }

  @Override
  public ReplyViewModel get() {
    return newInstance(commentsUseCaseProvider.get());
  }

  public static ReplyViewModel_Factory create(
      Provider<ICommentsUseCase> commentsUseCaseProvider) {
    return new ReplyViewModel_Factory(commentsUseCaseProvider);
  }

  // Builds the view model straight from a ready comments use case, with no provider lookup.
  public static ReplyViewModel newInstance(ICommentsUseCase commentsUseCase) {
    return new ReplyViewModel(commentsUseCase);
  }
}
