package com.ralnoro.analytics.ph;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Rewrites a URL: another port, and parts of its path swapped for others (each key of the
 * replaceables found in the path is replaced by its value).
 */
public class URLModifier
{
    private final URL _url;

    private String _port;

    private Properties _pathReplaceables = new Properties();

    public URLModifier(String url) throws MalformedURLException
    {
        _url = new URL(url);
    }

    /**
     * @param port the new port; null or empty keeps the URL's own
     */
    public void setPort(String port)
    {
        _port = port;
    }

    public void setPathReplaceables(Properties pathReplaceables)
    {
        _pathReplaceables = pathReplaceables;
    }

    public String getModifiedUrl() throws MalformedURLException
    {
        String path = _url.getFile();
        for (String key : _pathReplaceables.stringPropertyNames())
        {
            path = path.replace(key, _pathReplaceables.getProperty(key));
        }
        int port = (_port == null || _port.trim().isEmpty()) ? _url.getPort() : Integer.parseInt(_port.trim());
        return new URL(_url.getProtocol(), _url.getHost(), port, path).toExternalForm();
    }
}
