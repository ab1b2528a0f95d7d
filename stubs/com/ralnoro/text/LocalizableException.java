// Stand-in for the platform's text library (com.ralnoro.text.LocalizableException, outside code that cannot be had
// here): an exception whose message can be given in a locale.
package com.ralnoro.text;

import java.util.Locale;

public interface LocalizableException
{
    String getMessage();
    String getMessage(Locale locale);
}
