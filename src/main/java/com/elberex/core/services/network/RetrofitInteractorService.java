package com.elberex.core.services.network;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEventBus;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The base of every service that talks to the app's server. The Retrofit interface of the
 * subclass (getServiceClass) is built on first use, on the app's HTTP client and Gson (fields
 * named in snake case), with suspend functions and RxJava 2 Single/Observable/Completable/Maybe
 * results. Answers asking for the access code are reported on the event bus.
 */
public abstract class RetrofitInteractorService<T> {

    private final String baseUrl;
    private final OkHttpClient okHttpClient;
    private final AppEventBus eventBus;
    private T retrofitService;

    public RetrofitInteractorService(String baseUrl, OkHttpClient okHttpClient, AppEventBus eventBus) {
        this.baseUrl = baseUrl;
        this.okHttpClient = okHttpClient;
        this.eventBus = eventBus;
    }

    /**
     * The Retrofit interface of this service.
     */
    public abstract Class<T> getServiceClass();

    public synchronized T getRetrofitService() {
        if (retrofitService == null) {
            retrofitService = createRetrofit().create(getServiceClass());
        }
        return retrofitService;
    }

    protected Retrofit createRetrofit() {
        OkHttpClient client = okHttpClient.newBuilder()
                .addInterceptor(new AccessCodeInterceptor(eventBus))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    protected Gson getGson() {
        BaseApp app = BaseApp.getApplication();
        return app != null ? app.getAssembly().getInstance(Gson.class) : new Gson();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public AppEventBus getEventBus() {
        return eventBus;
    }
}
