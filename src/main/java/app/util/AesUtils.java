/*
 * Encrypts and decrypts strings with the AES helper and the fixed KEY. On any exception both
 * methods print the stack trace and return the input unchanged.
 */
package app.util;

import com.ld.sdk.account.utils.AES;

public class AesUtils {
    private static final String KEY = "YOUR_AES_KEY_HERE";

    public static String decrypt(String content){
        try {
            content = AES.Decrypt(content,KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String encrypt(String content){
        try {
            content = AES.Encrypt(content,KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
