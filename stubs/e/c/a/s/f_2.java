// Stand-in for Glide's RequestOptions (com.bumptech.glide.request.RequestOptions): only the override
// size.
package e.c.a.s;

public class f_2 {
    // 0 while no size is set
    public int width;
    public int height;

    // override
    public f_2 a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
