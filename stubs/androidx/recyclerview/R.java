// Stand-in for the RecyclerView library's resource ids (androidx.recyclerview.R): its dimens point
// at the app's dimens of the same name.
package androidx.recyclerview;

public final class R {
    public static final class dimen {
        public static int item_touch_helper_swipe_escape_velocity = text.photo.art.cover.maker.R.dimen.item_touch_helper_swipe_escape_velocity;
        public static int item_touch_helper_swipe_escape_max_velocity = text.photo.art.cover.maker.R.dimen.item_touch_helper_swipe_escape_max_velocity;
    }
}
