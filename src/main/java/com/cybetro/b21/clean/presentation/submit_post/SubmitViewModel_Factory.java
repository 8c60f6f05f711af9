/*
 * Supplies SubmitViewModel instances to Dagger from five use cases: picture handler, subreddit,
 * session, posts and Imgur. Each has its own provider field, set at construction through the
 * constructor or create(). get() resolves the five providers in field order and passes the results
 * to newInstance(), which forwards them to the SubmitViewModel constructor.
 */
package com.cybetro.b21.clean.presentation.submit_post;

import com.cybetro.b21.clean.domain.IImgurUseCase;
import com.cybetro.b21.clean.domain.IPictureHandlerUseCase;
import com.cybetro.b21.clean.domain.ISessionUseCase;
import com.cybetro.b21.clean.domain.reddit.IPostsUseCase;
import com.cybetro.b21.clean.domain.reddit.ISubredditUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubmitViewModel_Factory implements Factory<SubmitViewModel> {
  private final Provider<IPictureHandlerUseCase> pictureHandlerUseCaseProvider;

  private final Provider<ISubredditUseCase> subredditUseCaseProvider;

  private final Provider<ISessionUseCase> sessionUseCaseProvider;

  private final Provider<IPostsUseCase> postsUseCaseProvider;

  private final Provider<IImgurUseCase> imgurUseCaseProvider;

  public SubmitViewModel_Factory(Provider<IPictureHandlerUseCase> pictureHandlerUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<ISessionUseCase> sessionUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<IImgurUseCase> imgurUseCaseProvider) {
    this.pictureHandlerUseCaseProvider = pictureHandlerUseCaseProvider;
    this.subredditUseCaseProvider = subredditUseCaseProvider;
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    this.postsUseCaseProvider = postsUseCaseProvider;
    this.imgurUseCaseProvider = imgurUseCaseProvider;
  }

  // A new SubmitViewModel is built on every call. All five providers are queried each time, left
  // to right, so any provider that creates objects runs again per request.
  @Override
  public SubmitViewModel get() {
    return newInstance(pictureHandlerUseCaseProvider.get(), subredditUseCaseProvider.get(), sessionUseCaseProvider.get(), postsUseCaseProvider.get(), imgurUseCaseProvider.get());
  }

  // Static equivalent of the constructor. The five providers must be given in the same order as
  // the fields.
  public static SubmitViewModel_Factory create(
      Provider<IPictureHandlerUseCase> pictureHandlerUseCaseProvider,
      Provider<ISubredditUseCase> subredditUseCaseProvider,
      Provider<ISessionUseCase> sessionUseCaseProvider,
      Provider<IPostsUseCase> postsUseCaseProvider,
      Provider<IImgurUseCase> imgurUseCaseProvider) {
    return new SubmitViewModel_Factory(pictureHandlerUseCaseProvider, subredditUseCaseProvider, sessionUseCaseProvider, postsUseCaseProvider, imgurUseCaseProvider);
  }

  // Parameters mirror the SubmitViewModel constructor exactly: picture handler, subreddit,
  // session, posts, Imgur. A caller can use this to build the view model from concrete use cases,
  // skipping the providers entirely.
  public static SubmitViewModel newInstance(IPictureHandlerUseCase pictureHandlerUseCase,
      ISubredditUseCase subredditUseCase, ISessionUseCase sessionUseCase,
      IPostsUseCase postsUseCase, IImgurUseCase imgurUseCase) {
    return new SubmitViewModel(pictureHandlerUseCase, subredditUseCase, sessionUseCase, postsUseCase, imgurUseCase);
  }
}
