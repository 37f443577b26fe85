/*
 * Turns percent escapes and plus signs back into text as UTF-8, so "a%3D1+b" becomes "a=1 b".
 */
package com.melmelia.sdk.c;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtil {
    /**
     * URL-decodes a doclick parameter (UTF-8).
     */
    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
