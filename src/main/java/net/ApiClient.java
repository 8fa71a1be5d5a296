/*
 * Builds a GET URL from a base URL and its parameters, fetches the body as UTF-8, and parses it
 * with Gson into the caller's type inside an Observable. Only IOException triggers a retry; other
 * failures reach the subscriber at once.
 */
package net;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's HTTP layer: a GET of the url with its params, the body parsed by Gson.
 */
public class ApiClient {
    public static volatile ApiClient instance = null;
    /**
     * One Gson instance is shared by all requests.
     */
    public final Gson gson = new Gson();

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on Schedulers.io(). An IO failure is retried retryCount times, retryInterval
     * milliseconds apart, before it reaches onError. The Observable is raw so that the callers'
     * typed Subscribers fit it.
     */
    @SuppressWarnings("rawtypes")
    public Observable request(final String url, final Type type, final Map<String, String> params, final int timeout, final int retryCount, final int retryInterval) {
        // fromCallable is lazy: nothing is sent until subscription, and each new subscription
        // sends the request again.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // With retryCount 2 and retryInterval 1000, a request is tried up to three times,
                // with one-second waits between attempts.
                for (int attempt = 0; ; attempt++) {
                    try {
                        // Gson returns null for an empty body, so subscribers can receive null. A
                        // parse error is not an IOException and so is not retried.
                        return gson.fromJson(get(url, params, timeout), type);
                    } catch (IOException e) {
                        if (attempt >= retryCount) {
                            throw e;
                        }
                        Thread.sleep(retryInterval);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public final String get(String url, Map<String, String> params, int timeout) throws IOException {
        StringBuilder query = new StringBuilder(url);
        if (params != null) {
            // The first parameter gets '?' and the rest get '&'. For example, {id=7} on
            // .../app/list gives .../app/list?id=7, and a null value is sent as id=.
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        // The timeout is in milliseconds and applies to connecting and to reading separately.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            // Any status other than 200 is thrown as an IOException, so it is retried like a
            // dropped connection.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // The connection is released even when the status check throws.
            connection.disconnect();
        }
    }
}
