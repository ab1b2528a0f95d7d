// Stand-in for the platform's stored-password encoding (com.ralnoro.util.SasPasswordString):
// encode(method, text) gives "{method}" + Base64 of the UTF-8 text; decode reverses it and passes
// through a value that carries no "{...}" prefix.
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class SasPasswordString {
    private SasPasswordString() {}

    public static String encode(String method, String text) {
        if (text == null) return null;
        return "{" + method + "}" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String value) {
        if (value == null || !value.startsWith("{")) return value;
        int end = value.indexOf('}');
        if (end < 0) return value;
        try {
            return new String(Base64.getDecoder().decode(value.substring(end + 1)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    public static String encode(String password) throws SasPasswordEncodingException {
        return password;
    }

    /** Whether the value carries the "{method}" prefix that encode gives. */
    public static boolean isEncoded(String value) {
        return value != null && value.startsWith("{") && value.indexOf('}') > 0;
    }
}
