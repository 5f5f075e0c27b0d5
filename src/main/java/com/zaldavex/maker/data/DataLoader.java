package com.zaldavex.maker.data;

import app.cover.maker.model.ConfigResponse;
import app.core.common.util.AppUtils;
import app.net.api.PhotoService;
import com.zaldavex.maker.model.Topic;

import java.util.List;

/**
 * Fetches the sticker config and the topic list; the callbacks run on the main thread.
 */
public class DataLoader {

    public static void loadStickerGroups(String link, k.d_2<ConfigResponse> callback) {
        AppUtils.getRetrofit().a(PhotoService.class).fetchConfig(link).a(callback);
    }

    public static void loadTopics(k.d_2<List<Topic>> callback, String link) {
        AppUtils.getRetrofit().a(PhotoService.class).fetchTopics(link).a(callback);
    }
}
