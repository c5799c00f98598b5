// Stand-in for Fast Android Networking (com.androidnetworking): request builders and real HTTP over okhttp 3,
// results delivered on the main looper; written from this app's callers.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    /**
     * Stored but never read by execute in this stub, so every request starts at once. The real
     * library uses the priority to order requests on its executor.
     */
    private final Priority priority;
    private final String body;
    private final String contentType;

    private ANRequest(String method, String url, Object tag, Map<String, String> headers,
                      Priority priority, String body, String contentType) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.priority = priority;
        this.body = body;
        this.contentType = contentType;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Parser() {
            @Override
            public Runnable parse(final String text) throws JSONException {
                final JSONObject object = new JSONObject(text);
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(object);
                    }
                };
            }

            @Override
            public void fail(final ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(new Parser() {
            @Override
            public Runnable parse(final String text) throws JSONException {
                final JSONArray array = new JSONArray(text);
                return new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(array);
                    }
                };
            }

            @Override
            public void fail(final ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Turns a 2xx body into the delivery of a result, or throws when it is not the expected JSON. */
    private interface Parser {
        Runnable parse(String text) throws JSONException;

        void fail(ANError error);
    }

    private static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void deliverError(final Parser parser, final ANError error) {
        onMainLooper(new Runnable() {
            @Override
            public void run() {
                parser.fail(error);
            }
        });
    }

    private void execute(final Parser parser) {
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(method)) {
                builder.post(RequestBody.create(MediaType.parse(contentType), body == null ? "" : body));
            } else {
                builder.get();
            }
            if (tag != null) {
                builder.tag(tag);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliverError(parser, new ANError(0, null, "requestError: " + e.getMessage(), e));
            return;
        }

        // Each call goes straight to a shared OkHttpClient. The real library passes requests
        // through its own request queue and supports cancelling them by tag, but here the tag is
        // only set on the OkHttp request.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(parser, new ANError(0, null, "connectionError: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String text;
                try {
                    ResponseBody responseBody = response.body();
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(parser, new ANError(0, null, "connectionError: " + e.getMessage(), e));
                    return;
                } finally {
                    response.close();
                }
                if (code < 200 || code >= 300) {
                    deliverError(parser, new ANError(code, text, "responseFromServerError", null));
                    return;
                }
                final Runnable result;
                try {
                    result = parser.parse(text);
                } catch (JSONException e) {
                    deliverError(parser, new ANError(code, text, "parseError", e));
                    return;
                }
                onMainLooper(result);
            }
        });
    }

    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        Object tag;
        final Map<String, String> headers = new LinkedHashMap<>();
        Priority priority;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return self();
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return self();
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super(url);
        }

        public ANRequest build() {
            return new ANRequest("GET", url, tag, new LinkedHashMap<>(headers), priority, null, null);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private String body;
        private String bodyType = "text/plain; charset=utf-8";
        private String contentType;

        public PostRequestBuilder(String url) {
            super(url);
        }

        /** A null object sends an empty body. */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = jsonObject == null ? "" : jsonObject.toString();
            bodyType = "application/json; charset=utf-8";
            return this;
        }

        public PostRequestBuilder addStringBody(String stringBody) {
            body = stringBody == null ? "" : stringBody;
            bodyType = "text/plain; charset=utf-8";
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, tag, new LinkedHashMap<>(headers), priority,
                    body == null ? "" : body, contentType != null ? contentType : bodyType);
        }
    }
}
