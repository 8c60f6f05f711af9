/*
 * Creates InboxViewModel objects under Dagger's Factory contract. It stores a Provider of
 * IMessagesUseCase and, on each get, passes one value from that provider to newInstance.
 */
package com.cybetro.b21.clean.presentation.messages;

import com.cybetro.b21.clean.domain.reddit.IMessagesUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  private final Provider<IMessagesUseCase> messagesUseCaseProvider;

  public InboxViewModel_Factory(Provider<IMessagesUseCase> messagesUseCaseProvider) {
    this.messagesUseCaseProvider = messagesUseCaseProvider;
  }

  @Override
  public InboxViewModel get() {
    // Every call asks the provider again and builds a new view model, and nothing is cached here.
    return newInstance(messagesUseCaseProvider.get());
  }

  public static InboxViewModel_Factory create(
      Provider<IMessagesUseCase> messagesUseCaseProvider) {
    return new InboxViewModel_Factory(messagesUseCaseProvider);
  }

  public static InboxViewModel newInstance(IMessagesUseCase messagesUseCase) {
    return new InboxViewModel(messagesUseCase);
  }
}
