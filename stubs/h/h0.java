// Stand-in for OkHttp's ResponseBody (okhttp3.ResponseBody): the body read in full when it arrived,
// so reading it later needs no network.
package h;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class h0 {
    public final byte[] bytes;

    public h0(byte[] bytes) {
        this.bytes = bytes;
    }

    // byteStream
    public InputStream i() {
        return new ByteArrayInputStream(bytes);
    }
}
