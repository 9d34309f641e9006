/*
 * Debug logging through Log.d, plus a lowercase hex SHA-256 digest of UTF-8 text.
 */
package lock;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * One-way SHA-256 digest, as hex, in which the secret answer is stored and checked.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two hex digits and keeps a leading zero, so the 32-byte
                // digest always gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must supply SHA-256, so the checked exception is rethrown unchecked
            // and callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
