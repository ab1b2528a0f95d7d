/*
 * Loads and saves back, unchanged, each definition found by four OMR searches: campaign group
 * definitions, communication definitions, custom details groups and campaign definitions. Setup
 * runs in the same order as in the sibling utilities: parse arguments, start local platform
 * services, create a user, set up the repository and then fetch the metadata server. The four
 * loops differ only in the search expression and the log wording. A failure on one definition is
 * logged and its loop goes on, while a failure in setup or in a search ends the run through the
 * outer handler.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

public class FixSharableDefinitions extends Utilities implements MAUtility {

	/**
	 * Nothing in this class changes these private values, so every run connects with them.
	 */
	private String _server = "omr-host.example";
	private String _port = "8561";
	private String _domain = "DefaultAuth";
	private UtilityLog logger = null;

	public FixSharableDefinitions() {
	}

	public FixSharableDefinitions(String[] args) {
		this.execute(args);
	}

	@Override
	public int execute(String[] args) {

		super.parseArgs(args);

		logger = new UtilityLog ("C:\\FixSharableDefinitions.log");

		Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);

		try {
			// Set up the platform services and the repository
			conn.setupPlatformServicesLocal();
			
			UserContextInterface user = conn.newUser();
			
			this.setupRepos(user);

            MetadataServerInterface server = (MetadataServerInterface)_omrRepos.getServer();
    		
            logger.logMessage("Migrating sharable definitions on server: " + _server);
    		
			// Search for all Campaign Group Definitions in OMR and save them again
    		FilterInterface filter = new Filter();
			// Each search uses the same flags and template; only the public type expression
			// changes.
			filter.setOMRFlags (67109252);
    		filter.setType("Group");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaignGroupDefinition']\"/>");
    		List<Object> miList = null;
    		miList = server.search(filter);
    		// A null result skips this kind of definition.
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					// Results that are not MALWDefinitionIO objects are skipped without a log
					// line.
					if (ob instanceof MALWDefinitionIO) {
						MALWDefinitionIO mi = (MALWDefinitionIO) ob;
						
						// The try covers one object only, so a failed load, cast or save is logged
						// and the next definition is still processed.
						try {
							// The cast through Object compiles whatever loadObject declares; a
							// result that is not a DefinitionDO throws ClassCastException, which
							// the catch below logs.
							DefinitionDO definition = (DefinitionDO) (Object) mi.loadObject();
							String folderName = (definition.getFolder() != null ? definition.getFolder().getFullPathName() : "");
				    		// count advances before the save, so a number is logged even when the
				    		// save then fails.
				    		logger.logMessage ( (count++) + " Found campaign group definition named: " + definition.getName() +
				    			" in folder " + folderName);
							// The definition is saved exactly as loaded; nothing is changed
							// between the load and the save.
							mi.saveObject((LockableDO) (Object) definition);
						} catch (Exception e) {
							logger.logError(e.toString() + ": " + e.getMessage());
							logException(e);
						}
					}
    			}
    		}
    		
			// Search for all Communication Definitions in OMR and save them again
    		filter = new Filter();
			filter.setOMRFlags (67109252);
    		filter.setType("Group");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICommunicationDefinition']\"/>");
    		miList = null;
    		miList = server.search(filter);
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					if (ob instanceof MALWDefinitionIO) {
						MALWDefinitionIO mi = (MALWDefinitionIO) ob;
						
						try {
							// Same load-and-save steps as for campaign group definitions.
							DefinitionDO definition = (DefinitionDO) (Object) mi.loadObject();
							String folderName = (definition.getFolder() != null ? definition.getFolder().getFullPathName() : "");
				    		logger.logMessage ( (count++) + " Found communication definition named: " + definition.getName() +
				    			" in folder " + folderName);
							mi.saveObject((LockableDO) (Object) definition);
						} catch (Exception e) {
							logger.logError(e.toString() + ": " + e.getMessage());
							logException(e);
						}
					}
    			}
    		}

			// Search for all Custom Details Groups in OMR and save them again
    		filter = new Filter();
			filter.setOMRFlags (67109252);
    		filter.setType("Group");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICustomDetailsGroup']\"/>");
    		miList = null;
    		miList = server.search(filter);
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					if (ob instanceof MALWDefinitionIO) {
						MALWDefinitionIO mi = (MALWDefinitionIO) ob;
						
						try {
							// Same load-and-save steps as for campaign group definitions.
							DefinitionDO definition = (DefinitionDO) (Object) mi.loadObject();
							String folderName = (definition.getFolder() != null ? definition.getFolder().getFullPathName() : "");
				    		logger.logMessage ( (count++) + " Found definition named: " + definition.getName() +
				    			" in folder " + folderName);
							mi.saveObject((LockableDO) (Object) definition);
						} catch (Exception e) {
							logger.logError(e.toString() + ": " + e.getMessage());
							logException(e);
						}
					}
    			}
    		}
    		
			// Search for all Campaign Definitions in OMR and save them again
    		filter = new Filter();
			filter.setOMRFlags (67109252);
    		filter.setType("Group");
    		filter.setOMRTemplate("<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>");
    		// The expression in this search is not the plain equality on one public type used by
    		// the three searches above.
    		filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType=:'CICampaignDefinition_']\"/>");
    		miList = null;
    		miList = server.search(filter);
    		if (miList != null) {
    			int count = 1;
    			for (Object ob : miList) {
					if (ob instanceof MALWDefinitionIO) {
						MALWDefinitionIO mi = (MALWDefinitionIO) ob;
						
						try {
							// Same load-and-save steps as for campaign group definitions.
							DefinitionDO definition = (DefinitionDO) (Object) mi.loadObject();
							String folderName = (definition.getFolder() != null ? definition.getFolder().getFullPathName() : "");
				    		logger.logMessage ( (count++) + " Found definition named: " + definition.getName() +
				    			" in folder " + folderName);
							mi.saveObject((LockableDO) (Object) definition);
						} catch (Exception e) {
							logger.logError(e.toString() + ": " + e.getMessage());
							logException(e);
						}
					}
    			}
    		}
    		
		} catch (Exception e) {
			logger.logError(e.toString() + ": " + e.getMessage());
			logException(e);
			// A failure outside the per-object handlers is logged and printed, and the process
			// exits with status 1.
			System.exit(1);
		} finally {
			// Logged from the finally block, before platform services are terminated.
			logger.logMessage("Finished Fixing Shared Definitions");
			// Terminate Foundation Services
			try {
				conn.terminatePlatformServices();
			}catch (Exception fsTermination) {
				// A failure during termination is only logged, so it does not change the returned
				// status.
				logException(fsTermination);
			}
		}
		return 0;
	}
}
