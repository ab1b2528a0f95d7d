/*
 * Resets the public type of campaign definitions and campaigns in OMR from their flow and decision
 * types. execute parses the inherited arguments, opens a connection with local platform services,
 * sets up the repository for a new user and then runs two metadata searches, one per object kind.
 * For each smart object found, its concise data chooses the type, which is set on its entity and
 * saved with update before a numbered line is logged. Platform services are terminated in the
 * finally block.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

public class FixPublicTypes extends Utilities implements MAUtility {

	/**
	 * Nothing in this class changes these private values, so every connection uses this server,
	 * port and domain.
	 */
	private String _server = "metadata-server.example";
	private String _port = "8561";
	private String _domain = "DefaultAuth";
	private UtilityLog logger = null;

	public FixPublicTypes() {
	}

	/**
	 * Runs the utility straight from the constructor; the returned status is dropped.
	 */
	public FixPublicTypes(String[] args) {
		this.execute(args);
	}

	@Override
	public int execute(String[] args) {

		super.parseArgs(args);

		logger = new UtilityLog ("C:\\FixPublixTypes.log");

		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);

		try {

			// Set up the platform services and the repository
			conn.setupPlatformServicesLocal();
			
			UserContextInterface user = conn.newUser();
			
			// Must run before _omrRepos is read to get the metadata server.
			this.setupRepos(user);

			// Search for all campaign definitions in OMR and set their public types
            MetadataServerInterface server = (MetadataServerInterface)_omrRepos.getServer();
			FilterInterface filter = new Filter();
			// The second search uses the same flags and template; only the type and the public
			// type in the search expression differ.
			filter.setOMRFlags (67109252);
    		filter.setType("Group");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaignDefinition']\"/>");
    		List<Object> miList = null;
    		miList = server.search(filter);
    		// A null result skips this phase without logging anything.
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					if (ob instanceof MASmartObjectIOInterface) {
						MASmartObjectIOInterface mi = (MASmartObjectIOInterface) ob;

						CampaignDefinitionConciseInfoDO conciseDO = (CampaignDefinitionConciseInfoDO) mi.getConcise();
						// Objects of other classes and those without concise data are skipped with
						// no log line and no count.
						if (conciseDO == null) {
							continue;
						}
			
						String publicType;
			
						// The flow type is checked first, so "maFlow" gives the Selection type
						// even when the decision campaign type is "decisionCampaign"; any other
						// combination falls through to DecisionTreatment.
						if ("maFlow".equals(conciseDO.getFlowType())) {
							publicType = "CICampaignDefinition_Selection";
						} else if ("decisionCampaign".equals(conciseDO.getDecisionCampaignType())) {
							publicType = "CICampaignDefinition_Decision";
						} else {
							publicType = "CICampaignDefinition_DecisionTreatment";
						}

						PrimaryType entity = (PrimaryType)mi.getRepositoryEntity();
						if (entity == null) {
							continue;
						}
						entity.setPublicType(publicType);
						// Writes the changed entity; an exception here leaves both loops through
						// the outer catch.
						mi.update ();

						String folderName = (conciseDO.getFolder() != null ? conciseDO.getFolder().getFullPathName() : "");
			    		// count advances only after a successful update, so the numbers count
			    		// updated objects.
			    		logger.logMessage ( (count++) + " Found campaign definition named: " + conciseDO.getName() +
			    				" in folder " + folderName + " setting public type to " + publicType);
					}
				}
			}

			// Search for all campaigns in OMR and set their public types
			filter = new Filter();
			filter.setOMRFlags (67109252);
    		filter.setType("TransformationActivity");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaign']\"/>");
    		miList = null;
    		miList = server.search(filter);
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					if (ob instanceof MASmartObjectIOInterface) {
						MASmartObjectIOInterface mi = (MASmartObjectIOInterface) ob;

						CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO) mi.getConcise();
						if (conciseDO == null) {
							continue;
						}
			
						// Campaigns take their kind from CampaignDOHelper, which combines both
						// fields, rather than testing the fields directly.
						String campType = CampaignDOHelper.getCampaignType(conciseDO.getFlowType(), conciseDO.getDecisionCampaignType());
						String publicType;
			
						if ("selectionCampaign".equals(campType)) {
							publicType = "CICampaign_Selection";
						} else if ("decisionCampaign".equals(campType)) {
							publicType = "CICampaign_Decision";
						} else {
							publicType = "CICampaign_DecisionTreatment";
						}

						PrimaryType entity = (PrimaryType)mi.getRepositoryEntity();
						if (entity == null) {
							continue;
						}
						entity.setPublicType(publicType);
						mi.update ();

						String folderName = (conciseDO.getFolderDO() != null ? conciseDO.getFolderDO().getFullPathName() : "");

			    		logger.logMessage ( (count++) + " Found campaign named: " + conciseDO.getName() +
			    				" in folder " + folderName + " setting public type to " + publicType);
					}
				}
			}

		} catch (Exception e) {
			logger.logError(e.toString() + ": " + e.getMessage());
			logException(e);
			// Any failure in setup, search or update is logged and printed, and the process exits
			// with status 1.
			System.exit(1);
		} finally {
			// Terminate Foundation Services
			try {
				conn.terminatePlatformServices();
			}catch (Exception fsTermination) {
				logException(fsTermination);
			}
		}
		return 0;
	}
}
