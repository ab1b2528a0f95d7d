package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

/**
 * Base interface for Warranty Analysis server-endpoint as provided by an
 * extending service.  This is the base functionality required
 * for all such servers that provide endpoints.
 */
public interface RemoteWarrantyAnalysisApplicationInterface
{
  /**
   * A single asterisk used as a version value. Interface fields are implicitly public, static and
   * final, so this is a shared constant that every implementation sees.
   */
  String MATCH_ANY_JAR_VERSION = "*";

  /**
   * Get the server implementation version
   *
   * @return a String version string
   */
  public String getMidTierImplementationVersion() throws WarrantyException;

  /**
   * Get a list of the official SAS approved locales from the midtier.
   *
   * @return the list of locale objects
   */
  public LocaleList getSASApprovedLocales() throws WarrantyException;

  /**
   * Protocol exchange with the server.
   *
   * @param sessionInfo
   *          current client session info
   * @param clientVersion
   *          the client version
   * @param clientData
   *          an arbitrary object for the implementation to use as it wants.
   *
   * @return Object for general use
   *
   * @throws WarrantyException if any fatal error occurs. 
   */
  public Object ping(SessionInfo sessionInfo, Object clientVersion, Object clientData) throws WarrantyException;

  /**
   * Close an established session for the given server
   *
   * @throws WarrantyException if any fatal error occurs. 
   */
  public void close(SessionInfo sessionInfo) throws WarrantyException;
}
