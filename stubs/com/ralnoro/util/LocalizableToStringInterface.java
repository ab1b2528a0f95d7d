/*
 * Stand-in for the platform's localizable text type (com.ralnoro.util.LocalizableToStringInterface): an object that
 * gives its text in a locale, as the query engine's exceptions, reasons and errors in 020 do.
 */
package com.ralnoro.util;

import java.util.Locale;

public interface LocalizableToStringInterface {

    String toString(Locale locale);
}
