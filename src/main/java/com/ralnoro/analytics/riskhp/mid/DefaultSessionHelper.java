package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.WorkspaceBasedResourceLocator;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.analytics.riskhp.mid.utils.StringUtil;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.config.ConfigurationResolver;
import com.ralnoro.risk.common.foundation.FoundationHelper;
import com.ralnoro.risk.common.mva.MvaBridge;
import com.ralnoro.svcs.identity.client.Group;
import com.ralnoro.svcs.identity.client.IdentityInformationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Default implementation of {@link SessionHelper}. Uses a configuration
 * resolver, a resource locator and an IdentityInformationService object to
 * look up the identity filter and other tables.
 */
public class DefaultSessionHelper extends MvaBridge implements SessionHelper {

  // static
  public static final String RISK_FACTOR_HISTORY = "risk_factor_history.sas7bdat";

  /**
   * File names that the resource locator resolves for the FILTER and RF_HISTORY_DIR resource
   * types.
   */
  public static final String IDENTITY_FILTER = "identity_filter.sas7bdat";

  public static final String PATH_SEPARATOR = "path.separator";
  
  // The resource locator
  private ResourceLocator _resourceLocator;

  // The configuration resolver supplies the configuration properties.
  private ConfigurationResolver _configurationResolver;

  // The IdentityInformationService enables identity lookup.
  private IdentityInformationService _identityInfoService;

  /**
   * Fetch identities from the identity filter utilized for the HostPort
   * security. The resolved user id is always included. The identity filter
   * table is queried using a macro, and identities from it that are groups of
   * the user in the identity service are added. The result is a space
   * separated list of quoted identities.
   * 
   * @param session
   * @return String Identities
   * @throws Exception
   */
  private String fetchIdentityString(final RiskSession session) throws Exception {
    // The resolved user id is always the first entry. A group is added only if it is listed in the
    // filter table and is also one of the user's groups in the identity service.
    List<String> identityList = new ArrayList<String>();
    
    //User Id
    String username = FoundationHelper.getResolvedUserid(session);
    identityList.add(username);

    /*
     * Filter for identities for the user. try getting information from Identity
     * filter.
     */
    try {
      //Get filter info object.
      ResourceInfo filterInfo = getIdentityFilterInfo(session, null);
      // Any failure in this block, including a null filterInfo, a failed macro or a failed group
      // query, is swallowed. The result is then just the quoted user id.
      String path = filterInfo.getPath();
      String name = filterInfo.getName();
      
      //Compute path
      path = path.substring(0, path.length() - name.length());

      Map<String, Object> args = new HashMap<String, Object>();
      args.put("PATH", path);
      args.put("TABLE", filterInfo.getNameNoExtension());

      //Identity retriever
      List<Map<String, Object>> identities = executeWithTableResult(session,
                                                                    "identityRetriever",
                                                                    args);

      //Query identity service for group names
      Set<Group> groups = _identityInfoService.getGroupsForUser(username);
      
      //Create list of group names.
      List<String> groupNames = new ArrayList<String>();
      // Group display names are compared with exact, case-sensitive String equality.
      Iterator<Group> iter = groups.iterator();
      while(iter.hasNext())
        groupNames.add(iter.next().getDisplayName());

      for (Map<String, Object> identityMap : identities) {
        String groupName = (String) identityMap.get("identity");
        if (groupNames.contains(groupName)) {
          identityList.add(groupName);
        }
      }
    } catch (Exception ex) {
      // filter table not available
    }

    // Build a space separated list of the identities
    StringBuffer buf = new StringBuffer();
    for (String identity : identityList) {
      // Each identity is escaped for the macro and single-quoted. User "u1" in group "G" gives
      // "'u1' 'G'". Groups listed twice in the table appear twice.
      identity = StringUtil.getStringForSASMacro(identity);
      buf.append("'").append(identity).append("' ");
    }
    return buf.toString().trim();
  }

