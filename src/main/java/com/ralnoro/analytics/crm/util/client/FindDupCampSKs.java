package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FindDupCampSKs looks for campaigns with duplicate surrogate keys across
 * all the campaigns in a site.
 * 
 * The usage is:
 * 
 * java FindDupCampSKs -userid <userid>  -password <password> 
 *                     -metaserver <server> -metaport <port> -metadomain <domain>
 *                     [-logfile <logFileName>] [-reportfile <reportFileName>]
 * 
 */
public class FindDupCampSKs extends Utilities {

	private String _metaServer = null;
	private String _metaPort = null;
	private String _metaDomain = "DefaultAuth";
	private String _logFileName = "C://tmp//MADuplicateSK.log";
	private String _reportFileName = "C://tmp//MADuplicateSK.txt";
	private PrintWriter _reportWriter;
	private UtilityLog _logger = null;
	/**
	 * Keyed by the surrogate key as text and shared across all BCs, so two campaigns in different
	 * BCs with the same key are still reported. The first campaign seen for a key stays as
	 * "Campaign 1". A null key is stored under the null map key, so every campaign without a key
	 * after the first is counted as a duplicate.
	 */
	private Map<String, CampInfo> _skMap = new HashMap<String, CampInfo>(200);
	/**
	 * Counts repeat sightings rather than distinct keys: a key shared by three campaigns adds 2.
	 */
	private int _duplicateSKs = 0;

	/**
	 * Holds the first campaign seen for a key so it can be named in the report after that campaign
	 * has been closed.
	 */
	private class CampInfo {
		private String _campID;
		private String _campName;
		private String _bcName;
		private String _folder;
		
		protected CampInfo(String campID, String campName, String bcName, String folder) {
			_campID = campID;
			_campName = campName;
			_bcName = bcName;
			_folder = folder;
		}

		protected String getCampID() {
			return _campID;
		}

		protected String getCampName() {
			return _campName;
		}

		protected String getBcName() {
			return _bcName;
		}

		protected String getFolder() {
			return _folder;
		}
		
	}
	
	/**
	 * FindDupCampSKs constructor...parses the args, checks all campaigns
	 * in every BC for duplicate surrogate keys and writes the report.
	 * @throws ApplicationException
	 */
	public FindDupCampSKs(String[] args) throws ApplicationException
	{
		// Must run before the log and report are opened, because -logfile and -reportfile can
		// replace the default file names.
		parseArgs(args);

		// initialize logging and write first message
		_logger = new UtilityLog(_logFileName);
		_logger.logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

		// Open the report writer
		_reportWriter = getPrintWriter(_reportFileName);

		// Connect to the Metadata Server.
		Connection conn = null;
		try {
			conn = new Connection();
			conn.makeOMRConnection(_userid, _password, _metaServer, _metaPort, _metaDomain, true);
			_user = conn.makeAppServerConnection(this, _userid, _password, 5);
		} catch (Exception e) {
			_logger.logError("Exception opening connection: ");
			_logger.logException(e);
			if (conn != null) {
				try {
					conn.closeOMRConnection();
				} catch (Exception ce) {
					_logger.logException(ce);
				}
			}
			_reportWriter.close();
			_logger.dispose();
			throw new ApplicationException("Exception opening connection: ", e);
		}

		// Now get the list of BCs so that we can start processing.
		boolean scanFailed = true;
		try {
			BusinessContextInterface bcMgr;
			bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<BusinessContextConciseInfoDO> bcList = bcMgr.getAllConcise(conn.getSID());

			_logger.logMessage(
					"Starting to check " + (bcList == null ? 0 : bcList.size()) + " Business Contexts");
			// The summary line is still written in the finally block below, with a count of 0.
			if (bcList == null) {
				_logger.logError("No BCs to check");
			} else {
				Iterator<BusinessContextConciseInfoDO> i = bcList.iterator();
				while (i.hasNext()) {
					BusinessContextConciseInfoDO bcDO =
						i.next();
					String bcName = bcDO.getName();
					// checkAllCampaignsInBC passes no BC to the campaign manager, so this switch
					// decides which BC's campaigns get listed.
					conn.getSecurityManager().switchBusinessContextByName(conn.getSID(), bcName);
					checkAllCampaignsInBC(bcName);
				}
			}

			scanFailed = false;
		} catch (Exception e) {
			_logger.logError("Exception opening campaigns: ");
			_logger.logException(e);
			throw new ApplicationException("Exception opening campaigns: ", e);
		} finally {
			// Runs whether or not the scan succeeded, so the report always ends with the count
			// reached so far.
			StringBuilder stb = new StringBuilder();
			stb.append("Found ");
			stb.append(_duplicateSKs);
			stb.append(" duplicate Surrogate Keys");
			_reportWriter.println(stb);
			_reportWriter.flush();
			_reportWriter.close();
			_logger.logMessage(stb.toString());
			// A failure to close is thrown only when the scan succeeded, so it does not replace
			// an exception already thrown from the try block.
			try {
				if (conn != null && conn.isConnected()) {
					conn.closeAppServerConnection(_user);
					try {
						conn.closeOMRConnection();
					} catch (Exception e) {
						_logger.logError("Exception closing appserver/omr connection:");
						_logger.logException(e);
						if (!scanFailed)
							throw new ApplicationException("Exception closing appserver/omr connection:", e);
					}
				}
			} finally {
				_logger.dispose();
			}
		}
	}
	
