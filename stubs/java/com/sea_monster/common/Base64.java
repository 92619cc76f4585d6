/*
 * Replacement for the sea_monster common library's Base64 (no registry serves it): handed on
 * to the platform's android.util.Base64.
 */
package com.sea_monster.common;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