  /**
   * Fetch identities as above, locating the identity filter using the given
   * application and workgroup parameters.
   * 
   * @param session
   * @param parms
   * 
   * @return String Identities
   * @throws Exception
   */
  private String fetchIdentityString(RiskSession session,
      Map<String, Object> parms) throws Exception {
    List<String> identityList = new ArrayList<String>();

    //User Id
    String username = FoundationHelper.getResolvedUserid(session);
    identityList.add(username);

    // Filter for identities for the user. try getting information from Identity
    // filter.
    try {

      // Unlike the other overload, the filter is looked up by application and workgroup, with a
      // fallback to the Public workgroup.
      ResourceInfo filterInfo = getIdentityFilterInfo(session, parms);
      String path = filterInfo.getPath();
      String name = filterInfo.getName();
      
      path = path.substring(0, path.length() - name.length());

      Map<String, Object> args = new HashMap<String, Object>();
      args.put("PATH", path);
      args.put("TABLE", filterInfo.getNameNoExtension());

      List<Map<String, Object>> identities = executeWithTableResult(session,
                                                                    "identityRetriever",
                                                                    args);

      //Query identity service for group names
      Set<Group> groups = _identityInfoService.getGroupsForUser(username);
      
      //Create list of group names.
      List<String> groupNames = new ArrayList<String>();
      Iterator<Group> iter = groups.iterator();
      while(iter.hasNext())
        groupNames.add(iter.next().getDisplayName());

      for (Map<String, Object> identityMap : identities) {
        String groupName = (String) identityMap.get("identity");
        if (groupNames.contains(groupName)) {
          identityList.add(groupName);
        }
      }
    } catch (Exception ex) {
      // filter table not available
    }

    // Build a space separated list of the identities
    StringBuffer buf = new StringBuffer();
    for (String identity : identityList) {
      identity = StringUtil.getStringForSASMacro(identity);
      buf.append("'").append(identity).append("' ");
    }
    return buf.toString().trim();
  }

  /**
   * Get the location of the Identity Filter
   * 
   * @param session
   *          The webkit risk session that is connected to a web user
   * @return the location of the Identity Filter file
   * @throws Exception
   *           if the Identity Filter has not been defined for this user
   *           session.
   */
  private ResourceInfo getIdentityFilterInfo(RiskSession session,
                                                  Map<String, Object> parms) throws Exception {
    ResourceInfo filterInfo = null;

    //If parms are not passed
    if (parms == null) {
      // A null parms uses the plain locator lookup. Otherwise the locator must be a
      // WorkspaceBasedResourceLocator for the casts below.
      filterInfo = _resourceLocator.getResource(session,
                                                IDENTITY_FILTER,
                                                ResourceType.FILTER);

      return filterInfo;
    }

    // read parms corresponding to application and workgroup.
    String application = (String)parms.get("application");
    String workGroup = (String)parms.get("workGroup");

    try {
      // Look for filter in requested workgroup.
      filterInfo = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(session,
                                                                                 IDENTITY_FILTER,
                                                                                 parms,
                                                                                 ResourceType.FILTER);

      //If filter info is null and we have a non-public workgroup.
      if (filterInfo == null) {
        // The fallback to "Public" happens only when a non-empty workgroup other than Public (any
        // case) was requested. Otherwise a null result is returned as is.
        if (workGroup != null && workGroup.length() > 0) {
          // Public workgroup.
          if (!workGroup.equalsIgnoreCase("Public")) {
            // Look for filter in public workgroup if filter was not found in
            // non-public requested workgroup.
            workGroup = "Public";

            Map<String, Object> publicParms = new HashMap<String, Object>();

            publicParms.put("application", application);

            // Public parms.
            publicParms.put("workGroup", workGroup);

            // Fetch filer from public parms.
            filterInfo = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(session,
                                                                                       IDENTITY_FILTER,
                                                                                       publicParms,
                                                                                       ResourceType.FILTER);
          }
        }
      }
    } catch (Exception e) { // Catch the exception.
      // The same Public fallback applies when the first lookup throws. An exception from the
      // Public lookup propagates to the caller.
      if (workGroup != null && workGroup.length() > 0) { // Not null and not
                                                         // empty.
        // Public workgroup.
        if (!workGroup.equalsIgnoreCase("Public")) {
          // Look for filter in public workgroup if filter was not found in
          // non-public requested workgroup.
          workGroup = "Public";

          Map<String, Object> publicParms = new HashMap<String, Object>();

          publicParms.put("application", application);

          // Public parms.
          publicParms.put("workGroup", workGroup);

          // Fetch filer from public parms.
          filterInfo = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(session,
                                                                                     IDENTITY_FILTER,
                                                                                     publicParms,
                                                                                     ResourceType.FILTER);
        }
      }
    }

    return filterInfo;
  }


