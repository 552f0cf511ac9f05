/*
 * Builds the VideoClient from seven Providers: Context, ChatRepository, ExceptionHandler, Gson,
 * AuthRepository, SchedulerProvider, and a VideoClientImpl such as VideoClientFactory produces.
 * get() resolves all seven when called and passes them through provideService to the VideoClient
 * constructor, creating a new client every time.
 */
package com.dravono.apps.feature.chat.video.client;

import android.content.Context;

import app.scheduling.SchedulerProvider;

import com.google.gson.Gson;
import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;

import errors.ExceptionHandler;

import javax.inject.Provider;

public final class VideoServiceFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<ChatRepository> dataProvider;
    /**
     * serviceProvider supplies the ExceptionHandler and trackerProvider supplies the
     * SchedulerProvider. When rewiring, their types decide where each value goes, not their names.
     */
    private final Provider<ExceptionHandler> serviceProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AuthRepository> repositoryProvider;
    private final Provider<VideoClientImpl> clientProvider;
    private final Provider<SchedulerProvider> trackerProvider;

    public VideoServiceFactory(Provider<Context> context, Provider<ChatRepository> data, Provider<ExceptionHandler> service,
                               Provider<Gson> gson, Provider<AuthRepository> repository,
                               Provider<VideoClientImpl> client, Provider<SchedulerProvider> tracker) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.serviceProvider = service;
        this.gsonProvider = gson;
        this.repositoryProvider = repository;
        this.clientProvider = client;
        this.trackerProvider = tracker;
    }

    public static VideoServiceFactory create(Provider<Context> context, Provider<ChatRepository> data,
                                             Provider<ExceptionHandler> service, Provider<Gson> gson,
                                             Provider<AuthRepository> repository, Provider<VideoClientImpl> client, Provider<SchedulerProvider> tracker) {
        return new VideoServiceFactory(context, data, service, gson, repository, client, tracker);
    }

    /**
     * All seven parameter types differ, so the order must match the VideoClient constructor. A
     * misordered argument fails to compile rather than reaching the wrong slot.
     */
    public static VideoClient provideService(Context context, ChatRepository data, ExceptionHandler service,
                                             Gson gson, AuthRepository repository, VideoClientImpl client,
                                             SchedulerProvider tracker) {
        return new VideoClient(context, data, service, gson, repository, client, tracker);
    }

    /**
     * Nothing is cached, so two calls give two VideoClient objects, even if the providers hand
     * back the same dependencies.
     */
    @Override
    public VideoClient get() {
        return provideService(contextProvider.get(), dataProvider.get(), serviceProvider.get(), gsonProvider.get(),
                repositoryProvider.get(), clientProvider.get(), trackerProvider.get());
    }
}
