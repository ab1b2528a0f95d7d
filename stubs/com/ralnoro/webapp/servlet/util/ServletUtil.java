/*
 * Stand-in for the platform's com.ralnoro.webapp.servlet.util.ServletUtil (outside code that cannot be had here):
 * reads the body of a URL.
 */
package com.ralnoro.webapp.servlet.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ServletUtil
{
    /** The body of the URL as text (tried up to the given times, waiting the given seconds), or null. */
    public static String readUrl(URL url, int tries, int timeoutSeconds, String user, String password, boolean followRedirects)
    {
        for (int i = 0; i < Math.max(1, tries); i++)
        {
            try
            {
                URLConnection c = url.openConnection();
                c.setConnectTimeout(timeoutSeconds * 1000);
                c.setReadTimeout(timeoutSeconds * 1000);
                InputStream in = c.getInputStream();
                try
                {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0;)
                        out.write(b, 0, n);
                    return out.toString("UTF-8");
                }
                finally
                {
                    in.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }

    /** The content of the URL as text. */
    public static String getFileAsString(URL url) throws java.io.IOException
    {
        InputStream in = url.openStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;)
                out.write(b, 0, n);
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
