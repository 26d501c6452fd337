/*
 * Queues each request on one background thread and sends it as an HTTP POST, with the action and
 * the GET values in the URL query and the POST values as a form body. The result is then posted to
 * the main thread. There, each delegate registered for that action is called in registration
 * order. Each gets either the answer text or an error title, together with the request map built
 * before sending.
 */
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends requests to the server off the main thread and hands each answer, on the main thread, to
 * every delegate registered for the request's action.
 */
public class MRGSTransferManager {
    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String answer, MRGSMap sendingParams);

        void uploadFailed(MRGSMap saveParams, String errorTitle, MRGSMap sendingParams);
    }

    private final String serverUrl;
    private final Map<String, List<MRGSTransferManagerDelegate>> delegates = new HashMap<>();
    /**
     * A single thread, so requests go out one at a time in the order send was called.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MRGSTransferManager(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * An action may have several delegates, and each one gets every result; registering the same
     * delegate twice makes it be called twice.
     */
    void registerDelegate(String action, MRGSTransferManagerDelegate delegate) {
        delegates.computeIfAbsent(action, key -> new ArrayList<>()).add(delegate);
    }

    /**
     * The request is kept as params → GET (with the action) and POST, beside SENDING_PARAMS, which
     * stay on the device; the delegates get it back with the answer.
     */
    public void send(String action, MRGSMap get, MRGSMap post, MRGSMap sendingParams) {
        MRGSMap getValues = new MRGSMap();
        if (get != null) getValues.putAll(get);
        // Set after the copy of get, so an "action" key in get is replaced; the caller's map
        // itself is left unchanged.
        getValues.put("action", action);
        MRGSMap params = new MRGSMap();
        params.put("GET", getValues);
        params.put("POST", post);
        MRGSMap request = new MRGSMap();
        request.put("params", params);
        request.put("SENDING_PARAMS", sendingParams);
        executor.execute(() -> {
            String answer = null;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "?" + query(getValues)).openConnection();
                // Enabling output turns HttpURLConnection's default GET into POST, so the form
                // body is sent along with the query-string URL.
                connection.setDoOutput(true);
                try (OutputStream body = connection.getOutputStream()) {
                    body.write(query(post).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Any 2xx code counts as an answer, e.g. 204 / 100 is 2; other codes, e.g. 404,
                // become the error title "HTTP 404".
                if (status / 100 == 2) {
                    answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } else {
                    error = "HTTP " + status;
                }
                connection.disconnect();
            } catch (IOException e) {
                // Only I/O failures are caught, and the exception's text becomes the error title.
                error = e.toString();
            }
            // Copied into effectively final locals so that the main-thread lambda can read them.
            String result = answer;
            String errorTitle = error;
            mainHandler.post(() -> {
                for (MRGSTransferManagerDelegate delegate : delegates.getOrDefault(action, Collections.emptyList())) {
                    // A null error title marks success, even when the body read back was empty.
                    if (errorTitle == null) {
                        delegate.uploadFinished(result, request);
                    } else {
                        delegate.uploadFailed(request, errorTitle, request);
                    }
                }
            });
        });
    }

    /**
     * Builds key=value pairs joined by '&', each part URL-encoded as UTF-8. A null map gives "",
     * and a null value is sent as "null". The pairs follow the HashMap's iteration order, which is
     * not fixed.
     */
    private static String query(MRGSMap values) throws IOException {
        StringBuilder query = new StringBuilder();
        if (values == null) return "";
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
