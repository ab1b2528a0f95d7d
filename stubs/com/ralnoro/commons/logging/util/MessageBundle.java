/* Stand-in for the platform's com.ralnoro.commons.logging.util (outside code, not available): called members only. */
package com.ralnoro.commons.logging.util;

import com.ralnoro.commons.logging.MessageId;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The message formats of one MessageId class, read from the resource bundle of the same name;
 * a key the bundle does not hold is its own format.
 */
public final class MessageBundle {
    private final ResourceBundle bundle;

    private MessageBundle(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static MessageBundle getInstance(String baseName, Locale locale) {
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(baseName, locale);
        } catch (MissingResourceException e) {
            bundle = null;
        }
        return new MessageBundle(bundle);
    }

    public String getFormat(MessageId id) {
        String key = id.toString();
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }
}
