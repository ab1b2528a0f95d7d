package com.ralnoro.framework.commons.holders;

import java.util.Locale;

/** Stand-in for the platform's holder of the current request's locale (outside code): the locale set for this thread, else the default one. */
public final class LocaleHolder {

    private static final ThreadLocal<Locale> CURRENT = new ThreadLocal<Locale>();

    private LocaleHolder() {
    }

    public static Locale get() {
        Locale locale = CURRENT.get();
        return locale != null ? locale : Locale.getDefault();
    }

    /** The same as get (the asset management parts and the CRM core's resource helpers). */
    public static Locale getLocale() {
        return get();
    }

    public static void set(Locale locale) {
        CURRENT.set(locale);
    }

    /** The same as set (the optimization client and server). */
    public static void setLocale(Locale locale) {
        set(locale);
    }

    // ---- members used by the CRM core
    public static void clear() {
        CURRENT.remove();
    }
}
