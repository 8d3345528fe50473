// Stand-in for Android-Networking com.androidnetworking.common.ANRequest: a GET on OkHttp, answered on the main thread.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest<T extends ANRequest> {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;

    public ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new BodyHandler() {
            @Override
            public void onBody(String body) throws JSONException {
                final JSONObject json = new JSONObject(body);
                mainHandler.post(() -> listener.onResponse(json));
            }

            @Override
            public void onError(ANError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(new BodyHandler() {
            @Override
            public void onBody(String body) throws JSONException {
                final JSONArray json = new JSONArray(body);
                mainHandler.post(() -> listener.onResponse(json));
            }

            @Override
            public void onError(ANError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private interface BodyHandler {
        void onBody(String body) throws JSONException;

        void onError(ANError error);
    }

    private void execute(final BodyHandler handler) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            handler.onError(new ANError("connectionError", e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onError(new ANError("connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    handler.onError(new ANError("connectionError", e));
                    return;
                } finally {
                    response.close();
                }
                if (response.code() >= 400) {
                    handler.onError(new ANError("responseFromServerError", response.code(), body));
                    return;
                }
                try {
                    handler.onBody(body);
                } catch (JSONException e) {
                    handler.onError(new ANError("parseError", e));
                }
            }
        });
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {

        private final String url;
        /**
         * setTag and setPriority only store their values in this stub and nothing reads them, so
         * requests cannot be cancelled by tag or ordered by priority, unlike Android-Networking,
         * which uses both.
         */
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
