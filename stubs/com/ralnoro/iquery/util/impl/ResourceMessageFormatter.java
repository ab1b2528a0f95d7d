/*
 * Stand-in for the platform query engine's bundle message (com.ralnoro.iquery.util.impl.ResourceMessageFormatter): the
 * template is the value of a key in the named resource bundle (loaded through the class loader given, else this class's),
 * in the message's locale.
 */
package com.ralnoro.iquery.util.impl;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceMessageFormatter extends MessageFormatter {

    private static final long serialVersionUID = 1L;

    private final transient ClassLoader _loader;
    private final String _baseName;
    private final String _key;

    public ResourceMessageFormatter(String baseName, String key, Object... args) {
        this(null, baseName, key, args);
    }

    public ResourceMessageFormatter(ClassLoader loader, String baseName, String key, Object... args) {
        super(args);
        _loader = loader;
        _baseName = baseName;
        _key = key;
    }

    @Override
    public String getTemplate(Locale locale) {
        ClassLoader loader = _loader != null ? _loader : ResourceMessageFormatter.class.getClassLoader();
        return ResourceBundle.getBundle(_baseName, locale == null ? Locale.getDefault() : locale, loader).getString(_key);
    }

    @Override
    public String getMessageInfo() {
        return _baseName + ": " + _key;
    }
}
