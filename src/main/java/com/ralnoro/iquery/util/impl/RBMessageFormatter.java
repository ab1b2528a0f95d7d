/*
 * Message formatter that stores a bundle and a resource key and resolves the template from that
 * bundle for each requested locale. When no bundle is set or the lookup yields nothing, the
 * template falls back to a class-name-and-key description.
 */
package com.ralnoro.iquery.util.impl;

import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * A MessageFormatter implementation that retrieves the message template from the resource bundle, instead of being supplied as a string in the
 * constructor.
 */
public final class RBMessageFormatter extends MessageFormatter {

    private RBBase _rb;
    private String _resourceName;

    public RBMessageFormatter(final RBBase rb, final String resourceName, Object... args) {
        super(args);
        this._rb = rb;
        this._resourceName = resourceName;
    }

    @Override
    public String getTemplate(Locale locale) {
        String template = null;
        if (this._rb != null) {
            if (locale == null) {
                locale = LocaleUtilities.getDefaultViewerLocale();
            }
            template = (String) this._rb.getResourceAsObject(this._resourceName, String.class, locale);
        }
        // Fallback text; with a null bundle and key "X.txt", the template becomes "null: X.txt"
        // because string concatenation renders null as "null".
        if (template == null) template = getMessageInfo();
        return template;
    }

    @Override
    public String getMessageInfo() {
        final String def = (this._rb != null ? this._rb.getClass().getName() : null) + ": " + this._resourceName;
        return def;
    }
}
