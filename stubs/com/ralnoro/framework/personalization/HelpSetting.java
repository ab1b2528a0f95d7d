// Stand-in for the platform's user preferences (com.ralnoro.framework.personalization.HelpSetting): whether the
// quick help of the web pages is shown (ON) or not (OFF), by its key.
package com.ralnoro.framework.personalization;

import java.io.Serializable;

public final class HelpSetting implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final HelpSetting ON = new HelpSetting("on");
  public static final HelpSetting OFF = new HelpSetting("off");

  private final String key;

  private HelpSetting(String key)
  {
    this.key = key;
  }

  public String getKey()
  {
    return key;
  }

  @Override
  public String toString()
  {
    return key;
  }
}
