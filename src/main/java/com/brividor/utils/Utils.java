/*
 * Static helpers: an MD5 hex digest, and the version code and name read from the package manager
 * with fallbacks. Also an 18-digit ID number check that returns a message instead of throwing, and
 * a form check that shows a toast and reports false at the first blank field.
 */
package com.brividor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 常用工具
 */
public class Utils {

    /**
     * 32 位小写 MD5（UTF-8）
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and padding to two digits gives a fixed width: byte 0x0a
                // becomes "0a", so 16 bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no handler for a case where the algorithm is
            // absent.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 版本号（manifest 的 versionCode），读不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名（manifest 的 versionName），读不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 省级行政区划代码（GB/T 2260）：身份证前两位 */
    private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验 18 位身份证号：合格时返回 ""，否则返回给用户看的错误提示
     */
    public static String IDCardValidate(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-casing lets a lower-case check letter x pass the pattern.
        String id = idcard.toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码除最后一位外都应为数字，最后一位为数字或X";
        }
        // Commas on both sides mean only a whole two-digit code matches: "11" is found as ",11,",
        // while "01" is not.
        if (!AREAS.contains("," + id.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar birth = new GregorianCalendar();
        birth.setLenient(false);
        // clear() zeroes the time fields so that only the date matters.
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            // a non-lenient calendar throws here for a date such as 0230
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return "身份证出生日期无效";
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 24 gives 24 % 11 = 2, so the last character must be 'X'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证号码校验位错误，不是有效的身份证号码";
        }
        return "";
    }

    /**
     * 所有输入框都有内容时返回 true；有空的就提示“请完善信息”并返回 false
     */
    public static boolean checkBeforeSubmit(Context context, TextView... views) {
        for (TextView view : views) {
            // Only exactly empty text fails; text of only spaces counts as filled.
            if ("".equals(view.getText().toString())) {
                ToastUtils.showToast(context, "请完善信息");
                return false;
            }
        }
        return true;
    }
}
