package com.dravono.apps.feature.chat.video.client;

import android.content.Context;

import app.scheduling.SchedulerProvider;

import com.google.gson.Gson;
import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;

import errors.ExceptionHandler;

import ed.a_2;

public final class VideoServiceFactory implements a_2 {
    private final a_2<Context> contextProvider;
    private final a_2<ChatRepository> dataProvider;
    /**
     * Field names do not follow their types: this holds ExceptionHandler and trackerProvider holds
     * SchedulerProvider. Go by the type.
     */
    private final a_2<ExceptionHandler> serviceProvider;
    private final a_2<Gson> gsonProvider;
    private final a_2<AuthRepository> repositoryProvider;
    private final a_2<VideoClientImpl> clientProvider;
    private final a_2<SchedulerProvider> trackerProvider;

    public VideoServiceFactory(a_2<Context> context, a_2<ChatRepository> data, a_2<ExceptionHandler> service,
                               a_2<Gson> gson, a_2<AuthRepository> repository,
                               a_2<VideoClientImpl> client, a_2<SchedulerProvider> tracker) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.serviceProvider = service;
        this.gsonProvider = gson;
        this.repositoryProvider = repository;
        this.clientProvider = client;
        this.trackerProvider = tracker;
    }

    public static VideoServiceFactory create(a_2<Context> context, a_2<ChatRepository> data,
                                             a_2<ExceptionHandler> service, a_2<Gson> gson,
                                             a_2<AuthRepository> repository, a_2<VideoClientImpl> client, a_2<SchedulerProvider> tracker) {
        return new VideoServiceFactory(context, data, service, gson, repository, client, tracker);
    }

    /**
     * Argument order must match the VideoClient constructor. All seven types differ, so a swap
     * fails to compile.
     */
    public static VideoClient provideService(Context context, ChatRepository data, ExceptionHandler service,
                                             Gson gson, AuthRepository repository, VideoClientImpl client,
                                             SchedulerProvider tracker) {
        return new VideoClient(context, data, service, gson, repository, client, tracker);
    }

    /**
     * Resolves all seven providers on each call, in parameter order. If any get() throws, no
     * client is built.
     */
    @Override
    public VideoClient get() {
        return provideService(contextProvider.get(), dataProvider.get(), serviceProvider.get(), gsonProvider.get(),
                repositoryProvider.get(), clientProvider.get(), trackerProvider.get());
    }
}
