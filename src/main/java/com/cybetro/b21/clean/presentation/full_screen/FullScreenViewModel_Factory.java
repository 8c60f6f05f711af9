/*
 * Creates FullScreenViewModel instances under Dagger's Factory contract. Three providers are
 * stored at construction, for media parsing, posts and linksets. get asks each provider for a
 * value in that order and forwards the three results to newInstance, which passes them to the view
 * model constructor. No instance is kept, so every get produces a separate view model.
 */
package com.cybetro.b21.clean.presentation.full_screen;

import com.cybetro.b21.clean.domain.media.IMediaParserUseCase;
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
public final class FullScreenViewModel_Factory implements Factory<FullScreenViewModel> {
  private final Provider<IMediaParserUseCase> mediaParserUseCaseProvider;

  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  public FullScreenViewModel_Factory(Provider<IMediaParserUseCase> mediaParserUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    this.mediaParserUseCaseProvider = mediaParserUseCaseProvider;
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
  }

  @Override
  public FullScreenViewModel get() {
    // The arguments follow newInstance's parameter order of media parser, posts, linkset. The
    // three types differ, so swapping two of them fails at compile time rather than wiring the
    // wrong use case.
    return newInstance(mediaParserUseCaseProvider.get(), postsUseCaseProvider.get(), linksetUseCaseProvider.get());
  }

  public static FullScreenViewModel_Factory create(
      Provider<IMediaParserUseCase> mediaParserUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    return new FullScreenViewModel_Factory(mediaParserUseCaseProvider, postsUseCaseProvider, linksetUseCaseProvider);
  }

  // Lets a caller that already holds all three use cases build the view model directly, without
  // providers.
  public static FullScreenViewModel newInstance(IMediaParserUseCase mediaParserUseCase,
      IPostsUseCase postsUseCase, ILinksetUseCase linksetUseCase) {
    return new FullScreenViewModel(mediaParserUseCase, postsUseCase, linksetUseCase);
  }
}
