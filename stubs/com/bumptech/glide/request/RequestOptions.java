// Stand-in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions): only the override
// size.
package com.bumptech.glide.request;

public class RequestOptions {
    // 0 while no size is set
    public int width;
    public int height;

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
