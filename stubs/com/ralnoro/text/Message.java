// Stand-in for the platform's message formatter (com.ralnoro.text.Message): looks the pattern up in
// the bundle (the key itself when missing) and fills it with java.text.MessageFormat.
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class Message {
    private Message() { this.pattern = null; }

    /** Fills the pattern with java.text.MessageFormat; the pattern itself when it cannot. */
    public static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) return pattern;
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    public static String format(ResourceBundle rb, String key, Object... args) {
        String pattern = (rb != null && rb.containsKey(key)) ? rb.getString(key) : key;
        if (args == null || args.length == 0) return pattern;
        try {
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }
    private final String pattern;

    /** A message for one pattern; toString fills it with the arguments. */
    public Message(String pattern) {
        this.pattern = pattern;
    }

    public String toString(String... args) {
        return format(null, pattern, (Object[]) args);
    }
}
