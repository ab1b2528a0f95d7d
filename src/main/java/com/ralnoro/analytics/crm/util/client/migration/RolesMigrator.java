/*
 * Moves two marketing roles onto new parent groups and grants them Execute on lists of capability
 * objects in the metadata server. startMigration calls migrateCapabilities, which sets up platform
 * services, stores the metadata server in _omiServer, then looks up four roles through getRole and
 * searches capabilities through MyFilter. _omiServer is shared state: getRole reads it, so it must
 * be assigned before any role lookup. Checked failures inside migrateCapabilities and anything
 * else reaching startMigration go to the UtilityLog instead of propagating.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.metadata.remote.ApplicationAction;
import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Authorization;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

class RolesMigrator extends Utilities{
   
   private Connection _connection = null;
   /**
    * Stays null until migrateCapabilities assigns it; getRole and both capability searches depend
    * on it being set first.
    */
   private MetadataServerInterface _omiServer = null;
   private UtilityLog _logger = null;
   
   /**
    * ActionIdentifier values granted to the advanced role: six extra identifiers followed by every
    * entry of noviceCaps in the same order.
    */
   private static String[] advancedCaps = {
      "MAAllowAdvancedNode",
      "MAProcessCode",
      "MAScheduleCampaign",
      "MAExecuteCampaign",
      "MAApproveCampaign",
      "MAMarkForDeployment",
      "MAUseResponseDefinitionsPlugin",
      "MAUseCustomDetailsGroupPlugin",
      "MAUseCustomDetailsTagPlugin",
      "MAUseSelectionCampaignDefinitionPlugin",
      "MAUseCampaignGroupDefinitionsPlugin",
      "MAUseManageExportDefinitionsPlugin",
      "MAUseSeedsPlugin",
      "MAUseCommunicationDefinitionsPlugin",
      "MAUseSelectionDiagramToolsPlugin",
      "MAUseDecisionCampaignDefinitionPlugin",
      "MAUseReplyDefinitionsPlugin",
      "MAUseDecisionDiagramToolsPlugin",
      "MAUseIdentifiersPlugin",
      "MAUseGlobalVariablesPlugin",
      "MAUseEventsPlugin",
      "MAUseProcessesPlugin",
      "MAUseModelsPlugin",
      "MAUseChannelsPlugin",
      "MAUseEnvironmentSettingsPlugin",
      "MAUseInformationMapMetadataPlugin",
      "MAUseCampaignUtilitiesPlugin",
      "MAUseBusinessContextsPlugin",
      "MAUseUserSessionsPlugin",
      "MAUseOptimizationPlugin",
      "MAUseSASDigitalMarketingPlugin",
      "MAUseObjectCleanupPlugin"      
   };
     
   /**
    * ActionIdentifier values granted to the novice role; each one also appears in advancedCaps.
    */
   private static String[] noviceCaps = {
      "MAUseResponseDefinitionsPlugin",
      "MAUseCustomDetailsGroupPlugin",
      "MAUseCustomDetailsTagPlugin",
      "MAUseSelectionCampaignDefinitionPlugin",
      "MAUseCampaignGroupDefinitionsPlugin",
      "MAUseManageExportDefinitionsPlugin",
      "MAUseSeedsPlugin",
      "MAUseCommunicationDefinitionsPlugin",
      "MAUseSelectionDiagramToolsPlugin",
      "MAUseDecisionCampaignDefinitionPlugin",
      "MAUseReplyDefinitionsPlugin",
      "MAUseDecisionDiagramToolsPlugin",
      "MAUseIdentifiersPlugin",
      "MAUseGlobalVariablesPlugin",
      "MAUseEventsPlugin",
      "MAUseProcessesPlugin",
      "MAUseModelsPlugin",
      "MAUseChannelsPlugin",
      "MAUseEnvironmentSettingsPlugin",
      "MAUseInformationMapMetadataPlugin",
      "MAUseCampaignUtilitiesPlugin",
      "MAUseBusinessContextsPlugin",
      "MAUseUserSessionsPlugin",
      "MAUseOptimizationPlugin",
      "MAUseSASDigitalMarketingPlugin",
      "MAUseObjectCleanupPlugin"      
   };

   /**
    * Builds a connection and a log file with fixed values and runs the whole migration once.
    */
   public static void main(String[] args)
   {
      Connection c = new Connection("metadata-host.example", "8561", "sasadm", "<password>", "DefaultAuth", true);
      RolesMigrator m = new RolesMigrator(c, new UtilityLog("C:\\ExtensionMigration.Log"));
      m.startMigration();
   }
   
   public RolesMigrator(Connection connection, UtilityLog logger)
   {
      _connection = connection;
      _logger = logger;
   }
   
   /**
    * Catching Exception also covers unchecked failures, such as getRole finding no match, which
    * migrateCapabilities' own catch list does not handle.
    */
   public void startMigration()
   {
      try
      {
         migrateCapabilities(_connection, _logger);
      }
      catch (Exception e)
      {
         _logger.logException(e);
      }
   }
    
   private void migrateCapabilities(Connection conn, UtilityLog logger)
   {
      try
      {      
         // Platform services and the user context must be ready before getMetadataServer can
         // return the server used by every later step.
         conn.setupPlatformServicesLocal();
         UserContextInterface user = conn.newUser();
         setupRepos(user);
      
         _omiServer = getMetadataServer( user );
         
         IdentityGroup noviceOMRRole = getRole("MarketingAutomationNoviceUser");
         IdentityGroup advOMRRole = getRole("MarketingAutomationAdvancedUser");
         IdentityGroup usageOMRRole = getRole("Customer Intelligence: Usage");
         IdentityGroup usageSASMCRole = getRole("Management Console: Advanced");
         
         // Clearing before adding replaces the role's parent groups rather than extending them;
         // updateMetadataAll then writes the change back, so this runs even if a later grant
         // fails.
         noviceOMRRole.getIdentityGroups().clear();
         noviceOMRRole.getIdentityGroups().add(usageOMRRole);
         noviceOMRRole.getIdentityGroups().add(usageSASMCRole);
         noviceOMRRole.updateMetadataAll();
         
         advOMRRole.getIdentityGroups().clear();
         advOMRRole.getIdentityGroups().add(usageOMRRole);
         advOMRRole.getIdentityGroups().add(usageSASMCRole);
         advOMRRole.updateMetadataAll();
                  
         //grant the novice capabilities to the Novice role
         FilterInterface capFilter = new MyFilter("ApplicationAction", "ActionIdentifier", noviceCaps);
         // The filter's XMLSelect string makes the server return every ApplicationAction whose
         // ActionIdentifier is in noviceCaps.
         List<Metadata> capabilities = _omiServer.search(capFilter);
            
         List<Authorization> authorizations = new ArrayList<Authorization>();
         // One grant of Execute to the novice role, built once and applied to each returned
         // capability.
         Authorization auth = new Authorization("IdentityGroup", noviceOMRRole.getName(), "Execute", 1, "Grant", "");
         authorizations.add(auth);
            
         for (Metadata capability : capabilities)
         {
            ApplicationAction appAction = (ApplicationAction)capability.getRepositoryEntity();
            
            // The resource name joins the object's metadata type and id, giving the form
            // OMSOBJ:type/id that setAuthorizationsOnObj takes.
            String resource = MessageFormat.format("OMSOBJ:{0}/{1}"
                                                  ,appAction.getCMetadataType()
                                                  ,appAction.getId());
            _omiServer.setAuthorizationsOnObj(resource, authorizations, 0);
         }
         
         //repeat for Adv role.
         capFilter = new MyFilter("ApplicationAction", "ActionIdentifier", advancedCaps);
         capabilities = _omiServer.search(capFilter);  
         authorizations = new ArrayList<Authorization>();
         auth = new Authorization("IdentityGroup", advOMRRole.getName(), "Execute", 1, "Grant", "");
         authorizations.add(auth);
            
         for (Metadata capability : capabilities)
         {
            ApplicationAction appAction = (ApplicationAction)capability.getRepositoryEntity();
            
            String resource = MessageFormat.format("OMSOBJ:{0}/{1}"
                                                  ,appAction.getCMetadataType()
                                                  ,appAction.getId());
            _omiServer.setAuthorizationsOnObj(resource, authorizations, 0);
         }         
      }
      catch (ServiceException e)
      {
         _logger.logException(e);
      }
      catch (RemoteException e)
      {
         _logger.logException(e);
      }
      catch (ApplicationException e)
      {
         _logger.logException(e);
      }
      catch (MdException e)
      {
         _logger.logException(e);
      }
   }
   
   /**
    * Finds an IdentityGroup whose Name matches roleName and takes the first result as a
    * RoleInterface; an empty result makes get(0) throw IndexOutOfBoundsException, which only
    * startMigration catches.
    */
   private IdentityGroup getRole(String roleName) throws ServiceException, RemoteException 
   {
      Filter filter = new Filter("Name", 0, roleName);
      filter.setType("IdentityGroup");
      List groups = _omiServer.search(filter);
      RoleInterface role = (RoleInterface) groups.get(0);
      IdentityGroup rv = (IdentityGroup)role.getRepositoryEntity();

      return rv;
   }
   
   /**
    * A Filter that hands the server a prebuilt XMLSelect string and type in place of the base
    * Filter's own criteria.
    */
   public class MyFilter extends Filter
   {
      private static final long serialVersionUID = 1L;
      private String _xmlSelect;
      private String _type;

      public MyFilter(String type, String xmlSelect)
      {
          this._type = type;
          this._xmlSelect = xmlSelect;
      }

      public MyFilter(String type, String attribute, String... values)
      {
         this._type = type;
         
         _xmlSelect = "<XMLSelect search=\"";
         for (int i = 0; i < values.length; i++)
         {
            _xmlSelect = _xmlSelect + "@" + attribute + "='" + values[i] + "'";
            if (i < values.length - 1){
               _xmlSelect = _xmlSelect + " or ";
            }
         }
         _xmlSelect = _xmlSelect+"\"/>";
      }

      /**
       * Fixed flag value passed to the server with every search made through this filter.
       */
      public int getOMRFlags()
      {
         return 644;
      }

      public String getXMLSelectString()
      {
         return this._xmlSelect;
      }

      public String getOMRType()
      {
         return this._type;
      }

      /**
       * An empty template, so the search returns no extra attribute or association detail beyond
       * what the flags request.
       */
      public String getOMRTemplate()
      {
         return "";
      }
   }
   
}
