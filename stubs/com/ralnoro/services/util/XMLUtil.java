// Stand-in for the platform's XML helpers (com.ralnoro.services.util.XMLUtil).
package com.ralnoro.services.util;

public class XMLUtil
{
  /** The text with the XML special characters written as entities. */
  public static String normalize(String text)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
