/*
 * Adjusts the plugin XML document read by the parent reader before it is handed on. readPluginXml
 * reads the document and then takes one of two paths. When application initialization recorded an
 * error, it strips every plugin except the admin and init-failure ones. Otherwise it looks for a
 * TAGS fact to decide whether stability monitoring can be shown.
 * updateCanAccessStabilityMonitoring then writes string flags onto specific contribution elements,
 * and the result goes through getContributingPluginContributions. The canAccessStabilityMonitoring
 * field is shared with isAuthorized, which uses it to refuse the stability-monitoring
 * contribution.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.init.PAMApplicationInitializer;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.services.DataSelectionDefinitionService;
import com.ralnoro.analytics.mfg.pam.services.UtilityService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.plugin.reader.impl.EmbeddedPluginXmlReader;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Custom PAM plugin Xml resolver
 */
public class PAMEmbeddedPluginXmlReader extends EmbeddedPluginXmlReader {

  /**
   * Ids matched against the id attribute of plugin elements; PAM_FAILED_ID is also matched as a
   * contribution id inside its own plugin.
   */
  public static final String ADMIN_PLUGIN_ID = "com.ralnoro.analytics.mfg.pam.admin.factory.ContributionFactory";
  public static final String REPORTING_PLUGIN_ID = "com.ralnoro.analytics.mfg.pam.reporting.factory.ContributionFactory";
  public static final String PAM_FAILED_ID = "pam.initialization.failed";

  public static final String PAMDTO_LIB_ID = "pamdtolibraryPlugin";

  //plugin contribution id
  public static final String STABILITY_MONITORING_PLUGIN_ID = "pammystabilitymonitoringcategory";
  public static final String STABILITY_MONITORING_ADMIN_PLUGIN_ID = "pamadministratorcategorygroup";
  public static final String MAINTENANCE_ANALYSIS_CAT_GROUP = "pammaintenanceanalysiscategorygroup";

  public DataSelectionDefinitionService getDataSelectionService() {
    return dataSelectionService;
  }

  public void setDataSelectionService(
      DataSelectionDefinitionService dataSelectionService) {
    this.dataSelectionService = dataSelectionService;
  }

  private static final String SM_ATTRIBUTE = "tagsConfigured";
  
  private static final String INIT_FAIL_ATTRIBUTE = "initFailed";
  
  private static final String ADMIN_USER_ATTRIBUTE = "isAdmin";

  /**
   * Once set true it is never reset, so the fact lookup runs only until a TAGS fact is found;
   * while it stays false, each readPluginXml call repeats the lookup.
   */
  private boolean canAccessStabilityMonitoring = false;
  private DataSelectionDefinitionService dataSelectionService;
  private MfgCommonsLogger logger = LoggerUtil.getLogger(
    PAMEmbeddedPluginXmlReader.class);
  private UtilityService utilityService;

  public void setUtilityService(UtilityService utilityService){
    this.utilityService = utilityService;
  }

  public UtilityService getUtilityService(){
    return utilityService;
  }
  
  @Override
  public Document readPluginXml() throws MfgCommonsException {
    Document pluginDoc = super.readPluginXml();

    // if PAM fails to initialize correctly the end user is limited to administraion only, so 
    // in order to simplify the PAM UI delete non admin plugins known to PAM
    if (PAMApplicationInitializer.getInitializationError() != null){
      filterNonAdminPlugin(pluginDoc);
      
      // flag on Administrator that PAM was unable to initialize
      updateCanAccessStabilityMonitoring(pluginDoc, false);
    } else {
      // add in extra props used to hide data driven project plugins that are depend upon data setup.
      if (!canAccessStabilityMonitoring){
        // A PAMException leaves the flag false, so stability monitoring stays hidden and the
        // lookup is retried on the next read.
        try {
          List<FactItem> factItems = dataSelectionService.getFacts();
          for (FactItem factItem : factItems) {
            // The first fact with table code TAGS is enough to grant access, and the loop stops
            // there.
            if (factItem.getFactTableCode().equals("TAGS")){
              canAccessStabilityMonitoring = true;
              break;
            }
          }
        } catch (PAMException e) {
          e.printStackTrace();
        }
      }
      updateCanAccessStabilityMonitoring(pluginDoc, canAccessStabilityMonitoring);
    }

    // Stays null when no utility service was injected, and null is what gets passed on.
    List<String> authorizedActions = null;
    if (utilityService != null){
      authorizedActions = utilityService.getCapabilitiesOfLoggedinUser();
    }

    // PAMDTO plugin info is not consumed here
    boolean consumePAMDTOInfo = false;

    return getContributingPluginContributions(pluginDoc, authorizedActions, consumePAMDTOInfo);
  }

