/*
 * Produces LinkDispatcherViewModel objects under Dagger's Factory contract. The constructor, or
 * create, keeps a provider for the link dispatcher use case and one for the linkset use case. get
 * takes a value from each provider, dispatcher first, and passes both through newInstance to the
 * view model constructor.
 */
package com.cybetro.b21.clean.presentation.link_dispatcher;

import com.cybetro.b21.clean.domain.ILinkDispatcherUseCase;
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LinkDispatcherViewModel_Factory implements Factory<LinkDispatcherViewModel> {
  private final Provider<ILinkDispatcherUseCase> linkDispatcherUseCaseProvider;

  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  public LinkDispatcherViewModel_Factory(
      Provider<ILinkDispatcherUseCase> linkDispatcherUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    this.linkDispatcherUseCaseProvider = linkDispatcherUseCaseProvider;
    this.linksetUseCaseProvider = linksetUseCaseProvider;
  }

  @Override
  public LinkDispatcherViewModel get() {
    // Both providers are called anew on each get. A view model is never reused, so two calls give
    // two distinct instances, which may or may not share use cases depending on the providers.
    return newInstance(linkDispatcherUseCaseProvider.get(), linksetUseCaseProvider.get());
  }

  public static LinkDispatcherViewModel_Factory create(
      Provider<ILinkDispatcherUseCase> linkDispatcherUseCaseProvider,
      Provider<ILinksetUseCase> linksetUseCaseProvider) {
    return new LinkDispatcherViewModel_Factory(linkDispatcherUseCaseProvider, linksetUseCaseProvider);
  }

  public static LinkDispatcherViewModel newInstance(
      ILinkDispatcherUseCase linkDispatcherUseCase, ILinksetUseCase linksetUseCase) {
    return new LinkDispatcherViewModel(linkDispatcherUseCase, linksetUseCase);
  }
}
