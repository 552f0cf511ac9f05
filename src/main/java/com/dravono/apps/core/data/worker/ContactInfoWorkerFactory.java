/*
 * Supplies ContactInfoWorker.ContactInfoWorkerFactory objects through the javax.inject Provider
 * contract. It holds two providers. Each get call builds a new factory. It resolves the scheduler
 * provider at that moment, but passes the repository provider on unresolved, so no UserRepository
 * is obtained here.
 */
package com.dravono.apps.core.data.worker;

import app.scheduling.SchedulerProvider;

import com.dravono.apps.core.data.UserRepository;

import javax.inject.Provider;

public final class ContactInfoWorkerFactory implements Provider<ContactInfoWorker.ContactInfoWorkerFactory> {

  private final Provider<UserRepository> repositoryProvider;
  private final Provider<SchedulerProvider> helperProvider;

  public ContactInfoWorkerFactory(Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  public static ContactInfoWorkerFactory create(
      Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> helperProvider) {
    return new ContactInfoWorkerFactory(repositoryProvider, helperProvider);
  }

  /**
   * Static builder that get uses. Callers that already hold a SchedulerProvider can call it
   * directly and skip both fields.
   */
  public static ContactInfoWorker.ContactInfoWorkerFactory newInstance(Provider<UserRepository> repositoryProvider, SchedulerProvider helperProvider) {
    return new ContactInfoWorker.ContactInfoWorkerFactory(repositoryProvider, helperProvider);
  }

  @Override
  public ContactInfoWorker.ContactInfoWorkerFactory get() {
    // helperProvider.get runs on every call, so each new factory receives whatever that provider
    // returns at that time.
    return newInstance(repositoryProvider, helperProvider.get());
  }
}
