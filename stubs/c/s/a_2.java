// Stand-in for the RecyclerView library's R.dimen (here c.s.a_2): its ids point at the app's dimens
// of the same name.
package c.s;

import text.photo.art.cover.maker.R;

public class a_2 {
    public static int item_touch_helper_swipe_escape_velocity = R.dimen.item_touch_helper_swipe_escape_velocity;
    public static int item_touch_helper_swipe_escape_max_velocity = R.dimen.item_touch_helper_swipe_escape_max_velocity;
}
