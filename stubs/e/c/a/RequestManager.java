// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager): starts a request for a URL.
package e.c.a;

public class RequestManager {
    // load
    public RequestBuilder a(String url) {
        return new RequestBuilder(url);
    }
}
