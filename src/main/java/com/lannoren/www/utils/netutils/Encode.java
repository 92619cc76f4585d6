package com.lannoren.www.utils.netutils;

import com.sea_monster.common.Md5;

/**
 * Signs a request: the signature sent beside "msecs" is the hex MD5 of the app's signing key
 * and the time in ms, which the server computes the same way.
 */
public class Encode {

    private static final String SIGNING_KEY = "lannoren.shaping";

    public static String getSignature(long msecs) {
        return Md5.encode(SIGNING_KEY + msecs);
    }
}
