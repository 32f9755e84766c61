package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.Random;

/**
 * Common utility function
 */

public final class CommonUtils {
    
    /** 获取默认进行舍入计算的位数 */
    private static final int DEFAULT_VALUE = 3;

    /**
     * @param object     the {@code Object} to check for nullity
     * @param message detail message to be used in the event that a {@code NullPointerException} is thrown
     * @return the non-null object reference that was validated
     */
    public static <T> T requireNonNullWithMessage(@Nullable T object, String message) {
        // Returns the same reference. A null object throws NullPointerException carrying message.
        Objects.requireNonNull(object, message);
        return object;
    }

    /**
     * Convert dp to px
     */
    public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. 10dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Check the class exist
     */
    public static boolean isClassExists(final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Convert px to dp
     */
    public static int px2dp(final Context context, final float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 100px at density 3 gives 33.33 + 0.5, so 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Check the net status
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            // Only reports that a network is available. It does not check that the network reaches
            // the internet.
            return netWorkInfo != null && netWorkInfo.isAvailable();
        }

    }

    /**
     * MD5 hex digest of the string
     */
    public static String md5(String str) {
        // Always returns a non-null value
        if (TextUtils.isEmpty(str)) {
            // Null or empty input gives "", not the digest of an empty string.
            return "";
        }
        MessageDigest instance = null;
        StringBuilder sb = new StringBuilder();
        try {
            instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(str.getBytes());

            for (byte b : digest) {
                // Masking maps a negative byte to 0..255. Padding makes 0x0a become "0a", so the
                // result is always 32 hex characters.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Get the android packageInfo info
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Null is returned when lookup throws. The version getters below fall back to null and 0.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * Get the version name
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String version = null;
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }

    /**
     * Get the version code
     * @return versionCode, or 0 if unavailable
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * Random hex string of the given length
     */
    public static String randomHex(int length) {
        String buf = "abcdef0123456789";
        Random random = new Random();
        StringBuilder newStr = new StringBuilder();
        // A length of zero or less gives an empty string.
        for (int i = 0; i < length; i++) {
            int ranNum = random.nextInt(16);
            newStr.append(buf.charAt(ranNum));
        }
        return newStr.toString();
    }

    /**
     * Works only when the object's class directly extends a parameterized type whose argument at
     * typeIndex is a concrete class with an accessible no-arg constructor. Any failure returns
     * null.
     */
    public static <T> T createGenericInstance(Object object, int typeIndex) {


        try {
            return ((Class<T>) ((ParameterizedType) object.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[typeIndex]).newInstance();
        } catch (Exception t) {
            return null;
        }
    }

    /**
     * Round half up to an integer
     *
     * @param value value to round
     * @param roundNum 	要保留的小数位数
     * @return rounded integer value
     */
    public static Integer roundToInt(double value, int roundNum) {
        if (roundNum < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString keeps the short decimal form, e.g. 2.675 rather than its longer binary
        // expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(value));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by 1 only sets the scale, and intValue() then drops the fraction.
        // roundToInt(2.5, 0) is 3, but roundToInt(2.5, 1) keeps 2.5 and gives 2.
        return b1.divide(b2, roundNum, BigDecimal.ROUND_HALF_UP).intValue();

    }

    /**
     * 两个Double数相除，提供精确的小数位四舍五入处理
     * （被除数，除数，返回值保留到小数点后几位）
     *
     * @param d1    	被除数
     * @param d2    	除数
     * @param roundNum  	要保留的小数位数
     * @return  返回四舍五入后的结果
     */
    public static double divide(double d1, double d2, int roundNum) {
        if (roundNum < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        // A zero divisor throws ArithmeticException. divide(10, 3, 2) gives 3.33.
        return b1.divide(b2, roundNum, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个 Double 数相除,提供精确的小数位(保留默认的位数0.0123456三位)四舍五入处理
     */
    public static double divideDefault(Double d1, Double d2) {
        // Null arguments throw NullPointerException. divideDefault(1.0, 3.0) gives 0.333.
        BigDecimal b1 = new BigDecimal(d1.toString());
        BigDecimal b2 = new BigDecimal(d2.toString());
        return b1.divide(b2, DEFAULT_VALUE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Computes the check digit of a digit string
     *
     * @param num digit string
     */
    public static String computeLuhnCheckDigit(String num) {

        // Counting from the right, the last digit and every second one before it are doubled, the
        // others are added as they are. Characters are not checked to be digits. "1234" gives 1+3
        // plus 4+8, total 16, check digit 4; "12345" gives 2+4 plus 2+6+1, total 15, check digit 5.
        char[] cs = num.toCharArray();
        int sum_odd = 0;
        int sum_even = 0;

        for (int i = 0; i < cs.length; i++) {
            int digit = cs[i] - '0';
            if ((cs.length - i) % 2 == 0) {
                sum_even += digit;
            } else {
                digit *= 2;
                if (digit < 10) {
                    sum_odd += digit;
                } else {
                    // Equals the digit sum of a doubled digit: 7*2 = 14, and 14 + 1 - 10 = 5 = 1 +
                    // 4.
                    sum_odd += (digit + 1 - 10);
                }
            }
        }

        int mod = (sum_even + sum_odd) % 10;
        int check_value = 0;
        if (mod == 0) {
            check_value = 0;
        } else {
            check_value = 10 - mod;
        }

        return check_value + "";

    }

    /**
     *
     * 生成以 86516602 开头、带校验位的数字串
     */
    public static String generateCode() {
        Random rand = new Random();
        // Gives 0..999998 with no zero padding, so the result is 10 to 15 characters long. The
        // check digit covers only this random part, not the prefix.
        int responeCode = rand.nextInt(999999);
        String qGenerlCode = "86516602" + responeCode;
        return qGenerlCode + computeLuhnCheckDigit(String.valueOf(responeCode));
    }

    /**
     * Decode a raw resource into an RGB_565 bitmap
     * @param con Context
     * @param id id drawable mipmap
     * @return bitmap
     */
    
    public static Bitmap getBitmapFromResource(Context con, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel. The two purgeable flags are
        // ignored from API 21.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = con.getResources().openRawResource(id);
        // Returns null if the resource cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Wraps the decoded resource bitmap in a drawable
     *
     * @param context Context
     * @param drawableId id
     * @return Drawable
     */
    
    public static Drawable getDrawable(Context context, int drawableId) {
        Bitmap sourceBitmap = getBitmapFromResource(context, drawableId);
        return new BitmapDrawable(sourceBitmap);
    }
}
