/*
 * Verifies signed content with an RSA public key bundled as an app resource. loadPlugins must run
 * first to read the key bytes into a static field. verifySignature then hashes the content with
 * MD5, decrypts the hex-encoded signature with that key, and accepts the signature when the
 * decrypted text contains the uppercase hex digest.
 */
package com.evlevio.bestpayclientlite.util;

import android.content.Context;

import com.calnolor.activity.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtil {

    /**
     * X.509-encoded public key filled by loadPlugins; it is null until then, and
     * decryptWithPublicKey fails without it.
     */
    private static byte publicKeyBytes[] = null;
    private static byte reservedBytes[] = null;
    private static String charSet = "UTF-8";

    /**
     * Two uppercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0AFF"; the & 0xff stops negative
     * bytes from sign-extending.
     */
    private static String toHex(byte bytes[]) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            String digit = Integer.toHexString(bytes[i] & 0xff);
            if (digit.length() == 1) {
                StringBuilder stringbuilder = new StringBuilder(hex);
                String padded = "0" + digit;
                hex = stringbuilder.append(padded).toString();
            } else {
                hex = (new StringBuilder(hex)).append(digit).toString();
            }
        }
        return hex.toUpperCase();
    }

    public static void loadPlugins(Context context) throws IOException {
        InputStream inputstream = context.getResources().openRawResource(R.xml.plugins);
        try {
            byte buffer[] = new byte[inputstream.available()];
            // readFully throws EOFException if fewer bytes arrive than the buffer holds, and the
            // finally block still closes the stream.
            new DataInputStream(inputstream).readFully(buffer);
            publicKeyBytes = buffer;
        } finally {
            inputstream.close();
        }
    }

    // 用公钥解密签名，并检查其中是否包含内容的 MD5
    public static boolean verifySignature(String content, String signature)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte contentBytes[] = content.getBytes(charSet);
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        String md5 = toHex(messagedigest.digest(contentBytes));
        LogUtil.debug("bestpay", (new StringBuilder("payment_md5:"))
                .append(md5).toString());
        String decryptedSignature = decryptWithPublicKey(signature);
        LogUtil.debug("bestpay", (new StringBuilder("payment_md5_2:"))
                .append(decryptedSignature).toString());
        // A substring test, so other bytes around the digest in the decrypted block are accepted.
        return decryptedSignature.contains(md5);
    }

    /**
     * Expects uppercase hex digits; with an odd length the last character is ignored. For example,
     * "0AFF" gives {0x0A, (byte) 0xFF}.
     */
    private static byte[] hexToBytes(String hex) {
        byte bytes[] = new byte[hex.length() / 2];
        char chars[] = hex.toCharArray();
        String digits = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) ((byte) digits.indexOf(chars[i * 2]) << 4 | (byte) digits
                    .indexOf(chars[i * 2 + 1]));
        return bytes;
    }

    private static String decryptWithPublicKey(String hex) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte data[] = hexToBytes(hex);
        X509EncodedKeySpec x509encodedkeyspec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyfactory = KeyFactory.getInstance("RSA");
        PublicKey publickey = keyfactory.generatePublic(x509encodedkeyspec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or an altered signature makes doFinal throw
        // BadPaddingException.
        cipher.init(2, publickey);
        byte plain[] = cipher.doFinal(data);
        LogUtil.debug("bestpay", (new StringBuilder("payment:")).append(
                toHex(plain)).toString());
        return new String(plain, charSet);
    }

}
