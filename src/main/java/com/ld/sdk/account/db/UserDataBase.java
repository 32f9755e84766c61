/*
 * Singleton that returns the saved sessions as an array. It reads through AccountFileSystem on
 * each call, so it sees saves made after it was created.
 */
package com.ld.sdk.account.db;

import android.content.Context;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;

/**
 * The sessions saved on this device, read from the account file.
 */
public class UserDataBase {
    private static UserDataBase instance;
    private final Context context;

    private UserDataBase(Context context) {
        this.context = context;
    }

    public static synchronized UserDataBase getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            // The instance is replaced once if it was first built without a context and is later
            // asked with one. The application context is kept rather than the one passed in; with
            // no context, getAllSessions returns an empty array.
            instance = new UserDataBase(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public Session[] getAllSessions() {
        if (context == null) {
            return new Session[0];
        }
        return AccountFileSystem.getInstance().loadSessions(context).toArray(new Session[0]);
    }
}
