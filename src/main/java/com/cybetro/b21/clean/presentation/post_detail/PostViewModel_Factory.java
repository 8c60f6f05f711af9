/*
 * Builds PostViewModel instances under Dagger's Factory contract. Four providers are stored at
 * construction, for media parsing, posts, comments and linksets. get draws one value from each
 * provider in that order and forwards the four results to newInstance, which passes them
 * positionally to the view model constructor. No instance is retained between calls.
 */
package com.cybetro.b21.clean.presentation.post_detail;

import com.cybetro.b21.clean.domain.media.IMediaParserUseCase;
import com.cybetro.b21.clean.domain.reddit.ICommentsUseCase;
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostViewModel_Factory implements Factory<PostViewModel> {
  private final Provider<IMediaParserUseCase> mediaParserUseCaseProvider;

  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<ICommentsUseCase> commentsUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  public PostViewModel_Factory(Provider<IMediaParserUseCase> mediaParserUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ICommentsUseCase> commentsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    this.mediaParserUseCaseProvider = mediaParserUseCaseProvider;
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.commentsUseCaseProvider = commentsUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
  }

  @Override
  public PostViewModel get() {
    // The argument order must match newInstance: media parser, posts, comments, linkset. All four
    // providers are queried on each call, so every get yields a new view model.
    return newInstance(mediaParserUseCaseProvider.get(), postsUseCaseProvider.get(), commentsUseCaseProvider.get(), linksetUseCaseProvider.get());
  }

  public static PostViewModel_Factory create(
      Provider<IMediaParserUseCase> mediaParserUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ICommentsUseCase> commentsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    return new PostViewModel_Factory(mediaParserUseCaseProvider, postsUseCaseProvider, commentsUseCaseProvider, linksetUseCaseProvider);
  }

  // The second parameter is named iPostsUseCase, unlike the provider field, but only its position
  // matters when it reaches the PostViewModel constructor.
  public static PostViewModel newInstance(IMediaParserUseCase mediaParserUseCase,
      IPostsUseCase iPostsUseCase, ICommentsUseCase commentsUseCase,
      ILinksetUseCase linksetUseCase) {
    return new PostViewModel(mediaParserUseCase, iPostsUseCase, commentsUseCase, linksetUseCase);
  }
}
