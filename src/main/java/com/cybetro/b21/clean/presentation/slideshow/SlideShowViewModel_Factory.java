/*
 * Supplies SlideShowViewModel instances to Dagger from three use cases: posts, linkset and media
 * parser. The constructor or create() keeps one provider for each. get() resolves them in that
 * order and passes the values to newInstance(), which calls the view model's constructor directly.
 */
package com.cybetro.b21.clean.presentation.slideshow;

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
public final class SlideShowViewModel_Factory implements Factory<SlideShowViewModel> {
  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  private final Provider<IMediaParserUseCase> mediaParserUseCaseProvider;

  public SlideShowViewModel_Factory(Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<IMediaParserUseCase> mediaParserUseCaseProvider) {
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
    this.mediaParserUseCaseProvider = mediaParserUseCaseProvider;
  }

  // Every call resolves all three providers again and returns a newly constructed view model. This
  // factory does not hold any view model itself.
  @Override
  public SlideShowViewModel get() {
    return newInstance(postsUseCaseProvider.get(), linksetUseCaseProvider.get(), mediaParserUseCaseProvider.get());
  }

  public static SlideShowViewModel_Factory create(
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<IMediaParserUseCase> mediaParserUseCaseProvider) {
    return new SlideShowViewModel_Factory(postsUseCaseProvider, linksetUseCaseProvider, mediaParserUseCaseProvider);
  }

  // The argument order must match the SlideShowViewModel constructor: posts, then linkset, then
  // media parser. It also lets a caller build the view model from ready use cases without
  // providers.
  public static SlideShowViewModel newInstance(IPostsUseCase postsUseCase,
      ILinksetUseCase linksetUseCase, IMediaParserUseCase mediaParserUseCase) {
    return new SlideShowViewModel(postsUseCase, linksetUseCase, mediaParserUseCase);
  }
}
