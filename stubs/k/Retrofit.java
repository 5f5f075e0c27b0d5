// Stand-in for Retrofit's Retrofit (retrofit2.Retrofit): builds a real one whose service methods
// return k.b_2, with h.h0 and JSON bodies.
package k;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import h.h0;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {
    /**
     * The one HTTP client. While the system property cover.server is set (e.g.
     * http://127.0.0.1:8080), requests to the content host assets.example go to it instead, path
     * and query kept. The property is read per request.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String server = System.getProperty("cover.server");
        if (server != null && request.url().host().equals("assets.example")) {
            HttpUrl base = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }).build();

    public final retrofit2.Retrofit retrofit;

    public Retrofit(String baseUrl) {
        retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    // k.b_2<X> return types: the retrofit2.Call<X> is wrapped
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, retrofit2.Retrofit retrofit) {
                        if (getRawType(returnType) != b_2.class)
                            return null;
                        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                        Executor executor = retrofit.callbackExecutor();
                        return new CallAdapter<Object, b_2<Object>>() {
                            @Override
                            public Type responseType() {
                                return bodyType;
                            }

                            @Override
                            public b_2<Object> adapt(Call<Object> call) {
                                return new b_2<>(call, executor);
                            }
                        };
                    }
                })
                // h0 bodies are buffered; this must come before Gson, which takes any type
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, retrofit2.Retrofit retrofit) {
                        if (type != h0.class)
                            return null;
                        return (Converter<ResponseBody, h0>) body -> new h0(body.bytes());
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    // create
    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }
}
