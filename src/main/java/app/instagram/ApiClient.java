/*
 * Builds one shared Retrofit instance with Gson conversion and RxJava2 call adapters over an
 * OkHttp client. The client's interceptor re-serializes each 200 response body as a JSON object
 * and logs it in chunks. Every constructor call builds an OkHttp client, but only the first one,
 * which the static instance field runs when the class is initialized, sets the static retrofit
 * field. getApi then creates InstagramApi implementations from it.
 */
package app.instagram;

import android.util.Log;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static Retrofit retrofit = null;

    /**
     * Builds a new InstagramApi proxy on each call from the shared Retrofit instance.
     */
    public InstagramApi getApi() {
        return retrofit.create(InstagramApi.class);
    }

    public final static ApiClient instance = new ApiClient();

    public ApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // log level
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, connect and write timeouts are all two minutes.
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);

        Interceptor interceptor = chain -> {
            okhttp3.Response response = null;
            try {
                Request request = chain.request();

                response = chain.proceed(request);
                // Responses other than 200 pass through with their bodies unread.
                if (response.code() != 200) return response;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                // On timeout there is no response, so the timeout is passed on to the caller.
                throw e;
            }
            // Held outside the try because string() consumes the body, so the fallback has to
            // rebuild the body from this text.
            String rawBody = null;
            try {
                // The body is parsed as a JSON object and written back. If anything here throws,
                // the response is returned with the body as it was read.
                rawBody = response.body().string();
                // Only a JSON object parses here; an array or non-JSON body throws and takes the
                // fallback path.
                String responseBody = new JSONObject(rawBody).toString();

                // Log the body in chunks that fit into logcat
                String logString = "Response::";
                int maxLogSize = 4050;
                // Example: a 9000-character body is logged as characters 0 to 4050, 4050 to 8100
                // and 8100 to 9000.
                for (int i = 0; i <= responseBody.length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i + 1) * maxLogSize;
                    end = end > responseBody.length() ? responseBody.length() : end;
                    Log.d(logString, responseBody.substring(start, end));
                }

                MediaType contentType = response.body().contentType();
                // The new body keeps the original content type.
                ResponseBody body = ResponseBody.create(contentType, responseBody);
                okhttp3.Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.body(body);
                return responseBuilder.build();
            } catch (Exception e) {
                e.printStackTrace();
                // When the body was read before the failure, it is put back so callers can still
                // read it; otherwise the response is returned as it came.
                if (rawBody != null) {
                    return response.newBuilder().body(ResponseBody.create(response.body().contentType(), rawBody)).build();
                }
                return response;
            }
        };

        // Interceptors run in the order they are added, so the logging interceptor sits inside the
        // re-serializing one.
        builder.addInterceptor(interceptor);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();

        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // The base URL comes from a system property, with a fixed default when the property is
            // not set.
            retrofitBuilder.baseUrl(System.getProperty("vombo.instagram.url", "https://www.instagram.com/"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
    }
}
