package app.instagram;

import android.util.Log;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import l.a0;
import l.d0;
import l.i0;
import l.n0.a;
import l.x;
import l.y;

import org.json.JSONObject;

import p.h0;

/**
 * Shared client. The static retrofit is built only by the first constructor call.
 */
public class ApiClient {
    public static h0 retrofit = null;

    /**
     * Relies on retrofit already being set, which the eager static instance ensures.
     */
    public InstagramApi getApi() {
        return retrofit.a(InstagramApi.class);
    }

    public final static ApiClient instance = new ApiClient();

    public ApiClient() {
        a loggingInterceptor = new a();
        // log level
        loggingInterceptor.b_3 = a.a_2.BASIC;

        a0.a builder = new a0.a();
        builder.b(2, TimeUnit.MINUTES);
        builder.a(2, TimeUnit.MINUTES);
        builder.c(2, TimeUnit.MINUTES);

        x interceptor = chain -> {
            l.h0 response = null;
            try {
                d0 request = ((l.m0.f.g_2) chain).f;

                response = ((l.m0.f.g_2) chain).a(request);
                // Responses other than status 200 pass through unchanged.
                if (response.f != 200) return response;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // On timeout, response is still null at this point, and that null is returned.
                return response;
            }
            try {
                // The body is parsed as a JSON object and written back. If anything here throws,
                // the original response is returned.
                String responseBody = new JSONObject(response.i.n()).toString();

                // Log the body in chunks that fit into logcat
                String logString = "Response::";
                // Example: a 10000-character body is logged as 0–4050, 4050–8100 and 8100–10000.
                int maxLogSize = 4050;
                for (int i = 0; i <= responseBody.length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i + 1) * maxLogSize;
                    end = end > responseBody.length() ? responseBody.length() : end;
                    Log.d(logString, responseBody.substring(start, end));
                }

                y contentType = response.i.l();
                i0 body = i0.c.a(contentType, responseBody);
                l.h0.a responseBuilder = new l.h0.a(response);
                responseBuilder.g = body;
                return responseBuilder.a();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
        };

        builder.c.add(interceptor);
        builder.c.add(loggingInterceptor);
        a0 client = new a0(builder);

        // Later constructions build a client that is never attached to retrofit.
        if (retrofit == null) {
            h0.b retrofitBuilder = new h0.b();
            retrofitBuilder.a("https://www.instagram.com/");
            retrofitBuilder.d.add(Objects.requireNonNull(new p.n0.a.a(new Gson()), "factory == null"));
            retrofitBuilder.e.add(Objects.requireNonNull(new p.m0.a.h_2(null, false), "factory == null"));
            retrofitBuilder.b = Objects.requireNonNull((l.f_2.a) Objects.requireNonNull(client, "client == null"), "factory == null");
            retrofit = retrofitBuilder.a();
        }
    }
}
