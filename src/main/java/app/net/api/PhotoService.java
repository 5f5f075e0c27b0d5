/*
 * A Retrofit interface. Built on a Retrofit with the content host as base, relative paths resolve
 * against that base, while @Url methods take relative or full URLs.
 */
package app.net.api;

import app.cover.maker.model.ConfigResponse;
import com.zaldavex.maker.model.Topic;
import e.cover.editor.model.EditorState;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The content host's JSON and files. Paths are relative to its base; @Url takes full URLs.
 */
public interface PhotoService {

    /** The home config. */
    @GET("config.json")
    Call<ConfigResponse> fetchConfig();

    /** The sticker config. */
    @GET
    Call<ConfigResponse> fetchConfig(@Url String url);

    /** A template. */
    @GET
    Call<EditorState> fetchSearch(@Url String url);

    /**
     * Returns the raw body without parsing it; the caller reads and closes its stream.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Gson parses the body as a JSON array of topics.
     */
    @GET
    Call<List<Topic>> fetchTopics(@Url String url);
}
