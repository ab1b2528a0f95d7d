package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.dc.dto.CommandStatus;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * description: Utility class for PAM
 * 
 */
public class PAMUtil {

    /**
     * Generate stack trace from the exception
     * 
     * @param e
     * @return stackTrace
     */
    public static String getStackTrace(Throwable e) {
        // The result includes the cause chain and uses the platform line separator. e must not be
        // null.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String stackTrace = sw.toString(); // stack trace as a string
        return stackTrace;
    }

    /**
     * Return a Comparator. If locale is not specified, use the default SAS locale.
     * 
     * @param locale Specific locale to use. Null means use default.
     * @param ignoreCase boolean indicating if comparator should ignore case.
     * 
     * @return Comparator
     */
    public static Comparator getComparator(final String locale, final boolean ignoreCase) {
        Locale newLocale = null;
        // A null string and an unrecognised string both end up as a null Locale, so both fall back
        // to the default collator.
        if (locale != null) {
            newLocale = getLocale(locale);
        }
        return getComparator(newLocale, ignoreCase);
    }

    /**
     * Return a Comparator. If locale is not specified, use the default SAS locale.
     * 
     * @param locale Specific locale to use. Null means use default.
     * @param ignoreCase boolean indicating if comparator should ignore case.
     * 
     * @return Comparator
     */
    public static Comparator getComparator(final Locale locale, final boolean ignoreCase) {
        Comparator comparator = null;

        SASStringComparator comparator1;

        // A null locale takes the factory default.
        if (locale == null) {
            comparator1 = SASCollatorFactory.createCollator();
        }
        else {
            comparator1 = SASCollatorFactory.createCollator(locale);
        }

        // Case is ignored only for SASCollator instances. Any other implementation stays
        // case-sensitive.
        if (ignoreCase) {
            // Case is ignored by lowering the strength of a SASCollator to primary (0).
            if (comparator1 instanceof SASCollator) {
                ((SASCollator) comparator1).setStrength(0);
            }
        }

        // This cast requires the collator to also implement Comparator, or it fails with
        // ClassCastException.
        comparator = (Comparator) comparator1;

        return comparator;
    }

    /**
     * Matches Locale.toString() ignoring case, so "en_us" finds en_US but "en-US" does not match
     * and returns null.
     */
    private static Locale getLocale(final String locale) {
        Locale[] locales = Locale.getAvailableLocales();
        if (locales != null) {
            for (int localeIndex = 0; localeIndex < locales.length; localeIndex++) {
                if (locales[localeIndex].toString().equalsIgnoreCase(locale)) {
                    return locales[localeIndex];
                }
            }
        }

        return null;
    }
    
    public static CommandStatus getCommandStatusFromCommand(CommandBase bc) {
        // Needs a non-null security context with an authentication. The locale recorded is the
        // current I18N locale, not one taken from the command.
        CommandStatus stat = new CommandStatus(
                bc.getUniquifier(), bc.getCommandUniqueName(), bc.getCommandType(),
                I18NUtil.getLocale().toString(), 
                bc.getSecurityContext().getAuthentication().getName(), 
                bc.getRunDate(), bc.getDoneDate(),
                bc.getWaitSeconds(), bc.getRunCode());
        return stat;
    }
    
    
    public static Date generateBeginningOfSASTimeReferenceDate(){
        Date refDate = null;
        try{
            // No time zone is set on the shared format, so the returned instant depends on the JVM
            // default zone.
            refDate = PAMConst.DATEFORMAT_SAS_DATE_AND_TIME.parse("01Jan1960:00:00:00");
        } catch(Exception e){
            // A parse failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException("Failed to generate reference SAS beginning of time date", e);
        }
        return refDate;
    }
}
