package app.config;

import android.content.Context;
import android.os.Environment;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.R;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    /**
     * The gallery folder that saved photos are copied to.
     */
    public static final String STORAGE_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * The community columns' titles (as CommunityFragment shows them) to the server's article
     * category ids.
     */
    public static final Map<String, String> CATEGORY_MAP = new HashMap<>();

    static {
        Context context = CommunityApp.getInstance();
        CATEGORY_MAP.put(context.getString(R.string.activity_notice), "56");
        CATEGORY_MAP.put(context.getString(R.string.yun_phone_discussion), "57");
        CATEGORY_MAP.put(context.getString(R.string.suggest_feedback), "58");
    }
}
