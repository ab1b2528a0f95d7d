/*
 * Checks that `TaskUtil.promptsToMap` formats a date prompt with English month abbreviations even
 * when the JVM default locale is French. Both prompt interfaces are faked with dynamic proxies.
 * The expected map is keyed by the prompt's name and holds the date as day, upper-case English
 * month and year.
 */
package com.ralnoro.solutions.risk.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.util.DateTypes;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The task helpers turn the prompt values of a task into the text values that its stored process is given.
 */
class TaskUtilTest
{
    /**
     * Proxies the one interface so that every call goes to the handler; the cast matches because
     * the proxy implements exactly `type`.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler handler)
    {
        return (T) Proxy.newProxyInstance(TaskUtilTest.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Test
    void givesADatePromptEnglishMonthsWhateverTheServerLocale() throws Exception
    {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // `clear()` zeroes the time fields, so the date is midnight GMT on the chosen day.
        day.clear();
        day.set(2024, Calendar.FEBRUARY, 1);
        final Date date = day.getTime();
        // `getDateType` answers `DATE`, and every other method answers `AS_OF`, which is where the
        // map key comes from.
        final DateDefinitionInterface asOf = fake(DateDefinitionInterface.class,
            (proxy, method, args) -> "getDateType".equals(method.getName()) ? DateTypes.DATE : "AS_OF");
        // `getPromptValues` maps the single date prompt to the date, and any other method returns
        // the date itself.
        PromptValuesInterface prompts = fake(PromptValuesInterface.class,
            (proxy, method, args) -> "getPromptValues".equals(method.getName()) ? Collections.singletonMap(asOf, date) : date);

        Locale serverLocale = Locale.getDefault();
        // Under a French default, a formatter that took its locale from the default would produce
        // French month names.
        Locale.setDefault(Locale.FRANCE);
        try
        {
            assertEquals(Collections.singletonMap("AS_OF", "01FEB2024"), TaskUtil.promptsToMap(prompts));
        }
        finally
        {
            // Restores the default locale in `finally` so later tests do not run under the French
            // one.
            Locale.setDefault(serverLocale);
        }
    }
}
