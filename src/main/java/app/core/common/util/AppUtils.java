/*
 * Stateless helpers shared across the app: a connectivity check, folder listing, PNG saving,
 * string checks and link resolution. They all work against the one content host in BASE_URL. The
 * single Retrofit built here uses the HostRedirect client and Gson, so every service created from
 * it resolves relative paths against that host.
 */
package app.core.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.HostRedirect;

/**
 * Static helpers for the network, the content host and files on disk.
 */
public class AppUtils {
    /** The content host, base of every relative path in the configs and templates. */
    private static final String BASE_URL = "https://assets.example/repo/master/";
    /** Its callbacks run on the main thread. */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(HostRedirect.CLIENT)
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /** True while the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /** Names of the sub-folders of dir; empty when there are none or dir is missing. */
    public static List<String> listFolders(String dir) {
        List<String> names = new ArrayList<>();
        // listFiles returns null when dir is missing or is not a directory, hence the check. Names
        // come in whatever order the file system gives and are not sorted.
        File[] files = new File(dir).listFiles();
        if (files != null)
            for (File file : files)
                if (file.isDirectory()) names.add(file.getName());
        return names;
    }

    /** Writes bitmap as a PNG to dir/fileName, making dir first. */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        // The mkdirs result is ignored. If the folder can't be made, the FileOutputStream below
        // throws and the error is only printed.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The one Retrofit of the content host. */
    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; a string of spaces does not.
        return s == null || s.equals("");
    }

    /** A link relative to the content host becomes its full URL; a full http(s) URL is kept. */
    public static String formatLink(String link) {
        // For example, "img/a.png" becomes BASE_URL + "img/a.png". No slash is trimmed, so "/img"
        // gives a double slash. A null link throws.
        return link.startsWith("http://") || link.startsWith("https://") ? link : BASE_URL + link;
    }
}