  /**
   * Writes flags as the strings "true" or "false" and removes nothing. In the admin and reporting
   * plugins, the administrator group or maintenance-analysis group contribution gets
   * tagsConfigured and initFailed. The init-failure contribution gets initFailed, isAdmin and, for
   * an admin, a replaced labelKey. Any other plugin is only logged.
   */
  private void updateCanAccessStabilityMonitoring(Document pluginDoc, boolean canAccessSM ){
    NodeList pluginNodes = pluginDoc.getElementsByTagName("plugin");
    if (pluginNodes != null) {
      for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
        Element e = (Element) pluginNodes.item(i);
        String id = e.getAttribute("id");
        logger.info("plugin id to be filtered " + id);

        if (ADMIN_PLUGIN_ID.equals(id)||REPORTING_PLUGIN_ID.equals(id)) {
          NodeList contributionNodes = e.getElementsByTagName("contribution");
          // Scanning from the end with a break means only the last matching contribution in each
          // plugin receives the flags.
          for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
            Element ce = (Element) contributionNodes.item(j);
            String cid = ce.getAttribute("id");
            if (STABILITY_MONITORING_ADMIN_PLUGIN_ID.equals(cid) ||
                    MAINTENANCE_ANALYSIS_CAT_GROUP.equals(cid)) {
              // add in our SM flag
              ce.setAttribute(SM_ATTRIBUTE, canAccessSM ? "true" : "false");
              ce.setAttribute(INIT_FAIL_ATTRIBUTE,
                  PAMApplicationInitializer.getInitializationError() != null ? "true" : "false");
              break;
            }
          }
        }else if (PAM_FAILED_ID.equals(id)){
          NodeList contributionNodes = e.getElementsByTagName("contribution");
          for (int j = contributionNodes.getLength() - 1; j >= 0; j--) {
            Element ce = (Element) contributionNodes.item(j);
            String cid = ce.getAttribute("id");
            if (PAM_FAILED_ID.equals(cid)) {
              // add in our init failure flag
            	ce.setAttribute(INIT_FAIL_ATTRIBUTE, PAMApplicationInitializer
						.getInitializationError() != null ? "true" : "false");
            	
            	boolean isAdmin = false;
				// Any failure resolving the component name, the user context or the capability
				// leaves isAdmin false, so the user is treated as a non-admin.
				try {
					String softwareName = SoftwareComponentUtil.getSoftwareComponentName();
					isAdmin = PAMSpringBeanLocator.getPlatformServicesBean()
							.getLoggedInUserContext().hasCapability(
									softwareName,
									PAMSpringBeanLocator.getConfigProvider()
											.getManageContentCapabilityName());
				} catch (Exception e1) {
					// can ignore here
				}
            	ce.setAttribute(ADMIN_USER_ATTRIBUTE,  isAdmin? "true": "false");
            	
            	// Only admins get a different message key; for non-admins the labelKey declared in
            	// the XML is left as it is.
            	if (isAdmin){
            		ce.setAttribute("labelKey", "PAM.INIT.FAILED.ADMIN.txt");
            	}
              break;
            }
          }
        }
        else {          
          logger.info("adding extra attribute for access stability monitoring project");
        }
      }
    }
  }

  /**
   * getElementsByTagName returns a live list that shrinks as nodes are removed, so walking from
   * the end keeps the remaining indexes valid. Plugins whose id is the admin id or the
   * init-failure id are kept, and all others are detached from their parent.
   */
  private void filterNonAdminPlugin(Document pluginDoc){
    NodeList pluginNodes = pluginDoc.getElementsByTagName("plugin");
    if (pluginNodes != null) {
      for (int i = pluginNodes.getLength() - 1; i >= 0; i--) {
        Element e = (Element) pluginNodes.item(i);
        String id = e.getAttribute("id");
        logger.info("plugin id to be filtered " + id);

        if (!ADMIN_PLUGIN_ID.equals(id) && !PAM_FAILED_ID.equals(id)) {
          logger.info("deleting non admin plugin since pam initialization failed.");
          e.getParentNode().removeChild(e);
        }
      }
    }
  }

  /**
   * Every id parsed from allowCapabilityIds must appear in capabilities, and the first missing one
   * ends the loop with false. For example, with capabilities [A] and required ids A and B, the
   * check passes A and fails on B. A null capability list or a blank id string skips this check.
   * Separately, the stability-monitoring contribution is refused while
   * canAccessStabilityMonitoring is false, which holds until readPluginXml finds a TAGS fact.
   */
  public boolean isAuthorized(String componentId, String contributionKey, List<String> capabilities, String allowCapabilityIds){
    boolean bAuthorized = true;
    if (capabilities != null) {
      if (allowCapabilityIds != null && StringUtils.isNotBlank(allowCapabilityIds)) {
        String[] capIds = getCapabilities(allowCapabilityIds);

        for (String capabilityId : capIds) {
          bAuthorized = capabilities.contains(capabilityId);
          if (bAuthorized == false) {
            break;
          }
        }
      }
    }

    // stability monitoring is hidden unless tag data is configured
    if (bAuthorized && STABILITY_MONITORING_PLUGIN_ID.equals(contributionKey) && !canAccessStabilityMonitoring){
      bAuthorized = false;
    }

    if (!bAuthorized){
      logger.info(contributionKey + " removed from " + componentId + " because its not authorized");
    }

    return bAuthorized;
  }
}
