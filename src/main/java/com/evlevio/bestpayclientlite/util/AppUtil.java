/*
 * Collects static helpers used across the client: format checks for digits, ID card numbers,
 * mobile numbers and codes; conversions between cent and yuan amount strings; device details such
 * as channel meta-data and the Wi-Fi and Bluetooth addresses; and building the common request
 * parameter list. State kept between calls is the request sequence counter, stored in default
 * shared preferences and mirrored in a static field, plus two prefilled lists that isMobilePrefix
 * and isAllowedNumber test against.
 */
package com.evlevio.bestpayclientlite.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

// app的工具类
public final class AppUtil {

    /**
     * Last sequence number handed out by buildCommonParams; it is reloaded from preferences and
     * incremented on every call, so the stored preference is what counts.
     */
    private static long sequenceId;
    private static String blankValue = "";
    /**
     * Three-digit prefixes checked by isMobilePrefix; the list is public and mutable, so anything
     * added to it changes that check.
     */
    public static final ArrayList mobilePrefixes = new MobilePrefixList();
    private static String clientType = "ANDORID21";
    private static String localHost = "127.0.0.1";
    private static String protocolVersion = "000001";
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    public static final ArrayList allowedNumbers = new AllowedNumberList();

    private static String[] splitVersion(String versionString) {
        return versionString.split("\\.");

    }

    /**
     * Returns 0 for null, empty or any text with a non-digit, such as "-5" or "1.0"; a digit
     * string beyond int range, e.g. "99999999999", still makes Integer.parseInt throw.
     */
    public static int parseIntOrZero(String number) {
        return "".equals(number) || number == null || !isDigits(number) ? 0
                : Integer.parseInt(number);
    }

    /**
     * Seventeen digits (year, month, day, hour, minute, second, then milliseconds) in the device's
     * default time zone.
     */
    public static String currentTimestamp() {
        return (new SimpleDateFormat("yyyyMMddHHmmssSSS"))
                .format(new Date());
    }

