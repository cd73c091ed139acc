/*
 * Computes hex MD5 digests of the first signing certificate of this app or of another installed
 * package, and of a device identifier. getThirdAppMd5 chains getRawSignature into getSignMD5,
 * while getPackageSignInfo resolves its own package through getPackageName first. Lookup and
 * hashing failures come back as an empty string, except in md5, which returns null.
 */
package com.privoto.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.security.MessageDigest;

public class Tools {

    public static String getSignMD5(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return "";
        }
        try {
            // Only the first certificate is hashed; a null or empty signatures array throws inside
            // the try and ends in "".
            Signature signature = packageInfo.signatures[0];

            char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signature.toByteArray());
            byte[] digested = md.digest();

            int j = digested.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = digested[i];
                // The byte is sign-extended to int, shifted, then masked with 0xf to keep only the
                // high nibble, so byte 0xA3 (-93) gives index 10 and then 3, producing "a3".
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                // 取字节中低 4 位的数字转换
                str[k++] = hexDigits[digestByte & 0xf];
            }
            // Uppercased, so a 16-byte digest becomes 32 characters such as "A3..."; md5 below
            // stays lowercase instead.
            return (new String(str)).toUpperCase();
        } catch (Exception e) {

        }
        return "";
    }

    public static String getThirdAppMd5(Context packageContext, String targetPackageName) {
        return getSignMD5(getRawSignature(packageContext, targetPackageName));
    }

    public static String getPackageSignInfo(Context packageContext) {
        try {
            PackageInfo info = packageContext.getPackageManager()
                    .getPackageInfo(getPackageName(packageContext),
                            PackageManager.GET_SIGNATURES);

            return getSignMD5(info);
        } catch (Exception e) {

        }
        return "";
    }

    public static String getPackageName(Context packageContext) {
        try {
            return packageContext.getPackageManager().getPackageInfo(
                    packageContext.getPackageName(), 0).packageName;
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns null for an empty name or an uninstalled package. getSignMD5 turns null into "".
     */
    public static PackageInfo getRawSignature(Context context, String targetPackageName) {
        if (TextUtils.isEmpty(targetPackageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(targetPackageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo;

    }

    public static String md5(String string) {
        byte[] hash;

        try {
            // getBytes uses the platform default charset, and a null input throws here, so the
            // method returns null.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String byteHex = Integer.toHexString(0xFF & hash[i]);
            // toHexString drops leading zeros, so byte 0x0F becomes "f" and is padded to "0f",
            // keeping every byte at two characters.
            if (byteHex.length() == 1) {
                hex.append("0" + byteHex);
            }
            if (byteHex.length() != 1) {
                hex.append(byteHex);
            }
        }
        return hex.toString();
    }


    /**
     * Without WRITE_EXTERNAL_STORAGE the caller gets a fixed string of 32 zeros, the same length
     * as a hashed UTDID.
     */
    public static String getDeviceId(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ?
                md5(UTDevice.getUtdid(context)) : "00000000000000000000000000000000";
    }
}
