/*
 * Serializable holder for one user's attributes, as returned by the security service's
 * refreshUserAttributes. Every field except the person metadata name has a setter, so a holder can
 * be completed after construction. The five-argument constructor leaves the resolved user id null
 * until setResolvedUserId is called.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.security.client;

import java.io.Serializable;

/**
 Snapshot of a user's metadata, server and currency attributes.
 */

public class UserAttributes implements Serializable
{
  private static final long serialVersionUID = 0x4040;

  private String _personMetadataName;
  private String _resolvedUserId;
  private String _directoryName;
  private String _serverName;
  private String _serverPath;
  private String _currencyCode;
  /**
   * No constructor sets this field, so it stays null until setsastrustCurrCode is called.
   */
  private String _sastrustCurrCode;

  /**
   * Stores every argument as given, with no null checks.
   */
  public UserAttributes( String personMetadataName, String resolvedUserId, String directoryName, 
                         String serverName, String serverPath, String currencyCode )
  {
      _personMetadataName = personMetadataName;
      _resolvedUserId = resolvedUserId;
      _directoryName = directoryName;
      _serverName = serverName;
      _serverPath = serverPath;
      _currencyCode = currencyCode;
  }

  /**
   * The attributes as the table holds them, before the user's login id is resolved.
   */
  public UserAttributes( String personMetadataName, String directoryName, 
                         String serverName, String serverPath, String currencyCode )
  {
      // Delegates with null in the resolved-id slot; every other argument keeps its place, so
      // directoryName lands third in the six-argument form.
      this(personMetadataName, null, directoryName, serverName, serverPath, currencyCode);
  }

  public String getPersonMetadataName()
  {
      return _personMetadataName;
  }

  public void setResolvedUserId(String resolvedUserId)
  {
      _resolvedUserId = resolvedUserId;
  }

  public String getResolvedUserId()
  {
      return  _resolvedUserId;
  }

  public void setDirectoryName(String directoryName)
  {
      _directoryName = directoryName;
  }

  public String getDirectoryName()
  {
      return _directoryName;
  }

  public void setServerName(String serverName)
  {
      _serverName = serverName;
  }

  public String getServerName()
  {
      return _serverName;
  }

  public void setServerPath(String serverPath)
  {
      _serverPath = serverPath;
  }

  public String getServerPath()
  {
      return _serverPath;
  }

  public void setCurrencyCode(String currencyCode)
  {
      _currencyCode = currencyCode;
  }

  public String getCurrencyCode()
  {
      return _currencyCode;
  }

  public String getsastrustCurrCode()
  {
      return _sastrustCurrCode;
  }

  public void setsastrustCurrCode(String currCode)
  {
      _sastrustCurrCode = currCode;
  }

}
