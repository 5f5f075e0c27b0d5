/*
 * Both loaders build a PhotoService from the shared AppUtils Retrofit instance and enqueue the
 * call. They return at once, and the result or failure arrives only through the given Callback.
 */
package com.zaldavex.maker.data;

import app.cover.maker.model.ConfigResponse;
import app.core.common.util.AppUtils;
import app.net.api.PhotoService;
import com.zaldavex.maker.model.Topic;

import java.util.List;

import retrofit2.Callback;

/**
 * Fetches the sticker config and the topic list; the callbacks run on the main thread.
 */
public class DataLoader {

    public static void loadStickerGroups(String link, Callback<ConfigResponse> callback) {
        AppUtils.getRetrofit().create(PhotoService.class).fetchConfig(link).enqueue(callback);
    }

    /**
     * Takes the callback first and the link second, the reverse of loadStickerGroups.
     */
    public static void loadTopics(Callback<List<Topic>> callback, String link) {
        AppUtils.getRetrofit().create(PhotoService.class).fetchTopics(link).enqueue(callback);
    }
}
