package com.ralnoro.ci.services.common.util;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.context.MessageSource;

/**
 * Utility class to help a project access the Spring MessageSource at runtime. Messages can be accessed via the
 * overloaded getMessage methods.
 *
 *
 */
public class Messages {

    private static Logger logger = Logger.getLogger(Messages.class);
    /**
     * Static, though set through an instance setter, so one Spring-injected bean configures all
     * static getMessage calls.
     */
    private static MessageSource messageSource;

    private static final String NOT_INITIALIZED = "Messages have not been initialized. Check Spring wiring.";
    /**
     * Null until the first uninitialized call, so the error is logged once rather than on every
     * lookup.
     */
    private static Boolean initialized = null;

    /**
     * Set the message source through dependency injection.
     *
     * @param msgs
     */
    public void setMessageSource(MessageSource msgs) {
        messageSource = msgs;
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the default value
     * for the key is returned. If no default value exists, the provided key string is returned.
     *
     * @param msgKey
     *            The message to be localized.
     * @return - {@link String}
     */
    public static String getMessage(String msgKey) {
        if (initialized()) {
            // The key doubles as the default message, so a missing key returns the key itself.
            return messageSource.getMessage(msgKey, null, msgKey, locale());
        }
        else {
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the default value
     * for the key is returned. If no default value exists, the provided key string is returned.
     *
     * @param msgKey
     *            The message to be localized.
     * @param locale
     *            - {@link Locale}
     * @return - {@link String}
     */
    public static String getMessage(String msgKey, Locale locale) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, null, msgKey, locale);
        }
        else {
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the default value
     * for the key is returned. If no default value exists, the provided key string is returned. The value returned
     * from the MessageSource will be provided the args list as a substitution mechanism allowing for strings of the
     * form {0} .. {n} to be replaced with the arguments.
     *
     * @param msgKey
     *            The message to be localized.
     * @param args
     *            - {@link Object}
     * @return - {@link String}
     */
    public static String getMessage(String msgKey, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, msgKey, locale());
        }
        else {
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the default value
     * for the key is returned. If no default value exists, the provided key string is returned. The value returned
     * from the MessageSource will be provided the args list as a substitution mechanism allowing for strings of the
     * form {0} .. {n} to be replaced with the arguments.
     *
     * @param msgKey
     *            The message to be localized.
     * @param locale
     *            - {@link Locale}
     * @param args
     *            - {@link Object}
     *
     *
     * @return - {@link String}
     */
    public static String getMessage(String msgKey, Locale locale, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, msgKey, locale);
        }
        else {
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the provided default
     * message is returned. The value returned from the MessageSource will be provided the args list as a substitution
     * mechanism allowing for strings of the form {0} .. {n} to be replaced with the arguments.
     *
     * @param msgKey
     *            The message to be localized.
     * @param defaultMsg
     *            The backup message if no localized version is found.
     * @param locale
     *            - {@link Locale}
     *
     * @param args
     *            - {@link Object}
     *
     *
     * @return - {@link String}
     */
    public static String getMessage(String msgKey, String defaultMsg, Locale locale, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, defaultMsg, locale);
        }
        else {
            // Before initialization the key is returned, not defaultMsg.
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Fetch the localized value for the provided message key. If a localized value cannot be found the provided default
     * message is returned. The value returned from the MessageSource will be provided the args list as a substitution
     * mechanism allowing for strings of the form {0} .. {n} to be replaced with the arguments.
     *
     * @param msgKey
     *            The message to be localized.
     *
     * @param defaultMsg
     *            The backup message if no localized version is found.
     *
     * @param args
     *            - {@link Object}
     *
     *
     * @return - {@link String}
     */
    public static String getMessage(String msgKey, String defaultMsg, Object... args) {
        // A call with one extra String, such as getMessage("k", "x"), resolves here rather than to
        // getMessage(String, Object...). As a result "x" becomes the default message, not a {0}
        // argument.
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, defaultMsg, locale());
        }
        else {
            return msgKey; // not initialized properly - just return the key
        }
    }

    /**
     * Uses the locale held for this thread when set, otherwise the JVM default locale.
     */
    private static Locale locale() {
        Locale locale = LocaleHolder.get();
        return (locale == null) ? Locale.getDefault() : locale;
    }

    private static boolean initialized() {
        if (messageSource == null) {
            if (initialized == null) {
                initialized = Boolean.TRUE;
                logger.error(NOT_INITIALIZED);
            }
            return false;
        }
        else {
            return true;
        }
    }
}