	/**
	 * Check every campaign in a BC for duplicate SKs
	 * 
	 * @param bcName
	 * @throws ApplicationException
	 */
	private void checkAllCampaignsInBC(String bcName) throws ApplicationException {
		// Get a list of campaigns
		_logger.logMessage("Checking all campaigns in BC " + bcName);
		List<CampaignConciseInfoDO> camps = null;
		SID sid = _user.getSessionId();
		CampaignManagerInterface campMgr = null;
		try {
			campMgr = CampaignManagerFactory.getInstance()
			.getBusinessInterfaceImpl(_user);
			// Any failure here ends this BC and, through the caller's catch, the whole scan.
			camps = campMgr.getCampaignsConciseInfo(sid, new FolderDO(""), "");
		} catch (Exception e) {
			_logger.logError("Exception attempting to get list of campaigns: ");
			_logger.logException(e);
			throw new ApplicationException("Exception attempting to get list of campaigns: ", e);
		}

		// Process all the campaigns
		_logger.logMessage("Checking " + camps.size() + " campaigns in BC " + bcName);
		for (CampaignConciseInfoDO campcido : camps) {
			String id = campcido.getId();
			CampaignInterface camp = null;
			CampaignDO campaignDO = null;
			try {
				camp = campMgr.loadCampaign(sid, id, new FolderDO(""), true);

				// Get the Campaign info
				campaignDO = camp.getCampRefData();

				if (campaignDO != null) {
					// See if we've seen this surrogate key before
					String campNmMsg = "Checking campaign " + campaignDO.getName();
					_logger.logMessage(campNmMsg);
					// Keys are compared as strings; campSkString stays null when the campaign has
					// no key.
					Long campSk = campaignDO.getSurrogateKeyNbr();
					String campSkString = null;
					if (campSk != null)
						campSkString = campSk.toString();
					CampInfo oldCampInfo = _skMap.get(campSkString);
					
					// Add to map and report if this is a duplicate.
					if (oldCampInfo == null) {
						CampInfo newCampInfo = new CampInfo(campaignDO.getId(),
								campaignDO.getName(), bcName, campaignDO.getFolder().getFullPathName());
						_skMap.put(campSkString, newCampInfo);
					} else {
						_duplicateSKs++;
						StringBuilder stb = new StringBuilder(300);
						stb.append("Found a duplicate SK.  Campaign 1 is ");
						stb.append(oldCampInfo.getCampName());
						stb.append("/");
						stb.append(oldCampInfo.getCampID());
						stb.append(" in folder ");
						stb.append(oldCampInfo.getFolder());
						stb.append(" in BC ");
						stb.append(oldCampInfo.getBcName());
						stb.append(", Campaign 2 is ");
						stb.append(campaignDO.getName());
						stb.append("/");
						stb.append(campaignDO.getId());
						stb.append(" in folder ");
						stb.append(campaignDO.getFolder().getFullPathName());
						stb.append(" in BC ");
						stb.append(bcName);
						_reportWriter.println(stb);
					}
				} else {
					StringBuilder stb = new StringBuilder();
					stb.append("Unable to retrieve CampaignDO for campaign ");
					stb.append(campcido.getName());
					stb.append(", skipping it");
					_logger.logError(stb.toString());
				}

			} catch (RemoteException e) {
				String campID = id;
				if (campcido != null)
					campID = campcido.getName();
				_logger.logError("Exception opening, processing or closing campaign: " + 
						campID + ", skipping it");
				_logger.logException(e);
			} finally {
				if (camp != null) {
					try {
						camp.closeCampaign();
					} catch (Exception e) {
						_logger.logError("Exception closing campaign: " + id);
						_logger.logException(e);
					}
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	//                                                                   //
	// Command line processing                                           //
	//                                                                   //
	///////////////////////////////////////////////////////////////////////

 /*-------------------------------------------------------------------------
 * Method: parseArgs
 * Purpose: Parses the command line and populates the parameter variables.
 * -------------------------------------------------------------------------
 */

	/**
	 * parseArgs overrides the base class method to handle specific parsing of the 
	 * minimal command line
	 * 
	 */
	@Override
	protected void parseArgs(String[] args) 
	{
		super.parseArgs(args);

		// -START- Code for parsing the command line.

		int i = 0;
		String arg;

		// Matching ignores case. Unrecognised arguments are skipped here. Each value option
		// consumes the next argument through ++i, and a value option given last throws
		// ArrayIndexOutOfBoundsException.
		for (i = 0; i < args.length; i++) {
			arg = args[i];

			if (arg.toLowerCase().equals("-metaserver")) {
				_metaServer = args[++i];
			}

			else if (arg.toLowerCase().equals("-metaport")) {
				_metaPort = args[++i];
			}

			else if (arg.toLowerCase().equals("-metadomain")) {
				_metaDomain = args[++i];
			}

			else if (arg.toLowerCase().equals("-logfile")) {
				_logFileName = args[++i];
			}

			else if (arg.toLowerCase().equals("-reportfile")) {
				_reportFileName = args[++i];
			}
		}
		// -STOP- Parsing the command line.
	}  // parseArgs()

	/**
	 * Create a PrintWriter to write the report
	 * 
	 * @param filePathAndName - filename to write.
	 * @return the PrintWriter.
	 */
	public PrintWriter getPrintWriter(String filePathAndName) {
		if (filePathAndName == null ||
				filePathAndName.length() == 0) {
			throw new IllegalStateException("Null or empty filename provided for report file");
		}

		FileOutputStream outp = null;
		File outFile = new File(filePathAndName);
		// A new report never holds lines from an earlier run.
		if (outFile.exists()) outFile.delete();
		try {
			outp = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			System.out.println("Unable to create file " + _reportFileName);
		    throw new IllegalStateException("Unable to create file " + _reportFileName);
		}
		return new PrintWriter(outp);
	}
}
