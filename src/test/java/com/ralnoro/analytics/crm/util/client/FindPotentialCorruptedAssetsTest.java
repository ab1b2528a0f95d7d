package com.ralnoro.analytics.crm.util.client;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The search for assets that may be corrupted. */
class FindPotentialCorruptedAssetsTest
{
    /** Its dates are read the same under a German default locale, so the class loads there. */
    @Test
    void loadsUnderAGermanDefaultLocale() throws Exception
    {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try
        {
            Class.forName(FindPotentialCorruptedAssets.class.getName(), true, getClass().getClassLoader());
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }
}
