package web.webvos3000.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client for the project's server, whose address the system property
 * webvos3000.server sets. Replies are delivered on the main thread, where views may be touched.
 */
public class ApiClient {
    private static ApiClient instance;
    private Retrofit retrofit;

    private ApiClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("webvos3000.server", "http://127.0.0.1:8000/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Callbacks are posted to the main looper, so callers may touch views
                        // directly.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * synchronized so two threads cannot build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