    public static String getChannelId(Context context) {
        // Returned when the meta-data value is absent or null, or when any lookup step throws,
        // including an app whose metaData bundle is null.
        String channelId = "000000";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get("");
            if (value != null) {
                channelId = value.toString();
            }
        } catch (Exception exception) {
        }
        return channelId;
    }

    public static List buildCommonParams(Context context, String method,
            String encrypt, String sessionKey) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("method", method));
        params.add(new BasicNameValuePair("encrypt", encrypt));
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Reads, increments and commits the counter before it is used, so each request gets the
        // next number even after a restart; commit() writes synchronously on the calling thread.
        sequenceId = preferences.getLong("SEQUENCEID", 0L) + 1L;
        editor.putLong("SEQUENCEID", sequenceId);
        editor.commit();
        // Zero-padded to at least six digits, so 42 becomes "000042"; from 1000000 on the number
        // is printed in full.
        params.add(new BasicNameValuePair("timestamp", String.format(
                "%06d", sequenceId)));
        params.add(new BasicNameValuePair("sessionkey", sessionKey));
        params
                .add(new BasicNameValuePair("v",
                        protocolVersion));
        // sig is always sent blank from here; nothing in this method computes it.
        params.add(new BasicNameValuePair("sig", blankValue));
        return params;
    }

    /**
     * Compares the installed versionName with newVersion by their first, second and third dotted
     * parts as integers and returns true only when newVersion is higher. For example, installed
     * 1.2.3 against 1.10.0 compares 2 with 10 numerically and returns true, where a text
     * comparison would not.
     */
    public static boolean isUpdateRequired(Context context, String newVersion) {
        // Used as the installed version only when the package lookup fails.
        String oldVersion = "1.0.0";
        try {
            oldVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.debug("", (new StringBuilder("version_1:")).append(oldVersion)
                .append("|").append(newVersion).toString());
        // A null or empty newVersion never asks for an update.
        if (newVersion == null || "".equals(newVersion)) {
            return false;
        }
        String[] oldTagAndNum = splitVersion(oldVersion);
        String[] newTagAndNum = splitVersion(newVersion);
        int oldTagNum = Integer.parseInt(oldTagAndNum[0].toString());
        int newTagNum = Integer.parseInt(newTagAndNum[0].toString());
        if (oldTagNum < newTagNum) {
            LogUtil.debug("", (new StringBuilder("version_1:"))
                    .append(newTagAndNum[0]).append("|").append(
                            oldTagAndNum[0]).toString());
            return true;
        }
        if (oldTagNum > newTagNum) {
            return false;
        }
        // Reached only when the first parts are equal; from here both strings need a numeric
        // second part (and later a third), otherwise indexing or parseInt throws.
        int oldMajor = Integer.parseInt(oldTagAndNum[1].toString());
        int newMajor = Integer.parseInt(newTagAndNum[1].toString());
        if (oldMajor < newMajor) {
            LogUtil.debug("", (new StringBuilder("version_2:"))
                    .append(newTagAndNum[1]).append("|").append(
                            oldTagAndNum[1]).toString());
            return true;
        }
        if (oldMajor > newMajor) {
            return false;
        }
        int oldMinor = Integer.parseInt(oldTagAndNum[2].toString());
        int newMinor = Integer.parseInt(newTagAndNum[2].toString());
        // Equal versions, and any difference after the third part, give false.
        if (oldMinor < newMinor) {
            LogUtil.debug("", (new StringBuilder("version_3:"))
                    .append(newTagAndNum[2]).append("|").append(
                            oldTagAndNum[2]).toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remainder of a random int by 1000, as text without zero padding, so 7 gives "7" rather than
     * "007".
     */
    public static String randomSuffix() {
        return Integer.toString(
                Math.abs((new Random()).nextInt()) % 1000);
    }

    /**
     * Returns whatever the current Wi-Fi connection info reports; "wifi" is the
     * Context.WIFI_SERVICE name.
     */
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService("wifi");
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Needs one or more ASCII letters or digits, so "" fails, unlike isDigits and
     * isAlphanumericOrUnderscore, which accept it.
     */
    public static boolean isAlphanumeric(String code) {
        Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
        return pattern.matcher(code).matches();
    }

    /**
     * True for null or ""; whitespace-only text such as " " counts as not empty.
     */
    public static Boolean isEmpty(String string) {
        Boolean isEmpty = true;
        if (!"".equals(string) && string != null) {
            isEmpty = false;
        }
        return isEmpty;
    }

    // 蓝牙未开启时临时开启以读取地址，读取后恢复关闭
    public static String getBluetoothMac() {
        String ret = "";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            boolean adapterEnabled = adapter.isEnabled();
            // If enable() returns false, nothing is read and "" is returned; otherwise the caller
            // sleeps in 200 ms steps until the adapter reports enabled, so this blocks its thread
            // for as long as that takes.
            if (adapterEnabled || adapter.enable()) {
                do
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                while (!adapter.isEnabled());
                ret = adapter.getAddress();
            }
            if (!adapterEnabled) {
                adapter.disable();
            }
        }
        return ret;
    }

    /**
     * Compares only the first three characters, so "18912345678" matches "189"; input shorter than
     * three characters throws.
     */
    public static boolean isMobilePrefix(String phoneNumber) {
        return mobilePrefixes.contains(phoneNumber.subSequence(0, 3));
    }

    /**
     * Maps the single codes "1" to "9" and "A" to display names; matching is case-sensitive, so
     * "a" or any other value gets the final fallback name, and null throws.
     */
    public static String getCertificateTypeName(String certificateType) {
        String typeName = "";
        if (certificateType.equals("1"))
            typeName = "\u8EAB\u4EFD\u8BC1";
        else if (certificateType.equals("2"))
            typeName = "\u62A4\u7167";
        else if (certificateType.equals("3"))
            typeName = "\u519B\u5B98\u8BC1";
        else if (certificateType.equals("4"))
            typeName = "\u58EB\u5175\u8BC1";
        else if (certificateType.equals("5"))
            typeName = "\u56DE\u4E61\u8BC1";
        else if (certificateType.equals("6"))
            typeName = "\u4E34\u65F6\u8EAB\u4EFD\u8BC1";
        else if (certificateType.equals("7"))
            typeName = "\u6237\u53E3\u7C3F";
        else if (certificateType.equals("8"))
            typeName = "\u8B66\u5B98\u8BC1";
        else if (certificateType.equals("9"))
            typeName = "\u53F0\u80DE\u8BC1";
        else if (certificateType.equals("A"))
            typeName = "\u8425\u4E1A\u6267\u7167";
        else
            typeName = "\u5176\u4ED6";
        return typeName;
    }

    /**
     * Treats the input as cents: rounds it to two decimals half-up, then divides by 100 rounding
     * up at two decimals. For example, "1234" gives "12.34", "5" gives "0.05", and "1.5" becomes
     * 0.015, which rounds up to "0.02"; non-numeric text throws NumberFormatException.
     */
    public static String centsToYuan(String amount) {
        BigDecimal decimalAmount = new BigDecimal(amount);
        BigDecimal scaledAmount = decimalAmount.setScale(2, RoundingMode.HALF_UP);
        BigDecimal yuan = scaledAmount.divide(new BigDecimal("100"), 2, RoundingMode.UP);
        return yuan.toString().trim();
    }

    /**
     * Matches zero or more ASCII digits, so "" returns true; null throws from the matcher.
     */
    public static boolean isDigits(String string) {
        return Pattern.compile("[0-9]*").matcher(string).matches();
    }

    public static boolean isAlphanumericOrUnderscore(String input) {
        String pattern = "[a-zA-Z_0-9]*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Parses yuan as a double and rounds value*100 to the nearest cent; rounding instead of
     * truncating keeps "0.29", whose product is just under 29, at "29".
     */
    public static String yuanToCents(String amount) {
        double value = 0.0D;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            // Unparseable text, including null, returns "0".
            return String.valueOf((int) value);
        }
        String cents = String.valueOf((int) Math.round(value * 100D));
        if (cents.contains(".")) {
            int endIndex = cents.indexOf(".") - 1;
            cents = (String) cents.subSequence(0, endIndex);
        }
        return cents;
    }

    /**
     * Checks only the shape of an 18-character number: 17 digits followed by a digit or x/X. A
     * null argument throws.
     */
    public static boolean isValidIdCard(String idCardNo) {
        if (idCardNo.length() != 18) {
            return false;
        }
        String id17 = idCardNo.substring(0, 17);
        if (!isDigits(id17)) {
            return false;
        }
        String lastChar = idCardNo.substring(17);
        return isDigits(lastChar) || lastChar.equalsIgnoreCase("x");
    }

    /**
     * Eleven digits starting with 13x, 15x except 154, 180, or 185 to 189; e.g. 15412345678 and
     * 18112345678 fail.
     */
    public static boolean isValidMobileNumber(String phoneNumber) {
        String pattern = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * Membership test against allowedNumbers using String equality.
     */
    public static boolean isAllowedNumber(String provinceCode) {
        return allowedNumbers.contains(provinceCode);
    }

}
