// Stand-in for the platform's web themes (com.ralnoro.framework.themes.dao.builder.ThemeDocumentHandler): reads
// a theme definition document; the first element with a name attribute names the theme, and the theme comes
// with its right-to-left form.
package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.themes.client.Theme;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ThemeDocumentHandler extends DefaultHandler
{
  private final String uri;
  private Theme theme;

  public ThemeDocumentHandler(String uri)
  {
    this.uri = uri;
  }

  public void startElement(String namespace, String localName, String qName, Attributes attributes)
  {
    String name = attributes.getValue("name");
    if (theme == null && name != null)
      theme = new Theme(name);
  }

  /** The theme and its right-to-left form. */
  public Theme[] getThemeArray()
  {
    return new Theme[] { theme, theme == null ? null : theme.newRightToLeftTheme() };
  }
}
