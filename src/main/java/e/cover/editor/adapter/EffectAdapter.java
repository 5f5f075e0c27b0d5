/*
 * Only supplies "effect/" to BackgroundImageAdapter's package-private constructor, so item "x.png"
 * is read from the asset "effect/x.png".
 */
package e.cover.editor.adapter;

import java.util.List;

/**
 * Effect overlays: "none" then file names in the assets folder "effect/", shown as the background
 * images are.
 */
public class EffectAdapter extends BackgroundImageAdapter {

    public EffectAdapter(List<String> items) {
        super(items, "effect/");
    }
}
