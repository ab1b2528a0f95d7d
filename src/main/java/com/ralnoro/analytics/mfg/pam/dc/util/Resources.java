/*
 * Serves localized message texts: one Resources object per Locale is built on first request, kept
 * in a shared static map, and filled with text fields through the inherited initializeMessages
 * call. Each message has a pair of static entry points. One uses the locale captured when the
 * class loaded and the other takes a Locale; both fetch the cached object through
 * getLocaleMessages and then call a private instance method. Those instance methods either return
 * the stored text unchanged or pass it to MessageFormat.format with the caller's arguments. The
 * map is the only shared mutable state, and after class initialization it is touched only inside
 * getLocaleMessages under the class lock.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

import com.ralnoro.text.util.NLS;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Message Bundle for com.ralnoro.analytics.mfg.pam.dc.util
 * 
 */
public class Resources extends NLS {

    /**
     * Base name handed to initializeMessages for every locale; the constructor uses this constant
     * rather than its bundleName parameter.
     */
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.mfg.pam.dc.util.Resources";

    /**
     * Read once when the class loads. Later changes to the JVM default locale do not reach the
     * overloads without a Locale argument, which keep using this value.
     */
    private static final Locale defaultLocale = Locale.getDefault();
    /**
     * Cache from Locale to its Resources instance. HashMap is unsynchronized, so every later read
     * and write sits inside the synchronized block of getLocaleMessages.
     */
    private static Map locales = new HashMap();
    static {
        // Seeds the cache during class initialization, which the JVM completes before any static
        // method here runs, so the first default-locale call finds an entry without building one.
        locales.put(defaultLocale, new Resources(BUNDLE_NAME, defaultLocale));
    }

    /**
     * Returns the cached instance for a locale, building and storing one on a miss. For example, a
     * first call with Locale.FRANCE misses, constructs, and stores; a second call returns that
     * same object. A null locale is just another key to the HashMap and is handed to
     * initializeMessages on its first use.
     */
    private static Resources getLocaleMessages(Locale locale) {
        Resources messages = null;
        // Lookup, construction and insertion share one lock, so two threads asking for a new
        // locale together get the same object and initializeMessages runs once per locale. The
        // trade-off is that a slow load blocks callers for every locale until it finishes.
        synchronized (Resources.class) {
            messages = (Resources) locales.get(locale);
            if (messages == null) {
                messages = new Resources(BUNDLE_NAME, locale);
                locales.put(locale, messages);
            }
        }

        return messages;
    }

    /**
     * Private so that instances come only from the cache. The message fields have no initializers
     * and no code in this class assigns them, so each starts as null and holds whatever
     * initializeMessages sets for this locale.
     */
    private Resources(String bundleName, Locale locale) {
        super();
        initializeMessages(BUNDLE_NAME, locale);
    }

    public static String commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt(Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt_impl(arg0, arg1, arg2);
    }

    /**
     * The locale only chooses which pattern text is used. MessageFormat.format still formats
     * numeric and date arguments with the JVM default format locale, so under an English default
     * an Integer 1234 in a plain {0} prints as 1,234 whatever locale is passed.
     */
    public static String commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt(Locale locale, Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt_impl(arg0, arg1, arg2);
    }

    /**
     * Pattern text for this locale, filled by initializeMessages.
     */
    private String commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt;

