package com.ralnoro.analytics.risk.erm.util;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.dao.builder.AbstractXmlThemeDAO;
import com.ralnoro.framework.themes.dao.builder.ThemeDocumentHandler;
import com.ralnoro.webapp.servlet.util.ServletUtil;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A DAO implementation based on AbstractXmlThemeDAO; the theme is loaded once in the constructor and reload() does
 * nothing.
 */
public class ThemeDAO extends AbstractXmlThemeDAO
{
    private String name = ""; //$NON-NLS-1$

    private Map themes = new HashMap();

    private Map rtlThemes = new HashMap();

    public ThemeDAO(final URL url, final String uri, final String themeName) throws IOException
    {
        String body = ServletUtil.readUrl(url, 1, 10, null, null, true);
        if ( null != body )
        {
            InputSource in = new InputSource(new StringReader(body));
            addTheme(in, uri);
            this.name = themeName;
        }
        else
        {
            throw new IOException("could not read the URL: " + url.toString()); //$NON-NLS-1$
        }

    }

    public void reload()
    {
    }

    // returns the default theme
    public Theme getTheme()
    {
        return getTheme(name);
    }

    // returns the theme defined with the given name
    public Theme getTheme(String name)
    {
        return (Theme) themes.get(name);

    }

    // parses the theme xml file using the SAX parser, and extracts the theme
    // and its right-to-left variant
    protected void addTheme(final InputSource in, final String uri)
    {
        ThemeDocumentHandler handler = new ThemeDocumentHandler(uri);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(true);
        factory.setNamespaceAware(true);
        try
        {
            // do not resolve external general entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            SAXParser parser = factory.newSAXParser();
            parser.parse(in, handler);
        }
        catch (Exception e)
        {
            throw new ThemeException("Error parsing theme definition, " + uri, e); //$NON-NLS-1$
        }

        // process themes returned from handler
        Theme[] themeArray = handler.getThemeArray();
        Theme theme = themeArray[0];
        merge(theme, themes);

        Theme rtlTheme = themeArray[1];
        if ( null != rtlTheme )
        {
            merge(rtlTheme, rtlThemes);
        }
    }

    // makes sure to put merged theme in the theme map
    private void merge(Theme theme, Map map)
    {
        Theme old = (Theme) map.get(theme.getName());
        if ( null != old )
        {
            theme.merge(old);
            map.remove(theme.getName());
        }
        map.put(theme.getName(), theme);
    }
}
