/*
 * Turns a string into the lowercase hexadecimal SHA-256 digest of its UTF-8 bytes, 64 characters
 * long, reusing one shared static MessageDigest across calls.
 */
package com.lorrodex.videobrowsdownload;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BrowsHash256 {

    /**
     * Created lazily on the first call and kept for later ones.
     */
    public static MessageDigest messageDigest;

    public static String toHash(String url){
        if (messageDigest==null){
            try {
                messageDigest=MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }else {
            // Reset clears any leftover input, so each call hashes only its own string.
            messageDigest.reset();
        }
        messageDigest.update(url.getBytes(StandardCharsets.UTF_8));
        byte[] digest = messageDigest.digest();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // 将每个字节转换为16进制数字，并保证每字节占两位
            String hex = Integer.toHexString(0xff & digest[i]);
            // A byte of 0x0a gives "a", so a leading zero keeps two digits per byte.
            if (hex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }
}
