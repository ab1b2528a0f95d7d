/*
 * Stand-in for the platform query engine's data services message bundle (com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle), in the form of
 * 020's IQUtilResourceBundle: texts and message formatters by key from the bundle "Resources" beside this class (none
 * ships with the engine's parts, so a text reads empty and a formatter names its key, as the engine does for a key that is
 * missing).
 */
package com.ralnoro.iquery.dataservices;

import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.iquery.util.impl.RBMessageFormatter;
import com.ralnoro.util.RBBase;


public class IQDataServicesResourceBundle extends RBBase {

    public static final IQDataServicesResourceBundle defaultBundle = new IQDataServicesResourceBundle("Resources");

    public IQDataServicesResourceBundle(String source) {
        super(source);
    }

    /** The text of the key, or "" where the key is missing. */
    public static String getStringResource(String key) {
        Object text = defaultBundle.getResourceAsObject(key, String.class, null);
        return text == null ? "" : (String) text;
    }

    /** The message of the key with the arguments put in. */
    public static MessageFormatter getMessageFormatter(String key, Object... args) {
        return new RBMessageFormatter(defaultBundle, key, args);
    }
}
