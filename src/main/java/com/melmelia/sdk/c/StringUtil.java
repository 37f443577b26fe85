package com.melmelia.sdk.c;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {
    /**
     * Whether the string is null or empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Splits "k=v&k2=v2" into a map. Values stay encoded; a pair without "=" gets an empty value.
     */
    public static Map<String, String> parseQuery(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }
}
