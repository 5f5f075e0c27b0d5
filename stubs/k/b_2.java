// Stand-in for Retrofit's Call (retrofit2.Call): hands on to a real retrofit2.Call.
package k;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class b_2<T> {
    public final Call<T> call;
    // where enqueue's callbacks run (the main looper, see k.Retrofit)
    public final Executor callbackExecutor;

    public b_2(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * enqueue: as in Retrofit, an HTTP error is still a response (with a() false); only a network
     * or reading failure goes to the Throwable method.
     */
    public void a(d_2<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callbackExecutor.execute(() -> callback.a(b_2.this, new d0<>(response)));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callbackExecutor.execute(() -> callback.a(b_2.this, t));
            }
        });
    }

    /**
     * Synchronous, for background threads.
     */
    public d0<T> execute() throws IOException {
        return new d0<>(call.execute());
    }
}
