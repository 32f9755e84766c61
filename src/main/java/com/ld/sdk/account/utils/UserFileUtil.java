/*
 * Keeps a short list of saved accounts in one AES-encrypted JSON file and reads, saves and deletes
 * entries in it. Each public operation decodes the whole file through read and UserInfoListParser
 * and works on the UserInfoList in memory. Saves and deletes then re-encrypt and rewrite the whole
 * file through write. read and write throw IllegalStateException on failure and the public methods
 * catch it, so an unreadable file gives null from the getters and stops a save or delete. Reads
 * and writes of the file run under a lock on this instance's fileName string.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.ThreadManager;
import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.account.entry.info.UserInfoList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class UserFileUtil {
    public static final String TAG = "UserFileUtil";

    /**
     * Only one instance is held at a time; asking for a file name it does not end with replaces
     * it, and holders of the old instance keep the old file name.
     */
    private static UserFileUtil instance;

    /**
     * Full path of the encrypted user file; write treats everything up to the last "/" as its
     * directory.
     */
    private String fileName = "";

    private UserFileUtil(String name) {
        fileName = name;
    }

    public static UserFileUtil getInstance(String name) {
        try {
            // The test is endsWith, so a name that is a suffix of the current path reuses the
            // instance: asking for "users.dat" keeps an instance built for "dir/users.dat".
            if (instance == null || !instance.fileName.endsWith(name)) {
                synchronized (UserFileUtil.class) {
                    instance = new UserFileUtil(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Returns the decrypted file text, or "" when the file is missing or empty; the file's lines
     * are joined with no separator before decryption.
     */
    private String read() {
        String content = "";
        try {
            File f = new File(fileName);
            if (f.exists() && f.isFile()) {
                BufferedReader br = new BufferedReader(new FileReader(f));
                String line;
                while ((line = br.readLine()) != null) {
                    content = content + line;
                }
                br.close();
                if (!TextUtils.isEmpty(content)) {
                    content = new AesUtil().getDesString(content);
                    // AesUtil gives "" for text it cannot decrypt: the file is unreadable, not empty.
                    if (TextUtils.isEmpty(content)) {
                        throw new IOException("cannot decrypt " + fileName);
                    }
                }
                return content;
            } else {
                return "";
            }

        } catch (Exception e) {
            // The caller stops rather than take an unreadable file as having no users.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only while external storage reports MEDIA_MOUNTED; a read-only mount has a different
     * state and gives false.
     */
    private boolean sdcardState() {
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites the whole file with the encrypted form of content, first creating any missing
     * parent directories and the file.
     */
    private void write(String content) {
        try {
            File f = new File(fileName);
            // Taking the last "/" index plus one keeps the trailing slash: "/a/b/users.dat" gives
            // "/a/b/".
            String path = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            if (!f.exists() || !f.isFile()) {
                f.createNewFile();
            }
            AesUtil aesUtil = new AesUtil();
            content = aesUtil.getEncString(content);
            // AesUtil gives "" when it cannot encrypt: the file is left as it was.
            if (TextUtils.isEmpty(content)) {
                throw new IOException("cannot encrypt " + fileName);
            }
            FileWriter fileWriter = new FileWriter(f, false); // 是否追加,不追加会把以前内容清空
            fileWriter.write(content);
            fileWriter.close();
        } catch (Exception e) {
            // The save or delete that called stops here, its change not stored.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the saved account whose user name matches info's; only names are compared, so password
     * and login count play no part.
     */
    public synchronized void deleteUser(UserInfo info, Context context) {
        if (info == null) {
            return;
        }

        try {
            synchronized (fileName) {
                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());

                // A null list means the file was missing or empty, so there is nothing to delete.
                if (uList != null) {
                    if (uList.getUserInfos().size() != 0) {

                        for (int i = 0; i < uList.getUserInfos().size(); i++) {
                            String name = uList.getUserInfos().get(i).getUserName();
                            // A match is removed and the shortened list is written at once, inside
                            // the loop, before the loop continues.
                            if (info.getUserName().equals(name)) { //之前存在的
                                uList.getUserInfos().remove(i);
                                write(uList.toJson());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first stored account, the one saveUser places first; no file gives null, and an
     * empty list makes get(0) throw, which the catch also turns into null.
     */
    public UserInfo getUser(Context context) {
        try {
            synchronized (fileName) {
                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());

                if (uList != null) {
                    return uList.getUserInfos().get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like getUser but first hands the decoded list to saveToPackageUser, so it can be
     * copied to the external account file in the background.
     */
    public UserInfo getUserNew(Context context) {
        try {
            synchronized (fileName) {
                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());


                if (uList != null) {
                    saveToPackageUser(uList, context);

                    return uList.getUserInfos().get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the list held by the parsed UserInfoList, or null when the file is missing, empty or
     * unreadable.
     */
    public ArrayList<UserInfo> getUsers() {
        try {
            synchronized (fileName) {
                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());
                if (uList != null) {
                    return uList.getUserInfos();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the given list, encrypted, to ApiConfig's account file path under external storage on
     * a ThreadManager thread, and only while the default preference "first" reads false; the
     * caller returns before the copy finishes.
     */
    public void saveToPackageUser(final UserInfoList userInfoList, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        boolean first = sp.getBoolean("first", false);
        if (!first) {
            Logger.d("用户迁移中到独立系统..");
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String content = userInfoList.toJson();

                    try {
                        String path = Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getAccountFilePath();
                        File f = new File(path);
                        path = f.getParentFile().getAbsolutePath();
                        File file = new File(path);
                        if (!file.exists() || !file.isDirectory()) {
                            file.mkdirs();
                        }
                        if (!f.exists() || !f.isFile()) {
                            f.createNewFile();
                        }
                        FileWriter fileWriter = new FileWriter(f, false); // 是否追加,不追加会把以前内容清空
                        AesUtil aesUtil = new AesUtil();
                        content = aesUtil.getEncString(content);
                        fileWriter.write(content);
                        fileWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records a login for info: the account with the most logins goes first and the list keeps at
     * most five entries.
     */
    public synchronized void saveUser(UserInfo info, Context context) {
        if (info == null) {
            return;
        }

        try {
            synchronized (fileName) {

                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());
                ArrayList<UserInfo> infoList = new ArrayList<UserInfo>();

                // With no usable list, the else branch starts a new one holding only info, with a
                // login count of 1.
                if (uList != null && uList.getUserInfos().size() != 0) {

                    boolean infoAdded = false;

                    // The scan starts at entry 0 and switches only on a strictly larger count, so
                    // on a tie the earlier entry wins.
                    long times = uList.getUserInfos().get(0).getLoginTimes();

                    UserInfo usr = uList.getUserInfos().get(0);

                    // 找出登录次数最多的用户
                    for (int i = 1; i < uList.getUserInfos().size(); i++) {
                        long time = uList.getUserInfos().get(i).getLoginTimes();
                        if (time > times) {
                            times = time;
                            usr = uList.getUserInfos().get(i);
                        }
                    }

                    // When the largest stored count is 0, info itself is taken as the top account
                    // and goes first.
                    if (times == 0) {
                        usr = info;
                    }

                    // If info is the top account, its count goes up by one and it is stored once;
                    // otherwise the top account comes first and info second.
                    if (usr.getUserName().equals(info.getUserName())) {
                        usr.setLoginTimes(usr.getLoginTimes() + 1);
                        infoList.add(usr);
                        infoAdded = false;
                    } else {
                        infoList.add(usr);
                        infoList.add(info);
                        infoAdded = true;
                    }

                    // count tracks the entries after the top account, and items are added only
                    // while it is at most 3, so the result holds at most five: top, info and three
                    // others, or top and four others.
                    int count = 0;
                    if (infoAdded) {
                        count++;
                    }
                    // Example: with stored a(3), b(5), c(1) and info c, the top is b and the list
                    // starts [b, c]; a is added (count 2), b is skipped as the top, and c sets
                    // info's count to 1 + 1 = 2, giving [b, c(2), a].
                    for (int i = 0; i < uList.getUserInfos().size(); i++) {
                        if (count <= 3) {
                            String name = uList.getUserInfos().get(i).getUserName();
                            if (!usr.getUserName().equals(name)) {
                                UserInfo item = uList.getUserInfos().get(i);
                                // An old entry with info's user name is not copied; instead its
                                // count plus one moves onto info, which is already in the list.
                                if (info.getUserName().equals(name)) { //之前存在的
                                    info.setLoginTimes(item.getLoginTimes() + 1);
                                } else {
                                    infoList.add(item);
                                    count++;
                                }
                            }
                        }
                    }
                } else {
                    uList = new UserInfoList();
                    info.setLoginTimes(1);
                    infoList.add(info);


                }

                // The rebuilt list replaces the old one whole, so entries past the cap leave the
                // file.
                uList.setUserInfos(infoList);
                write(uList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores info without touching order or counts: an entry with the same user name is replaced
     * where it stands, a new name is appended with no size cap, and only a fresh list sets the
     * count to 1.
     */
    public synchronized void saveUserInPlace(UserInfo info, Context context) {
        if (info == null) {
            return;
        }

        try {
            synchronized (fileName) {
                UserInfoList uList = UserInfoListParser.parseUserInfoList(read());

                ArrayList<UserInfo> infoList = new ArrayList<UserInfo>();

                if (uList != null && uList.getUserInfos().size() != 0) {
                    boolean isExists = false;
                    for (int i = 0; i < uList.getUserInfos().size(); i++) {
                        UserInfo usr = uList.getUserInfos().get(i);
                        if (info.getUserName().equals(usr.getUserName())) {
                            infoList.add(info);
                            isExists = true;
                        } else {
                            infoList.add(usr);
                        }
                    }

                    if (!isExists) {
                        infoList.add(info);
                    }
                } else {
                    uList = new UserInfoList();
                    info.setLoginTimes(1);
                    infoList.add(info);
                }

                uList.setUserInfos(infoList);
                write(uList.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
