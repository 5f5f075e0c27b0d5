package app.net.api;

import app.cover.maker.model.ConfigResponse;
import com.zaldavex.maker.model.Topic;
import e.cover.editor.model.EditorState;

import h.h0;

import java.util.List;

import k.b_2;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The content host's JSON and files. Paths are relative to its base; @Url takes full URLs.
 */
public interface PhotoService {

    /** The home config. */
    @GET("config.json")
    b_2<ConfigResponse> fetchConfig();

    /** The sticker config. */
    @GET
    b_2<ConfigResponse> fetchConfig(@Url String url);

    /** A template. */
    @GET
    b_2<EditorState> fetchSearch(@Url String url);

    @GET
    b_2<h0> downloadFile(@Url String url);

    @GET
    b_2<List<Topic>> fetchTopics(@Url String url);
}
