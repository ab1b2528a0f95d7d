// Stand-in for the platform's web about page (com.ralnoro.framework.webapp.util.Acknowledgement): the text of an
// acknowledgement of third-party software, with the address and label of a link to its licence.
package com.ralnoro.framework.webapp.util;

import java.io.Serializable;

public class Acknowledgement implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String text;
  private String url;
  private String urlLabel;

  public Acknowledgement(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return text;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getUrlLabel()
  {
    return urlLabel;
  }

  public void setUrlLabel(String urlLabel)
  {
    this.urlLabel = urlLabel;
  }
}
