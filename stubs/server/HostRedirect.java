// Stand-in for the content host's address (https://assets.example): the app's HTTP client. While
// the system property cover.server is set (e.g. http://127.0.0.1:8080), its requests for
// assets.example go to that server instead, path and query kept. The property is read per request.
package server;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HostRedirect {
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
}
