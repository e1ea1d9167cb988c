package com.elberex.core.app;

import com.elberex.core.di.InterceptorProvider;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.di.annotations.NetworkProviders;
import com.elberex.core.services.auth.AuthHeaderInterceptor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.android.screenoptions.Options;
import com.elberex.screens.assembly.DependencyContainer;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The bindings of the app core, added to the assembly before the app's own: the HTTP client of
 * the server services, the main-thread scheduler, the key-value store and the screen options.
 */
public class CoreDependencies extends DependencyContainer {

    static final String KEY_VALUE_STORE_NAME = "elberex_key_value_store";
    static final long TIMEOUT_SECONDS = 60;

    private final BaseApp app;

    public CoreDependencies(BaseApp app) {
        this.app = app;
    }

    /**
     * The app's HTTP client: the app's builder, every request signed with the session token, the
     * app's interceptors, and a 401 answered by renewing the session once.
     */
    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(
            @NetworkProviders InterceptorProvider interceptorProvider,
            Authenticator authenticator,
            AuthStorage authStorage
    ) {
        OkHttpClient.Builder builder = app.prepareOkHttpBuilder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new AuthHeaderInterceptor(authStorage))
                .authenticator(authenticator);
        for (Interceptor interceptor : interceptorProvider.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : interceptorProvider.getNetworkInterceptors()) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }

    @Provides
    @Singleton
    @MainThread
    public Scheduler provideMainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * The scheduler that presenters observe their results on: the main thread.
     */
    @Provides
    @Singleton
    public Scheduler provideScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @Singleton
    public KeyValueStore provideKeyValueStore() {
        return new KeyValueStore(app, KEY_VALUE_STORE_NAME);
    }

    @Provides
    @Singleton
    public Options provideOptions() {
        return new Options();
    }
    /**
     * The TLS setup of the app's own connections (downloads): the platform's default.
     */
    @Provides
    @Singleton
    public SSLContext provideSslContext() {
        try {
            return SSLContext.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No TLS on this device", e);
        }
    }
}
