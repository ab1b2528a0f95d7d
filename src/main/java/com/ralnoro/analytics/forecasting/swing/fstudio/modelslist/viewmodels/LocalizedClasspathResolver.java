/*
 * Finds stylesheet files on the classpath according to a locale, for use by XSLT.
 * getLocalizedResourceName first tries the folder for language and country, then the folder for
 * the language alone, and otherwise falls back to the US language folder. The private resolve
 * opens the named resource as a UTF-8 reader inside a StreamSource. ModelStringGenerator uses the
 * name lookup for its main stylesheet, and installs the resolver so that stylesheet imports and
 * includes are found the same way.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Loads resources for ModelStringGenerator
 */
public class LocalizedClasspathResolver implements URIResolver
{
    private Locale _locale;
    private String RESOURCE_BASE = "/com/ralnoro/analytics/forecasting/swing/resources/stylesheets";
    private Locale DEFAULT_LOCALE = Locale.US;

    /**
     * The base URI argument is not used; only the name passed in decides the path.
     */
    public Source resolve(String unqualifiedName, String ignored) throws TransformerException
    {
        // look in the locale-specific directory, eg; RESOURCE_BASE/[lang]_[country]
        String resourcename = getLocalizedResourceName(unqualifiedName);
        return resolve(resourcename);
    }

    public LocalizedClasspathResolver(Locale locale)
    {
        _locale = locale;
    }

    public String getLocalizedResourceName(String unresolvedResourceName)
    {
        // /com/ralnoro/analytics/forecasting/swing/resources/stylesheets/
        String language = _locale.getLanguage();
        String country = _locale.getCountry();

        // For Locale.CANADA_FRENCH this tries RESOURCE_BASE/fr_CA/name first, then
        // RESOURCE_BASE/fr/name.
        String ans = RESOURCE_BASE +  "/" + language + "_" + country + "/" + unresolvedResourceName;
        if (getClass().getResource(ans) != null)
            return ans;

        // level down...

        ans = RESOURCE_BASE + "/" + language + "/" +  unresolvedResourceName;
        if (getClass().getResource(ans) != null)
            return ans;

        // default to US locale if others fail
        ans = RESOURCE_BASE + "/" + DEFAULT_LOCALE.getLanguage() + "/" + unresolvedResourceName;
        return ans;
    }

    private Source resolve(String qualifiedResourceName)
        throws TransformerException
    {
        InputStream in = getClass().getResourceAsStream(qualifiedResourceName);

        if (null == in)
            throw new TransformerException("could not find: " + qualifiedResourceName);

        InputStreamReader isr = null;
        // Reads as UTF-8, and uses the platform default charset if that encoding is refused.
        try {
            isr = new InputStreamReader(in, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            isr = new InputStreamReader(in);
        }
        BufferedReader reader = new BufferedReader(isr);
        return new StreamSource(reader);
    }
}
