/*
 * Keeps a list of sessions as AES-encrypted JSON in one file under the app's files directory.
 * syncSaveUserData reads the list through loadSessions, drops entries with the same sessionId,
 * puts the new session at index 0 and rewrites the whole file. autoLoadUser returns index 0, which
 * is the most recently saved session. Every public method is synchronized on the singleton, so a
 * save's read-modify-write cannot interleave with another save or load.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.AesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The account file: the sessions of this device, last saved first, encrypted with AesUtil in the
 * app's files directory, so a new start can log in again.
 */
public class AccountFileSystem {
    private static final String FILE_NAME = "ld_account.dat";
    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    /**
     * Writes the session before returning, first in the file, in place of the user's older one.
     */
    public synchronized void syncSaveUserData(Context context, Session session) {
        if (context == null || session == null) {
            return;
        }
        List<Session> sessions = loadSessions(context);
        // Removes every entry whose sessionId equals the new one, so a user appears once. Entries
        // with a null sessionId are never removed, and a new session with a null sessionId removes
        // nothing.
        for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) {
            String id = it.next().sessionId;
            if (id != null && id.equals(session.sessionId)) {
                it.remove();
            }
        }
        sessions.add(0, session);
        // FileOutputStream truncates the file, so the whole list is rewritten each time. On
        // IOException the stack trace is printed and the method returns normally, so the caller is
        // not told.
        try (OutputStream out = new FileOutputStream(file(context))) {
            out.write(new AesUtil().getEncString(new Gson().toJson(sessions)).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The last saved session, or null when there is none.
     */
    public synchronized Session autoLoadUser(Context context) {
        List<Session> sessions = loadSessions(context);
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    public synchronized List<Session> loadSessions(Context context) {
        List<Session> sessions = null;
        File file = file(context);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                // The whole file is read into one buffer sized from its length. The loop repeats
                // because read may return fewer bytes than asked, and it stops early at end of
                // stream, which is why only the bytes actually read are decoded.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                String json = new AesUtil().getDesString(new String(bytes, 0, read, "UTF-8"));
                sessions = new Gson().fromJson(json, new TypeToken<List<Session>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing file, a read, decrypt or parse failure, or JSON that yields null all end as a
        // new empty ArrayList here; syncSaveUserData then removes from and adds to it.
        return sessions == null ? new ArrayList<Session>() : sessions;
    }

    private File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
