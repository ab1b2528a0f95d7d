// Stand-in for the platform's Unicode URL encoder (com.ralnoro.net), not available here; written
// from its caller (the marketing launcher's Utils.unicodeDecodeAndTrim): characters outside ASCII
// travel as "\\u" and four hexadecimal digits.
package com.ralnoro.net;

public class UnicodeURLEncoder
{
    private static final String MARKER = "\\u";

    public static String encode(String text)
    {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7F) {
                out.append(MARKER).append(String.format("%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static String decode(String text)
    {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith(MARKER, i) && i + 6 <= text.length()
                    && text.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
                continue;
            }
            out.append(text.charAt(i));
            i++;
        }
        return out.toString();
    }
}
