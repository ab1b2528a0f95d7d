// Stand-in for the platform's servlet helpers (com.ralnoro.servlet.util.URLEncoder): encodes text for
// a URL in the given character encoding.
package com.ralnoro.servlet.util;

import java.io.UnsupportedEncodingException;

public final class URLEncoder
{
  private URLEncoder()
  {
  }

  public static String encodeURL(String text, String encoding) throws UnsupportedEncodingException
  {
    return java.net.URLEncoder.encode(text, encoding).replace("+", "%20");
  }
}
