// Stand-in for the platform's HTTP helpers (com.ralnoro.framework.commons.util.HttpUtil): reading the text at a URL,
// tried again after a wait when the read fails.
package com.ralnoro.framework.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpUtil
{
  private HttpUtil()
  {
  }

  /**
   * The text at the URL (UTF-8), read with the request properties given (none when null); a failed read is tried
   * again up to retries times, waitMillis apart. The name says in the error who read.
   */
  public static String readUrl(URL url, int retries, int waitMillis, Map<String, String> requestProperties, String name)
      throws IOException
  {
    IOException last = null;
    for (int attempt = 0; attempt <= retries; attempt++)
    {
      try
      {
        URLConnection connection = url.openConnection();
        if (requestProperties != null)
          for (Map.Entry<String, String> e : requestProperties.entrySet())
            connection.setRequestProperty(e.getKey(), e.getValue());
        try (InputStream in = connection.getInputStream())
        {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
          return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
      }
      catch (IOException e)
      {
        last = e;
        if (attempt < retries)
        {
          try
          {
            Thread.sleep(waitMillis);
          }
          catch (InterruptedException ie)
          {
            Thread.currentThread().interrupt();
            break;
          }
        }
      }
    }
    throw new IOException(name + ": cannot read " + url, last);
  }
}
