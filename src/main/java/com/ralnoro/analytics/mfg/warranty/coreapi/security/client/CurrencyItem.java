/*
 * Serializable pairing of a currency code with a display label, plus a current-selection flag that
 * starts false. toString returns the label, so list widgets show the label rather than the code.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.security.client;

import java.io.Serializable;

public class CurrencyItem implements Serializable
{
  private static final long serialVersionUID = 0x4040;

  private String _code;
  private String _label;
  private boolean _isCurrent = false;

  public CurrencyItem(String code, String label)
  {
    _code = code;
    _label = label;
  }

  public void setIsCurrent(boolean set)  { _isCurrent = set; }
  public boolean getIsCurrent()          { return _isCurrent;}
  public String getCode()                { return _code;}
  public String getLabel()               { return _label;}

  public String toString()
  {
    return _label;
  }
}