    /**
     * Substitutes arg0 to arg2 for {0} to {2}. A placeholder with no matching argument is left as
     * written, a null argument prints as null, and a null pattern makes MessageFormat throw
     * NullPointerException.
     */
    private String commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt_impl(Object arg0, Object arg1, Object arg2) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_HoursMinutesSeconds_fmt_txt, arg0, arg1, arg2);
    }

    /**
     * Two-argument form: arg0 fills {0} and arg1 fills {1}.
     */
    public static String sasexec_sasErrorLine_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).sasexec_sasErrorLine_fmt_txt_impl(arg0, arg1);
    }

    public static String sasexec_sasErrorLine_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).sasexec_sasErrorLine_fmt_txt_impl(arg0, arg1);
    }

    private String sasexec_sasErrorLine_fmt_txt;

    /**
     * MessageFormat quoting applies to the stored text: two single quotes yield one quote, and
     * text inside single quotes is copied without substitution, so a stray apostrophe can hide the
     * placeholders after it.
     */
    private String sasexec_sasErrorLine_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(sasexec_sasErrorLine_fmt_txt, arg0, arg1);
    }

    /**
     * Under an English default locale, a Long 2500 passed as arg0 prints as 2,500 unless the
     * pattern gives {0} its own number style.
     */
    public static String commandStat_timeFormatNoUnits_Millis_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_Millis_fmt_txt_impl(arg0);
    }

    public static String commandStat_timeFormatNoUnits_Millis_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_Millis_fmt_txt_impl(arg0);
    }

    private String commandStat_timeFormatNoUnits_Millis_fmt_txt;

    private String commandStat_timeFormatNoUnits_Millis_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_Millis_fmt_txt, arg0);
    }

    /**
     * Same single placeholder as the format without units; only the stored pattern text differs.
     */
    public static String commandStat_timeFormatWithUnits_Millis_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatWithUnits_Millis_fmt_txt_impl(arg0);
    }

    public static String commandStat_timeFormatWithUnits_Millis_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).commandStat_timeFormatWithUnits_Millis_fmt_txt_impl(arg0);
    }

    private String commandStat_timeFormatWithUnits_Millis_fmt_txt;

    private String commandStat_timeFormatWithUnits_Millis_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(commandStat_timeFormatWithUnits_Millis_fmt_txt, arg0);
    }

    /**
     * The three values go to {0}, {1} and {2} in that order. No splitting or padding happens here;
     * each value is formatted exactly as passed.
     */
    public static String commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt(Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2);
    }

    public static String commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2);
    }

    private String commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt;

    private String commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt_impl(Object arg0, Object arg1, Object arg2) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_MinutesSecondsMillis_fmt_txt, arg0, arg1, arg2);
    }

    /**
     * Status line built from two values; the text for the exception case is a separate no-argument
     * message further down.
     */
    public static String sasexec_taskStatus_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).sasexec_taskStatus_fmt_txt_impl(arg0, arg1);
    }

    public static String sasexec_taskStatus_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).sasexec_taskStatus_fmt_txt_impl(arg0, arg1);
    }

    private String sasexec_taskStatus_fmt_txt;

    private String sasexec_taskStatus_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(sasexec_taskStatus_fmt_txt, arg0, arg1);
    }

    /**
     * The argument is substituted as given, and a percent sign appears only if the pattern
     * supplies it. For example, if the stored text used {0,number,percent}, a Double 0.25 would
     * print as 25%.
     */
    public static String commandStat_outTimePercent_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_outTimePercent_fmt_txt_impl(arg0);
    }

    public static String commandStat_outTimePercent_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).commandStat_outTimePercent_fmt_txt_impl(arg0);
    }

    private String commandStat_outTimePercent_fmt_txt;

    private String commandStat_outTimePercent_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(commandStat_outTimePercent_fmt_txt, arg0);
    }

    /**
     * Three-value variant with units; it takes the same argument order as the version without
     * units.
     */
    public static String commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt(Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2);
    }

    public static String commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1, Object arg2) {
        return getLocaleMessages(locale).commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2);
    }

    private String commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt;

    private String commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt_impl(Object arg0, Object arg1, Object arg2) {
        return MessageFormat.format(commandStat_timeFormatWithUnits_MinutesSecondsMillis_fmt_txt, arg0, arg1, arg2);
    }

    /**
     * Two values fill {0} and {1}. Passing a third argument has no effect because the pattern is
     * not expected to reference it.
     */
    public static String commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt_impl(arg0, arg1);
    }

    public static String commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt_impl(arg0, arg1);
    }

    private String commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt;

    private String commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_MinutesSeconds_fmt_txt, arg0, arg1);
    }

    /**
     * Returns the stored text without running MessageFormat, so braces and quotes reach the caller
     * unchanged. This fits text that is itself a pattern for another formatter.
     */
    public static String commandStat_longDateFormat_fmt() {
        return getLocaleMessages(defaultLocale).commandStat_longDateFormat_fmt_impl();
    }

    /**
     * Each distinct Locale passed here adds a cache entry, and nothing removes entries.
     */
    public static String commandStat_longDateFormat_fmt(Locale locale) {
        return getLocaleMessages(locale).commandStat_longDateFormat_fmt_impl();
    }

    private String commandStat_longDateFormat_fmt;

    /**
     * There is no null check: if initializeMessages left the field unset, callers receive null.
     */
    private String commandStat_longDateFormat_fmt_impl() {
        return commandStat_longDateFormat_fmt;
    }

    /**
     * Seconds and milliseconds with units: arg0 fills {0} and arg1 fills {1}.
     */
    public static String commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt_impl(arg0, arg1);
    }

    public static String commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt_impl(arg0, arg1);
    }

    private String commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt;

    private String commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(commandStat_timeFormatWithUnits_SecondsMillis_fmt_txt, arg0, arg1);
    }

    /**
     * Variant without units; same argument order as the one above.
     */
    public static String commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt_impl(arg0, arg1);
    }

    public static String commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt_impl(arg0, arg1);
    }

    private String commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt;

    private String commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_SecondsMillis_fmt_txt, arg0, arg1);
    }

    /**
     * Two values are substituted into a message about a failed iteration; the argument order must
     * match the {n} indexes in the stored text.
     */
    public static String housekeeping_failedIteration_fmt_txt(Object arg0, Object arg1) {
        return getLocaleMessages(defaultLocale).housekeeping_failedIteration_fmt_txt_impl(arg0, arg1);
    }

    public static String housekeeping_failedIteration_fmt_txt(Locale locale, Object arg0, Object arg1) {
        return getLocaleMessages(locale).housekeeping_failedIteration_fmt_txt_impl(arg0, arg1);
    }

    private String housekeeping_failedIteration_fmt_txt;

    private String housekeeping_failedIteration_fmt_txt_impl(Object arg0, Object arg1) {
        return MessageFormat.format(housekeeping_failedIteration_fmt_txt, arg0, arg1);
    }

    /**
     * A single value fills {0}.
     */
    public static String truncatedCommandName_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).truncatedCommandName_fmt_txt_impl(arg0);
    }

    public static String truncatedCommandName_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).truncatedCommandName_fmt_txt_impl(arg0);
    }

    private String truncatedCommandName_fmt_txt;

    private String truncatedCommandName_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(truncatedCommandName_fmt_txt, arg0);
    }

    /**
     * Plain text with no arguments, returned as stored.
     */
    public static String sasexec_taskStatus_exception_txt() {
        return getLocaleMessages(defaultLocale).sasexec_taskStatus_exception_txt_impl();
    }

    public static String sasexec_taskStatus_exception_txt(Locale locale) {
        return getLocaleMessages(locale).sasexec_taskStatus_exception_txt_impl();
    }

    private String sasexec_taskStatus_exception_txt;

    private String sasexec_taskStatus_exception_txt_impl() {
        return sasexec_taskStatus_exception_txt;
    }

    /**
     * Plain text returned without formatting, so any braces in it stay literal.
     */
    public static String sasexec_sasCodeToRun_txt() {
        return getLocaleMessages(defaultLocale).sasexec_sasCodeToRun_txt_impl();
    }

    public static String sasexec_sasCodeToRun_txt(Locale locale) {
        return getLocaleMessages(locale).sasexec_sasCodeToRun_txt_impl();
    }

    private String sasexec_sasCodeToRun_txt;

    private String sasexec_sasCodeToRun_txt_impl() {
        return sasexec_sasCodeToRun_txt;
    }

    /**
     * No arguments; the text is returned exactly as initializeMessages stored it.
     */
    public static String orphanedData_dataSelectionDomainObjects_txt() {
        return getLocaleMessages(defaultLocale).orphanedData_dataSelectionDomainObjects_txt_impl();
    }

    public static String orphanedData_dataSelectionDomainObjects_txt(Locale locale) {
        return getLocaleMessages(locale).orphanedData_dataSelectionDomainObjects_txt_impl();
    }

    private String orphanedData_dataSelectionDomainObjects_txt;

    private String orphanedData_dataSelectionDomainObjects_txt_impl() {
        return orphanedData_dataSelectionDomainObjects_txt;
    }

    /**
     * Fixed text; callers that need a path or name must add it themselves, because this message
     * takes no arguments.
     */
    public static String unknownUserLogDir_txt() {
        return getLocaleMessages(defaultLocale).unknownUserLogDir_txt_impl();
    }

    public static String unknownUserLogDir_txt(Locale locale) {
        return getLocaleMessages(locale).unknownUserLogDir_txt_impl();
    }

    private String unknownUserLogDir_txt;

    private String unknownUserLogDir_txt_impl() {
        return unknownUserLogDir_txt;
    }

    /**
     * Four values map to {0} through {3}. This and its counterpart without units are the only
     * messages here that take four arguments.
     */
    public static String commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt(Object arg0, Object arg1, Object arg2, Object arg3) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2, arg3);
    }

    public static String commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1, Object arg2, Object arg3) {
        return getLocaleMessages(locale).commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2, arg3);
    }

    private String commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt;

    private String commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt_impl(Object arg0, Object arg1, Object arg2, Object arg3) {
        return MessageFormat.format(commandStat_timeFormatWithUnits_HoursMinutesSecondsMillis_fmt_txt, arg0, arg1, arg2, arg3);
    }

    /**
     * Fixed text returned unchanged, parallel to the domain-objects message above.
     */
    public static String orphanedData_dataSelectionMetadataObjects_txt() {
        return getLocaleMessages(defaultLocale).orphanedData_dataSelectionMetadataObjects_txt_impl();
    }

    public static String orphanedData_dataSelectionMetadataObjects_txt(Locale locale) {
        return getLocaleMessages(locale).orphanedData_dataSelectionMetadataObjects_txt_impl();
    }

    private String orphanedData_dataSelectionMetadataObjects_txt;

    private String orphanedData_dataSelectionMetadataObjects_txt_impl() {
        return orphanedData_dataSelectionMetadataObjects_txt;
    }

    /**
     * The order is hours, minutes, seconds and then milliseconds, matching {0} to {3}. Each value
     * is formatted as passed, so a Long 5 stays 5 rather than 05 unless the pattern pads it.
     */
    public static String commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt(Object arg0, Object arg1, Object arg2, Object arg3) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2, arg3);
    }

    public static String commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt(Locale locale, Object arg0, Object arg1, Object arg2, Object arg3) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt_impl(arg0, arg1, arg2, arg3);
    }

    private String commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt;

    private String commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt_impl(Object arg0, Object arg1, Object arg2, Object arg3) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_HoursMinutesSecondsMillis_fmt_txt, arg0, arg1, arg2, arg3);
    }

    /**
     * One value fills {0}; how a fraction or whole number appears depends on the number style in
     * the stored pattern.
     */
    public static String commandStat_outTimePercentAverage_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_outTimePercentAverage_fmt_txt_impl(arg0);
    }

    public static String commandStat_outTimePercentAverage_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).commandStat_outTimePercentAverage_fmt_txt_impl(arg0);
    }

    private String commandStat_outTimePercentAverage_fmt_txt;

    private String commandStat_outTimePercentAverage_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(commandStat_outTimePercentAverage_fmt_txt, arg0);
    }

    /**
     * Returned raw like the long date form, ready to be used as another formatter's pattern.
     */
    public static String commandStat_shortDateFormat_fmt() {
        return getLocaleMessages(defaultLocale).commandStat_shortDateFormat_fmt_impl();
    }

    public static String commandStat_shortDateFormat_fmt(Locale locale) {
        return getLocaleMessages(locale).commandStat_shortDateFormat_fmt_impl();
    }

    private String commandStat_shortDateFormat_fmt;

    private String commandStat_shortDateFormat_fmt_impl() {
        return commandStat_shortDateFormat_fmt;
    }

    /**
     * Heading text with no placeholders, returned as stored.
     */
    public static String sasexec_sasErrorsHeading_txt() {
        return getLocaleMessages(defaultLocale).sasexec_sasErrorsHeading_txt_impl();
    }

    public static String sasexec_sasErrorsHeading_txt(Locale locale) {
        return getLocaleMessages(locale).sasexec_sasErrorsHeading_txt_impl();
    }

    private String sasexec_sasErrorsHeading_txt;

    private String sasexec_sasErrorsHeading_txt_impl() {
        return sasexec_sasErrorsHeading_txt;
    }

    /**
     * One-value pattern. The static MessageFormat.format parses the pattern again on every call,
     * so repeated calls pay that cost each time.
     */
    public static String commandStat_timeFormatNoUnits_Seconds_fmt_txt(Object arg0) {
        return getLocaleMessages(defaultLocale).commandStat_timeFormatNoUnits_Seconds_fmt_txt_impl(arg0);
    }

    public static String commandStat_timeFormatNoUnits_Seconds_fmt_txt(Locale locale, Object arg0) {
        return getLocaleMessages(locale).commandStat_timeFormatNoUnits_Seconds_fmt_txt_impl(arg0);
    }

    private String commandStat_timeFormatNoUnits_Seconds_fmt_txt;

    private String commandStat_timeFormatNoUnits_Seconds_fmt_txt_impl(Object arg0) {
        return MessageFormat.format(commandStat_timeFormatNoUnits_Seconds_fmt_txt, arg0);
    }
}
