/*
 * Supplies SearchViewModel instances to Dagger from a linkset use case and a search use case. The
 * constructor or create() keeps both providers. get() resolves the linkset provider first, then
 * the search provider, and passes both to newInstance(), which calls the view model's constructor.
 */
package com.cybetro.b21.clean.presentation.search;

import com.cybetro.b21.clean.domain.ISearchUseCase;
import com.cybetro.b21.clean.domain.reddit.ILinksetUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ILinksetUseCase> linksetUseCaseProvider;

  private final Provider<ISearchUseCase> searchUseCaseProvider;

  public SearchViewModel_Factory(Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ISearchUseCase> searchUseCaseProvider) {
    this.linksetUseCaseProvider = linksetUseCaseProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
  }

  // A new SearchViewModel is built on every call. Nothing is cached between calls.
  @Override
  public SearchViewModel get() {
    return newInstance(linksetUseCaseProvider.get(), searchUseCaseProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<ILinksetUseCase> linksetUseCaseProvider,
      Provider<ISearchUseCase> searchUseCaseProvider) {
    return new SearchViewModel_Factory(linksetUseCaseProvider, searchUseCaseProvider);
  }

  // Argument order mirrors the SearchViewModel constructor, linkset before search. Swapping them
  // would not compile, since the types differ.
  public static SearchViewModel newInstance(ILinksetUseCase linksetUseCase,
      ISearchUseCase searchUseCase) {
    return new SearchViewModel(linksetUseCase, searchUseCase);
  }
}