  /**
   * Get the location of the risk factor history
   * 
   * @param session
   *          The webkit risk session that is connected to a web user
   * @param parms
   *          application and workgroup parameters
   * @return the location of the risk factor history, or null if it cannot be
   *         found
   * @throws Exception
   */
  private ResourceInfo getRFHistoryInfo(RiskSession session, Map<String, Object> parms) throws Exception {
    ResourceInfo historyInfo = null;
    
    String application = null;
    String workGroup = null;
    
    // A null parms is passed to the locator unchanged. There is no Public fallback for the history
    // file.
    if (parms != null) {
      // read parms corresponding to application and workgroup.
      application = (String)parms.get("application");
      workGroup = (String)parms.get("workGroup");
    }
    
    // Any lookup failure yields null instead of an exception.
    try {
    // Look for risk factor history in requested workgroup.
    historyInfo = ((WorkspaceBasedResourceLocator)_resourceLocator).getResource(session,
                                                                                RISK_FACTOR_HISTORY,
                                                                                parms,
                                                                                ResourceType.RF_HISTORY_DIR);
    } catch (Exception ex) {
      // risk factor history not available
    }
    return historyInfo;
  }


  /**
   * Get the user identities for the Host/Port security.
   * 
   * @param session
   *          The webkit risk session that is connected to a web user
   * @return The identities
   * @throws Exception
   *           when the user identities cannot be determined
   */
  public String getIdentityString(RiskSession session) throws Exception {
    return fetchIdentityString(session);
  }

  public String getIdentityString(RiskSession session,
      Map<String, Object> parms) throws Exception {
    return fetchIdentityString(session, parms);
  }

  public ResourceInfo getRFHistory(RiskSession session, Map<String, Object> parms) throws Exception {
    return getRFHistoryInfo(session, parms);
  }


  /**
   * Set the resource locator to find files in the
   * file system.
   * 
   * @param locator Resource locator
   */
  public void setResourceLocator(ResourceLocator locator) {
    _resourceLocator = locator;
  }

  public void setIdentityInformationService(IdentityInformationService identityInformationService) {
    _identityInfoService = identityInformationService;
  }

  /**
   * Set the configuration resolver.
   * 
   * @param resolver ConfigurationResolver object
   */
  public void setConfigurationResolver(ConfigurationResolver resolver) {
    _configurationResolver = resolver;
  }

  /**
   * Get the entire set of properties defined in properties configuration file.
   * 
   * @return A java.util.Properties object that contains the properties info.
   * @param session
   *          risk session
   * @exception Exception
   *              i/o problems
   */
  public Properties getConfiguration(RiskSession session) throws Exception {
    // Built from the injected configuration resolver, so setConfigurationResolver must have been
    // called first.
    return SessionUtil.getConfiguration(session, _configurationResolver);
  }

  /**
   * @see com.ralnoro.analytics.riskhp.mid.SessionHelper#getSoftwareComponentProperties(java.lang.String)
   */
  public Properties getSoftwareComponentProperties(String swcName)
      throws Exception {
    return SessionUtil.getSoftwareComponentProperties(swcName, _configurationResolver);
  }
}
