/*
 * All three getters return the same cached Retrofit, which client() builds for the base address in
 * the system property, or for the local default when the property is unset. Changing the property
 * makes the next call build a new client for the new address. Instances handed out earlier keep
 * the old address.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the app's three server entries: the repository's (getInstance), the
 * signed gateway's (getInstance2) and the upgrade check's (getInstance3). Their address is the
 * setting {@code tmc.server.url}.
 */
public class RetrofitClient {
    public static final String SERVER_URL = "tmc.server.url";
    private static final String DEFAULT_URL = "http://localhost:8023/";
    private static Retrofit retrofit;

    /**
     * Synchronized so that concurrent first calls share one build. Retrofit requires the address
     * to end in "/".
     */
    private static synchronized Retrofit client() {
        String url = System.getProperty(SERVER_URL, DEFAULT_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            // The connect timeout is 15 s and the read timeout 30 s. Gson parses the bodies, and
            // calls can be returned as RxJava 2 types.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return client();
    }

    public static Retrofit getInstance2() {
        return client();
    }

    public static Retrofit getInstance3() {
        return client();
    }
}
