/*
 * Declares the security operations that SecurityManagerProxy reaches by casting its delegate to
 * this type. The server-state and currency-setting queries take no session. Every per-user,
 * identity, sharing and job call takes a SessionInfo as its first argument. CurrencyItem and
 * UserAttributes, both returned here, implement Serializable. Failures surface as
 * WarrantyException, except populateMetadataObjectMirror, which declares RemoteException instead.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.security.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.rmi.RemoteException;
import java.util.List;

public interface RemoteSecurityManagerInterface
{
  public boolean getQueuingIsInitialized() throws WarrantyException;

  public boolean getServerHasFatalErrors(StringBuffer sbErrorInfo) throws WarrantyException;

  public boolean getLicenseCheckPassed() throws WarrantyException;

  public boolean getEmptyLibraryCheckPassed() throws WarrantyException;

  public UserPrivs getUserPrivileges(SessionInfo si, String metadataUserName)
    throws WarrantyException;

  public LocaleList getApprovedLocales(SessionInfo si)
    throws WarrantyException;

  public UserAttributes refreshUserAttributes(SessionInfo si) throws WarrantyException;

  public void populateMetadataObjectMirror(SessionInfo si)
      throws RemoteException;

  /**
   * Overload of refreshUserAttributes that also carries a currency code; the proxy exposes it as
   * refreshUserAttributes(String).
   */
  public UserAttributes refreshUserAttributes(SessionInfo si, String currencyCode) throws WarrantyException;
  public List<CurrencyItem> getAvailableCurrencies(SessionInfo si) throws WarrantyException;
  public String getMultipleCurrencySupportFlag() throws WarrantyException;
  public String getMultipleReferenceBaseCurrencyCode() throws WarrantyException;

  public List<IdentityInfo> getGroups(SessionInfo si) throws WarrantyException;

  public List<IdentityInfo> getUsers(SessionInfo si) throws WarrantyException;

  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForDataSelection(SessionInfo si,  ID dataSelectId) throws WarrantyException;
  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo si,  ID reportId) throws WarrantyException;
  /**
   * Variant without a report ID; the proxy's no-argument overload forwards to this one with only
   * the session.
   */
  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo si) throws WarrantyException;
  /**
   * The identity list and setSharedFlag travel together; shareReport below takes the same three
   * arguments for a report ID instead of a data selection ID.
   */
  public void shareDataSelection(SessionInfo si, ID dataSelectId, List<IdentityInfo> identsToGrantReadPrivs, boolean setSharedFlag) throws WarrantyException;
  public void shareReport(SessionInfo si, ID reportId, List<IdentityInfo> identsToGrantReadPrivs, boolean setSharedFlag) throws WarrantyException;
  public List<IdentityInfo> getDirectMembersOfGroup(SessionInfo si, IdentityInfo group) throws WarrantyException;
  public boolean isAnalysisRunningInJob(SessionInfo si,  ID analysisId) throws WarrantyException;
}
