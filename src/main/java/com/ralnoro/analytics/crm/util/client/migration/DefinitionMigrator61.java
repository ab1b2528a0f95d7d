/*
 * For each business context, switches to it, makes a Definitions subfolder under its root data
 * folder, and copies into that folder every response, communication and export definition that has
 * no folder yet. Responses are copied first and their old IDs are mapped to the copies, so each
 * copied communication can have its response list rewritten to point at the copies. That map is
 * rebuilt for each context. A failure on one definition is logged and the loop moves on, while any
 * other exception ends the run, and the app server connection is closed in every case.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DefinitionMigrator61 extends Utilities {

	private UtilityLog _logger = null;
	IOMI iomConn = null;
	/**
	 * Static, so every instance shares one connection and each constructor call replaces it for
	 * all of them.
	 */
	private static Connection _conn;
	private BusinessContextInterface _bcMgr;
	
	public static void main(String[] args) {
		
		String serverName = "ci-server.example";
		String serverPort = "8561";
		String user = "sasadm@saspw";
		String pass = "PASSWORD_PLACEHOLDER";
		String domain = "DefaultAuth";
		
		Connection conn = new Connection();
		try {
			// The app server login, the local platform services and the user must all be set up
			// before the migrator is built, since its constructor reads the user from this
			// connection; any failure here exits with status 1.
			conn.makeAppServerConnection(null, user, pass, 12);
			conn.setupPlatformServicesLocal(serverName, serverPort, domain, true);
			conn.newUser(user, pass, domain);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

		DefinitionMigrator61 d = new DefinitionMigrator61(conn,
				new UtilityLog("C:\\MALogs\\migration\\DefinitionMigrator61.log"));
		d.startMigration();

	}

	public DefinitionMigrator61(Connection connection, UtilityLog logger) {
		_logger = logger;
		_conn = connection;
		// The inherited _user set here is the user that the business context, configuration and
		// export factories are created for.
		_user = _conn.getMAUser();
	}

	@SuppressWarnings("deprecation")
	public void startMigration() {

		try {
			SID sid = _conn.getSID();
			UserContextInterface uc = _conn.getUserContext();
			ServerInterface mdServer = uc.getServer("METASERVER");

			_bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<BusinessContextConciseInfoDO> bcs = _bcMgr.getAllConcise(sid);
			for (BusinessContextConciseInfoDO bc : bcs) {
				logMessage("Switching to BC: " + bc.getName());
				// Every load and save below in this iteration runs after switching to this context
				// by its name.
				_conn.getSecurityManager().switchBusinessContextByName(sid, bc.getName());
				
				FolderInterface bcRoot = OMRFolderUtil.getOMRFolderInterface(mdServer,
						bc.getRootDataFolderPath());
				FolderInterface definitions = bcRoot.makeSubfolder("Definitions");
				definitions.update();
				
				String path = definitions.getPath();
				
				logMessage("\tMigrating Response Definitions");
				List<ResponseListItemDO> responses = config.getResponseList(sid, true);
				// Keyed by the original response ID and built anew for each context, so a
				// communication can only be rewired to responses copied in the same pass.
				// Responses that already had a folder are never added.
				Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>();
				for (ResponseListItemDO response : responses) {
					try {
						String oldId = response.getId();
						ResponseListItemDO rlido = config.loadResponse(sid, oldId, false);
						// Only definitions with no folder are copied; those already in a folder
						// are left alone here and in the two loops below.
						if (rlido.getFolder() == null) {
							// Saved as a new object in the Definitions folder; old ID maps to the new copy
							ResponseListItemDO newResponse = config.saveResponseAs(sid, rlido, path, true);
							responseMap.put(oldId, newResponse);
							// The copy is released right after saving and is only used afterwards
							// as a value in responseMap.
							config.releaseResponse(sid, newResponse.getId());
							logMessage("\t\t" + newResponse.getName() + " " + newResponse.getId());
						}
					} catch (ApplicationException e) {
						logException(e);
					}
				}
				
				logMessage("\tMigrating Communication Definitions");
				List<CommunicationDefinitionConciseInfoDO> comms = config.getCommunicationDefinitionsConciseInfo(sid, true);
				for (CommunicationDefinitionConciseInfoDO cdcido : comms) {
					try {
						CommunicationDefinitionDO comm = config.loadCommunicationDefinition(sid, cdcido.getId(), true);
						if (comm.getFolder() == null) {
							CommunicationDefinitionDO newComm = config.saveCommunicationDefinitionAs(sid, comm, path);
							List<ResponseListItemDO> responsesForNewComm = new ArrayList<ResponseListItemDO>();
							List<ResponseListItemDO> responsesFromOldComm = comm.getResponseList();
							// With no responses, the copy is not saved a second time and no name
							// is logged, but it is still released below.
							if (responsesFromOldComm.size() > 0) {
								for (ResponseListItemDO oldResponse : responsesFromOldComm) {
									// Example: an old list holding R1 and R2, where only R1 was
									// copied as R1', yields a new list holding only R1', and R2 is
									// logged as discarded.
									ResponseListItemDO newResponse = responseMap.get(oldResponse.getId());
									if (newResponse == null) {
										logMessage("\t\tUnable to locate Response Definitions " + oldResponse.getName() + 
												" with ID " + oldResponse.getId() + ". Discarding it from Communication.");
									} else {
										responsesForNewComm.add(newResponse);
									}
								}
								newComm.setResponseList(responsesForNewComm);
								// If this save fails, the copy is released before the exception is
								// rethrown to the per-item catch, because the release at the end
								// of this block is then skipped.
								try {
									config.saveCommunicationDefinition(sid, newComm);
								} catch (ApplicationException e) {
									config.releaseCommunicationDefinition(sid, newComm.getId());
									throw e;
								}
								logMessage("\t\t" + newComm.getName() + " " + newComm.getId());
							}
							config.releaseCommunicationDefinition(sid, newComm.getId());
						}
					} catch (ApplicationException e) {
						logException(e);
					}
				}
				
				logMessage("\tMigrating Export Definitions");
				ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
				// Exports are listed for this context's information map URL, with an empty string
				// as the second argument.
				List<ExportDefinitionConciseInfoDO> exports = exportManager.getAllExportDefinitionConciseInfoList(sid, "", bc.getInformationMapUrl(), true);
				for (ExportDefinitionConciseInfoDO edcido : exports) {
					try {
						ExportDefinitionDO export = exportManager.getExportDefinition(sid, edcido.getId(), true);
						if (export.getFolder() == null) {
							ExportDefinitionDO newExport = exportManager.saveExportDefinitionAs(sid,  export, path);
							exportManager.releaseExportDefinition(sid,  newExport.getId());
							logMessage("\t\t" + newExport.getName() + " " + newExport.getId());
						}
					} catch (ApplicationException e) {
						logException(e);
					}
				}
			}
			
		} catch (Exception e) {
			// Reached by failures outside the per-item catches, such as listing contexts or making
			// the folder, and it also stops the remaining contexts.
			_logger.logException(e);
		} finally {
			logMessage("Done. Logging out of AppServer");
			_conn.closeAppServerConnection(_conn.getAppServerConnection());
		}


	}

}
