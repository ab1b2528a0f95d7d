package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceLocator;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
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
 * DefaultSessionHelper implements SessionHelper.
 */
public class DefaultSessionHelper extends MvaBridge implements SessionHelper {
   /** Identity filter table. */
   public final static String IDENTITY_FILTER = "identity_filter.sas7bdat";
   
   /** Path separator constant. */
   public final static String PATH_SEPARATOR = "path.separator";
   
   /** ResourceLocator for finding resource information. */
   private ResourceLocator _resourceLocator;
   
   /** ConfigurationResolver. */
   private ConfigurationResolver _configurationResolver;
   
   /** IdentityInformationService for determining a SAS user. */
   private IdentityInformationService _identityInfoService;
   
   /**
    * Constructs the identity string for the resolved user.
    * The identity string consists of the UserID and domain, and any
    * custom groups they are a member of.
    * 
    * @param session RiskSession containing information about the user.
    * @return String The identity string.
    * 
    * @throws Exception if an error occurs.
    */
   private String fetchIdentityString(RiskSession session) throws Exception {
      // The resolved user is always the first entry, so the username leads the identity string.
      List<String> identityList = new ArrayList<String>();
      
      // Add the UserID and domain (SAS domain, not Windows Domain)
      String username = FoundationHelper.getResolvedUserid(session);
      identityList.add(username);
      
      // Any Exception in this block is swallowed. The result is the username plus whatever groups
      // were added before the failure. A null locator or identity service ends up here too.
      try {
         // Try to find the identity filter dataset.  
         // If it is not found, this logic is skipped
         ResourceInfo filterInfo = _resourceLocator.getResource(
            session, DefaultSessionHelper.IDENTITY_FILTER, ResourceType.FILTER);
         // The path must end with the file name. For example, "/data/f/identity_filter.sas7bdat"
         // minus "identity_filter.sas7bdat" gives "/data/f/", which is passed as PATH.
         String path = filterInfo.getPath();
         String name = filterInfo.getName();
         
         // Get the library (trim the file name from the path)
         path = path.substring(0, path.length() - name.length());
         
         // Setup the args for the macro call
         Map<String, Object> args = new HashMap<String, Object>();
         args.put("PATH", path);
         // TABLE is the data set name without its extension, e.g. "identity_filter".
         args.put("TABLE", filterInfo.getNameNoExtension());

         // Run the identity retriever to get the table
         List<Map<String, Object>> identities = this.executeWithTableResult(
            session, "identityRetriever", args);
         
         // Get the groups/roles information for the user
         Set<Group> groups = _identityInfoService.getGroupsForUser(username);
         // Groups are matched by display name, not by id, so a renamed group no longer matches the
         // table.
         List<String> groupNames = new ArrayList<String>();
         Iterator<Group> iter = groups.iterator();
         while (iter.hasNext()) {
            Group g = iter.next();
            groupNames.add(g.getDisplayName());
         }

         // Find the custom groups in the data
         for (Map<String, Object> identityMap : identities) {
            // A non-String identity value throws ClassCastException, which falls back through the
            // catch below.
            String groupName = (String)identityMap.get("identity");
            // Only groups that are both in the table and held by the user are added, in table row
            // order. A row repeated in the table adds the group twice.
            if (groupNames.contains(groupName)) {
               identityList.add(groupName);
            }
         }
      }
      catch (Exception e) {
         // fall back to using just the username
      }

      // Build the identity string from the list
      StringBuffer buf = new StringBuffer();
      for (String identity : identityList) {
         // Scrub the string for SAS
         identity = StringUtil.getStringForSASMacro(identity);
         // Each identity is quoted and followed by a space. For example, "u1" and "grpA" give
         // "'u1' 'grpA' ", and trim removes the last space.
         buf.append("'").append(identity).append("' ");
      }
      
      return buf.toString().trim();
   }
   
   /**
    * Gets the identity string for the resolved user.
    * the identity string consists of the UserID and domain, and any
    * custom groups they are a member of.
    * The string is comprised of a space separated list of identities, with each
    * value inside single quotes.
    * The string is ready to use as part of a macro invocation.
    * 
    * @param session RiskSession containing information about the user.
    * @return String The identity string.
    * 
    * @throws Exception if an error occurs.
    */
   public String getIdentityString(RiskSession session) throws Exception {
      // Not cached - built anew on every call
      return fetchIdentityString(session);
   }

   /**
    * Sets the ResourceLocator.
    * 
    * @param locator ResourceLocator for locating resource information.
    */   
   public void setResourceLocator(ResourceLocator locator) {
      // Without a locator, the filter lookup fails and identity strings hold only the username.
      _resourceLocator = locator;
   }
   
   /**
    * Set the IdentityInformationService for reading Identities.
    * 
    * @param identityInformationService IdentityInformationService
    */
   public void setIdentityInformationService(IdentityInformationService identityInformationService) {
      // Without this service, group lookup fails and identity strings hold only the username.
      _identityInfoService = identityInformationService;
   }

   /**
    * Sets the ConfigurationResolver to use for grabbing default configuration
    * information.
    * 
    * @param resolver ConfigurationResolver.
    */
   public void setConfigurationResolver(ConfigurationResolver resolver) {
      _configurationResolver = resolver;
   }   

   /**
    * Gets the configuration this session is using.
    *
    * @return A Properties object for this session, or the
    * default configuration if this session has not set one.
    */
   public Properties getConfiguration(RiskSession session) throws Exception {
      // The session's own configuration wins. The resolver supplies the default when none is set.
      return SessionUtil.getConfiguration(session, _configurationResolver);
   }
}
