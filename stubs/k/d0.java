// Stand-in for Retrofit's Response (retrofit2.Response): the body and whether the call succeeded.
package k;

import retrofit2.Response;

public class d0<T> {
    public final Response<T> response;
    // body, null when not successful
    public final T b;

    public d0(Response<T> response) {
        this.response = response;
        b = response.body();
    }

    // isSuccessful
    public boolean a() {
        return response.isSuccessful();
    }
}
