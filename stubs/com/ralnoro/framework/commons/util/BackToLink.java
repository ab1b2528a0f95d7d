// Stand-in for the platform's web navigation (com.ralnoro.framework.commons.util.BackToLink): a page to go back to,
// with its label and address.
package com.ralnoro.framework.commons.util;

import java.io.Serializable;

public class BackToLink implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String label;
  private final String url;

  public BackToLink(String label, String url)
  {
    this.label = label;
    this.url = url;
  }

  public String getLabel()
  {
    return label;
  }

  public String getUrl()
  {
    return url;
  }
}
