package com.ralnoro.framework.webapp.forms;

import java.io.Serializable;

/**
 * A page of a wizard: its name (the action's command key), the label that the wizard shows for it, and
 * the URL of its view.
 */
public class WizardPage implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final String label;
  private final String url;

  public WizardPage(String name, String label, String url)
  {
    this.name = name;
    this.label = label;
    this.url = url;
  }

  public String getName()
  {
    return this.name;
  }

  public String getLabel()
  {
    return this.label;
  }

  public String getUrl()
  {
    return this.url;
  }
}
