/*
 * Lazily created singleton implementing a_2, whose method a resolves a uri to a local file through
 * CacheFileUtils.downloadOriginalFileSync and returns its absolute path, or an empty string when
 * no file comes back.
 */
package app.util;

import android.content.Context;

import e.i.a.a.v0.a_2;

import java.io.File;

public class CacheFileResolver implements a_2 {
    private final static int VERSION = 4;
    private static CacheFileResolver instance;

    public static CacheFileResolver getInstance() {
        // The outer check skips locking once the instance exists.
        if (instance == null) {
            synchronized (CacheFileResolver.class) {//synchronized会保证代码块的原子性
                if (instance == null) {
                    instance = new CacheFileResolver();
                }
            }
        }
        return instance;
    }

    private CacheFileResolver() {
    }

    @Override
    public String a(Context context, String uri) {
        File file = CacheFileUtils.downloadOriginalFileSync(context,uri);
        if(file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

}
