/*
 * Client-side façade for the remote security service. Each public method fetches the delegate
 * through swaDelegate, forwards the caller's arguments, and returns the delegate's result
 * unchanged, with exceptions passing through unwrapped. Session-scoped calls supply the
 * _sessionInfo field, which is inherited rather than declared here, so callers never pass a
 * session themselves. The server-state checks forward with no session at all. The constructor
 * passes its SessionInfo to the Proxy superclass and may throw WarrantyException from there.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.security.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.rmi.RemoteException;
import java.util.List;

public class SecurityManagerProxy extends Proxy
{
  public SecurityManagerProxy(SessionInfo si)
  throws WarrantyException
  {
    super(si);
  }

  /**
   * Use to properly cast the return value from {@code #getRemoteDelegate()}
   */
  private RemoteSecurityManagerInterface swaDelegate()
  {
    // The delegate is fetched on every call rather than cached, so each forward sees whatever
    // Proxy currently returns. A delegate that does not implement RemoteSecurityManagerInterface
    // fails here with ClassCastException.
    return (RemoteSecurityManagerInterface)getRemoteDelegate();
  }

  /**
   * Empty close hook: this class declares no fields of its own, so there is nothing
   * security-specific to release.
   */
  protected void doClose() { }

  public boolean getQueuingIsInitialized() throws WarrantyException
  {
    return swaDelegate().getQueuingIsInitialized();
  }

  public boolean getServerHasFatalErrors(StringBuffer sbErrorInfo) throws WarrantyException
  {
    // The caller's StringBuffer is passed straight through; the proxy itself neither reads nor
    // clears it.
    return swaDelegate().getServerHasFatalErrors(sbErrorInfo);
  }

  public boolean getLicenseCheckPassed() throws WarrantyException
  {
    return swaDelegate().getLicenseCheckPassed();
  }

  public boolean getEmptyLibraryCheckPassed() throws WarrantyException
  {
    return swaDelegate().getEmptyLibraryCheckPassed();
  }

  public List<IdentityInfo> getGroups() throws WarrantyException
  {
    // The session comes from the inherited _sessionInfo, which gives a no-argument signature
    // unlike the interface's getGroups(SessionInfo).
    return swaDelegate().getGroups(_sessionInfo);
  }

  public String getMultipleCurrencySupportFlag() throws WarrantyException
  {
      return swaDelegate().getMultipleCurrencySupportFlag();
  }

  public String getMultipleReferenceBaseCurrencyCode() throws WarrantyException
  {
      return swaDelegate().getMultipleReferenceBaseCurrencyCode();
  }

  public List<IdentityInfo> getUsers() throws WarrantyException
  {
      return swaDelegate().getUsers(_sessionInfo);
  }

  public UserPrivs getUserPrivileges(String metadataUserName)
    throws WarrantyException
  {
    return swaDelegate().getUserPrivileges(_sessionInfo, metadataUserName);
  }

  public LocaleList getApprovedLocales() throws WarrantyException
  {
    return swaDelegate().getApprovedLocales(_sessionInfo);
  }

  public UserAttributes refreshUserAttributes() throws WarrantyException
  {
      return swaDelegate().refreshUserAttributes(_sessionInfo);
  }

  public UserAttributes refreshUserAttributes(String currencyCode) throws WarrantyException
  {
      return swaDelegate().refreshUserAttributes(_sessionInfo, currencyCode);
  }

  /**
   * Unlike the other methods, this one declares RemoteException to match the interface, so callers
   * handle that checked type instead of WarrantyException.
   */
  public void populateMetadataObjectMirror() throws RemoteException
  {
      swaDelegate().populateMetadataObjectMirror(_sessionInfo);
  }

  public List<CurrencyItem> getAvailableCurrencies() throws WarrantyException
  {
      return swaDelegate().getAvailableCurrencies(_sessionInfo);
  }

  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForDataSelection(ID dataSelectId)   throws WarrantyException
  {
      return swaDelegate().getIdentitiesAndReadAccessPrivsForDataSelection(_sessionInfo, dataSelectId);
  }

  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForAnalyticReport(ID reportId)   throws WarrantyException
  {
      return swaDelegate().getIdentitiesAndReadAccessPrivsForAnalyticReport(_sessionInfo, reportId);
  }

  /**
   * Forwards to the interface variant that takes only the session, not the ID-taking overload
   * above.
   */
  public List<IdentityInfo> getIdentitiesAndReadAccessPrivsForAnalyticReport()   throws WarrantyException
  {
      return swaDelegate().getIdentitiesAndReadAccessPrivsForAnalyticReport(_sessionInfo);
  }

  public void shareDataSelection(ID dataSelectId, List<IdentityInfo> identsToGrantReadPrivs, boolean setSharedFlag)
         throws WarrantyException
  {
      // The ID, identity list and flag are forwarded as given; the proxy does no null or
      // empty-list checks before the remote call.
      swaDelegate().shareDataSelection(_sessionInfo, dataSelectId, identsToGrantReadPrivs, setSharedFlag);
  }

  public void shareReport(ID reportId, List<IdentityInfo> identsToGrantReadPrivs, boolean setSharedFlag)
         throws WarrantyException
  {
      swaDelegate().shareReport(_sessionInfo, reportId, identsToGrantReadPrivs, setSharedFlag);
  }

  public List<IdentityInfo> getDirectMembersOfGroup(IdentityInfo group) throws WarrantyException
  {
      return swaDelegate().getDirectMembersOfGroup(_sessionInfo, group);
  }

  public boolean isAnalysisRunningInJob(ID analysisId)   throws WarrantyException
  {
      return swaDelegate().isAnalysisRunningInJob(_sessionInfo, analysisId);
  }
}
