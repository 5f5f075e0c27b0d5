// Stand-in for Retrofit's Callback (retrofit2.Callback).
package k;

public interface d_2<T> {
    // onResponse: also for HTTP errors, with response.a() false
    void a(b_2<T> call, d0<T> response);

    // onFailure: the request or reading the body failed
    void a(b_2<T> call, Throwable t);
}
