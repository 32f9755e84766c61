/*
 * Stores lists as Gson JSON strings through PrefUtil under caller-given keys. Reads parse the
 * string back, and writes replace it whole. A missing or cleared key holds "", which Gson parses
 * to null.
 */
package app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.bean.ArticleRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept as JSON in the app's settings: the article blacklist and small histories such as
 * a refused permission.
 */
public final class ListPrefs {

    private static final Gson GSON = new Gson();

    private ListPrefs() {
    }

    public static List<ArticleRsp.RecordsBean> getArticles(Context context, String key) {
        // An empty or cleared key parses to null here, so the caller gets a new empty list
        // instead.
        List<ArticleRsp.RecordsBean> list = GSON.fromJson(PrefUtil.getString(context, key),
                new TypeToken<ArrayList<ArticleRsp.RecordsBean>>() { }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public static void saveArticles(Context context, String key, List<ArticleRsp.RecordsBean> articles) {
        PrefUtil.putString(context, key, GSON.toJson(articles));
    }

    /**
     * Storing "" makes both getters read the list as absent.
     */
    public static void clear(String key) {
        PrefUtil.putString(CommunityApp.getInstance(), key, "");
    }

    /**
     * Unlike getArticles, this returns null for an absent list.
     */
    public static List<String> getList(String key) {
        return GSON.fromJson(PrefUtil.getString(CommunityApp.getInstance(), key),
                new TypeToken<ArrayList<String>>() { }.getType());
    }

    /**
     * Adds value and keeps the newest max entries.
     */
    public static void addHistory(String key, String value, int max) {
        List<String> list = getList(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(value);
        // With max 3, [a,b,c] plus d becomes [b,c,d]. With max 0 or less, the stored list is "[]".
        while (list.size() > max) {
            list.remove(0);
        }
        PrefUtil.putString(CommunityApp.getInstance(), key, GSON.toJson(list));
    }
}
