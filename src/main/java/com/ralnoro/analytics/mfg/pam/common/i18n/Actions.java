/*
 * Serves localized action strings, each through a pair of static getters: one uses the JVM default
 * locale captured when the class loads, the other takes a locale. Both go through
 * getLocaleMessages, which returns a cached instance for that locale, creating and initializing it
 * on first request under the class lock. The getter then reads that instance's own field through a
 * private _impl method. Instances are never removed, so the cache grows by one entry for each
 * distinct locale requested.
 */
package com.ralnoro.analytics.mfg.pam.common.i18n;

import com.ralnoro.text.util.NLS;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Actions extends NLS
{
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mfg.pam.common.i18n.Actions"; //$NON-NLS-1$
    /**
     * Read once at class load; a later Locale.setDefault does not change which instance the
     * no-argument getters use.
     */
    private static final Locale defaultLocale = Locale.getDefault();
    /**
     * Raw map from Locale to Actions that is touched only in the static initializer and inside the
     * synchronized block, which keeps the check-then-put below atomic.
     */
    private static Map locales = new HashMap();
    static
    {
        // Seeds the cache so the default-locale getters find an instance without creating one on
        // their first call.
        locales.put(defaultLocale, new Actions(BUNDLE_NAME, defaultLocale));
    }
    private static Actions getLocaleMessages(Locale locale)
    {
        // Locking on the class makes lookup and insert a single step, so two threads asking for a
        // new locale end up sharing one instance.
        synchronized (Actions.class)
        {
            Actions instance= (Actions)locales.get(locale);
            if (instance == null)
            {
                instance = new Actions(BUNDLE_NAME, locale);
                locales.put(locale, instance);
            }
            return instance;
        }
    }

    private Actions(String bundleName, Locale locale)
    {
        initializeMessages(BUNDLE_NAME, locale);
    }

    public static java.lang.String ActionList_HelpExternalAboutMenu_actions_notrans()
    {
        return getLocaleMessages(defaultLocale).ActionList_HelpExternalAboutMenu_actions_notrans_impl();
    }

    public static java.lang.String ActionList_HelpExternalAboutMenu_actions_notrans(Locale locale)
    {
        return getLocaleMessages(locale).ActionList_HelpExternalAboutMenu_actions_notrans_impl();
    }

    private java.lang.String ActionList_HelpExternalAboutMenu_actions_notrans_impl()
    {
        return ActionList_HelpExternalAboutMenu_actions_notrans;
    }

    public static java.lang.String Action_HelpExternal_command_notrans()
    {
        return getLocaleMessages(defaultLocale).Action_HelpExternal_command_notrans_impl();
    }

    public static java.lang.String Action_HelpExternal_command_notrans(Locale locale)
    {
        return getLocaleMessages(locale).Action_HelpExternal_command_notrans_impl();
    }

    private java.lang.String Action_HelpExternal_command_notrans_impl()
    {
        return Action_HelpExternal_command_notrans;
    }

    public static java.lang.String Action_Logoff_command_notrans()
    {
        return getLocaleMessages(defaultLocale).Action_Logoff_command_notrans_impl();
    }

    public static java.lang.String Action_Logoff_command_notrans(Locale locale)
    {
        return getLocaleMessages(locale).Action_Logoff_command_notrans_impl();
    }

    private java.lang.String Action_Logoff_command_notrans_impl()
    {
        return Action_Logoff_command_notrans;
    }

    public static java.lang.String Action_Preferences_command_notrans()
    {
        return getLocaleMessages(defaultLocale).Action_Preferences_command_notrans_impl();
    }

    public static java.lang.String Action_Preferences_command_notrans(Locale locale)
    {
        return getLocaleMessages(locale).Action_Preferences_command_notrans_impl();
    }

    private java.lang.String Action_Preferences_command_notrans_impl()
    {
        return Action_Preferences_command_notrans;
    }

    public static java.lang.String Action_HelpExternal_label_txt()
    {
        return getLocaleMessages(defaultLocale).Action_HelpExternal_label_txt_impl();
    }

    public static java.lang.String Action_HelpExternal_label_txt(Locale locale)
    {
        return getLocaleMessages(locale).Action_HelpExternal_label_txt_impl();
    }

    private java.lang.String Action_HelpExternal_label_txt_impl()
    {
        return Action_HelpExternal_label_txt;
    }

    public static java.lang.String ActionBase_classname()
    {
        return getLocaleMessages(defaultLocale).ActionBase_classname_impl();
    }

    public static java.lang.String ActionBase_classname(Locale locale)
    {
        return getLocaleMessages(locale).ActionBase_classname_impl();
    }

    private java.lang.String ActionBase_classname_impl()
    {
        return ActionBase_classname;
    }

    /**
     * Per-instance message fields: each cached locale instance holds its own copy, and the _impl
     * getters return them as they stand after initializeMessages.
     */
    private java.lang.String ActionList_HelpExternalAboutMenu_actions_notrans;
    private java.lang.String Action_HelpExternal_command_notrans;
    private java.lang.String Action_Logoff_command_notrans;
    private java.lang.String Action_Preferences_command_notrans;
    private java.lang.String Action_HelpExternal_label_txt;
    private java.lang.String ActionBase_classname;
}
