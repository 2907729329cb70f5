/*
 * Builds a salt and signature pair that Gson serializes as salt and sign, plus helpers for MD5 hex
 * and Base64 encoding.
 */
package com.calleza.util;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class RequestSigner {
    @SerializedName("salt")
    @Expose
    private String salt;

    @SerializedName("sign")
    @Expose
    private String sign;

    public RequestSigner() {
        this.salt = randomSalt() + "";
        // Signature is the MD5 of a fixed prefix followed by the salt
        this.sign = md5Hex("YOUR_SIGN_KEY" + salt);
    }

    private int randomSalt() {
        Random random = new Random();
        // The salt is a number from 0 to 899, stored as its decimal string.
        return random.nextInt(900);
    }

    /**
     * Each digest byte is formatted as two lowercase hex digits, so a byte of -1 becomes "ff" and
     * the result has 32 characters. The bytes use the platform default charset, and null is
     * returned if MD5 is not available.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int index = 0; index < messageDigest.length; index++)
                hexString.append(String.format("%02x", messageDigest[index]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String base64Encode(String text) {
        // Base64.DEFAULT adds line breaks to the output, including a newline at the end.
        byte[] data = Base64.encode(text.getBytes(), Base64.DEFAULT);
        return new String(data);
    }
}
