/*
 * Finds cell nodes whose campaign can no longer be loaded, and deletes them from the metadata
 * repositories only when the run is confirmed with a matching key. The constructor drives the
 * whole run. It checks the arguments and logs in to the application services. It then lists nodes
 * through the flow manager and groups them by campaign id into found and not-found CampaignDetails
 * lists, which it prints. An eight-letter key is folded from both lists. A run without -deletekey
 * prints that key, and a run passing the same key deletes the not-found nodes over an OMR
 * connection that getIOMI opens lazily. Logout and the OMR close run at the end of every run.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.impl.TransformationStepImpl;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;

import org.springframework.context.ApplicationContext;

/**
 * Extends Utilities, which supplies _userid, _password, _user, logMessage, logException and
 * logError, and whose parseArgs handles the shared arguments.
 */
public class DeleteOrphanedLinkableCells extends Utilities
	{

	/**
	 * Created on first use by getHelper and used by both getResourceSafe overloads.
	 */
	private UtilResources _helper = null;
	
	private String _bcName;
	private String _bcid = null;
	
	SecurityManagerInterface _secMgr = null;



	/**
	 * Session id of the logged-in user, passed to every flow and campaign manager call.
	 */
	SID _sid = null;
	
	CIServiceFactoryBootstrap _bootstrap = null;
	CIJavaSession _session = null;
	
	FlowManagerInterface _flowManager = null;
	CampaignManagerInterface _campaignManager = null;
	
	/**
	 * Created by getIOMI when still null; closeOMR closes its OMR connection.
	 */
	Connection _connection = null;
	/**
	 * Cached by getIOMI, so one metadata connection serves every node deletion in a run.
	 */
	IOMI _iomi = null;
	
	/**
	 * Value of -deletekey; while null the run only reports and shows the key it would need.
	 */
	String _deleteKey = null;
	
	UserContextInterface _userContext = null;
	
    String _serverUser = null;
    String _serverPass = null;
    String _serverName = null;
    String _serverPort = null;
	
	/**
	 * A key is eight characters, each in 'A'..'Z', which gives the fold a range of 26.
	 */
	private static final int DELETE_KEY_LENGTH = 8;
	private static final char DELETE_KEY_START_CHAR = 'A';
	private static final char DELETE_KEY_END_CHAR = 'Z';
	
	
	/**
	 * Any exception here is rethrown wrapped in ApplicationException. The finally block logs out
	 * and closes OMR whether the run deletes, only reports, only prints usage, or fails.
	 */
	public DeleteOrphanedLinkableCells(String[] args) throws ApplicationException
		{
		try
			{
			parseArgs(args);
		
			// Every missing argument is logged before deciding, so one run shows all gaps at once.
			// Any gap leads to the usage text and no login.
			boolean logUsage = false;
			if (_userid == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.useridArgMissing.txt")); logUsage = true; }

			if (_password == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.passwordArgMissing.txt")); logUsage=true; }

			if (_bcName == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.bcNameArgMissing.txt")); logUsage = true; }
			
			if (_serverName == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.serverNameArgMissing.txt")); logUsage = true; }

			if (_serverPort == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.serverPortArgMissing.txt")); logUsage = true; }

	            if (_serverUser == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.serverUserArgMissing.txt")); logUsage = true; }

			if (_serverPass == null)
				{ log(getResourceSafe("Utilities.DeleteLinkNodes.serverPassArgMissing.txt")); logUsage = true; }
			
			if (logUsage) 
				{ logUsage(); }
			else
				{
				// If login throws, the exception is logged and the finally block logs out and
				// throws, so the run never continues without managers.
				boolean loginOk = false;
				try
					{
					loginToCore();
					loginOk = true;
					}
				catch (Exception xe)
					{ logException(xe); }
				finally
					{
					if (!loginOk) 
						{
						logoutFromCore();
						throw new ApplicationException("some part of the login has failed.");
						}
					}
				List<NodeConciseInfoDO> nodes = null;
				List rawNodeData = null;
				// Only node type 10 is requested, and the folder argument is passed as null.
				List<Integer> nodeTypes = new ArrayList<Integer>();
				nodeTypes.add(new Integer(10));
				FolderDO rootDataFolder = null;
				try
					{
					rawNodeData = _flowManager.getNodesConciseInfo(_sid, rootDataFolder, nodeTypes);
					// Entries that are not NodeConciseInfoDO are dropped. The rest are ordered by
					// a lower-cased path, so the log and each campaign's node list follow a stable
					// order.
					nodes = sortRawNodeData(rawNodeData);
					}
				catch (Exception e)
					{ throw new ApplicationException(e); }
				List<CampaignDetails> campaignDetailsFound = new ArrayList<CampaignDetails>();
				List<CampaignDetails> campaignDetailsNotFound = new ArrayList<CampaignDetails>();
				log(getResourceSafe("Utilities.DeleteLinkNodes.SearchReport.txt"));  // Search for orphaned campaign cells
				for (NodeConciseInfoDO node : nodes)
					{
					String nodeName = node.getName();
					String campaignId = node.getCampaignId();
				    String flowName = node.getFlowName();
					String displayString = nodeName + "(" + flowName + ")";
					// Each node adds "name(flow)" to the buffered progress line, which is written
					// once it has reached 80 characters.
					log(displayString, 80); 
					// Nodes with a null campaign id, or one shorter than 16 characters after
					// trimming, are only logged. They are never grouped, so they can never be
					// deleted.
					if ((campaignId != null) && (campaignId.trim().length() >= 16))
						{
						CampaignDetails thisDetails = new CampaignDetails();
						thisDetails._id = campaignId;
						thisDetails._name = node.getFlowName(); // yup, it's the flow name at the top level
						thisDetails._folder = node.getFolderDO();

						// contains and findMatch compare by _id alone, so a later node of an
						// already classified campaign joins that entry without another
						// loadCampaign call. For example, three nodes sharing one id cost a single
						// load.
						if (campaignDetailsNotFound.contains(thisDetails))
							{ CampaignDetails match = findMatch(campaignDetailsNotFound, thisDetails); match.addNode(node); }
						else if (campaignDetailsFound.contains(thisDetails))
							{ CampaignDetails match = findMatch(campaignDetailsFound, thisDetails); match.addNode(node); }
						else
							{
							 // An exception from loadCampaign aborts the run, unless it says the
							 // campaign does not exist. That and a null result class the campaign
							 // as not found, and its nodes become delete candidates.
							 CampaignInterface ciFound = null;
							 try
							 	{
								log(thisDetails.getDisplayString());
								ciFound = _campaignManager.loadCampaign(_sid, campaignId, null, true);
							 	}
							 catch (ApplicationException e)
							 	{
								if (!ErrorCode.OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode()) && !ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST.equals(e.getErrorCode()))
									{ throw e; }
							 	}
							 catch (Exception e)
							 	{ throw new ApplicationException(e); }
							 // A loaded campaign must match the expected id, name and folder path.
							 // A mismatch aborts the whole run before anything is deleted.
							 if (ciFound != null)
								 {
								 CampaignDO campaignDO = null;
								 try 
								 	{ 
									campaignDO = ciFound.getCampRefData();
									CampaignDetails testDetails = new CampaignDetails(campaignDO);
									if (!thisDetails.looksLike(testDetails))
										{
										StringBuffer buf = new StringBuffer("Looking at link node "); buf.append(nodeName);
										buf.append(". Expected to find campaign "); buf.append(thisDetails);
										buf.append(" but found campaign "); buf.append(testDetails); 
										throw new ApplicationException(buf.toString());
										}
								 	}
								 catch (RemoteException re)
								 	{ throw new ApplicationException(re); }
									
								 if (campaignDO != null)
									 {
									 campaignDetailsFound.add(thisDetails);
									 CampaignDetails match = findMatch(campaignDetailsFound, thisDetails); match.addNode(node);
									 }
								 else
									 { throw new ApplicationException("Failed to load campaign (although interface found) " + thisDetails); }
								 }
							 else
								 {
								 campaignDetailsNotFound.add(thisDetails);
								 CampaignDetails match = findMatch(campaignDetailsNotFound, thisDetails); match.addNode(node);
								 }
							}
						}
					}
				// A line length of -1 makes checklog write whatever the progress buffer holds,
				// because every length is at least -1.
				checklog(-1);
				List<String> msgs = new ArrayList<String>();
				msgs.add("");
				String msg = getResourceSafe("Utilities.DeleteLinkNodes.CampaignsFound.txt");
				// The underline has the heading's length, e.g. a 15-character heading gets 15 '='
				// characters.
				String underline = padString(msg, '=');
				msgs.add(msg);
				msgs.add(underline);
				// assembleCampaignDetailsList sorts each list in place by display string. Because
				// this happens before key generation, the key folds campaigns in that sorted
				// order.
				msgs.addAll(assembleCampaignDetailsList(campaignDetailsFound));
				msgs.add("");
				msg = getResourceSafe("Utilities.DeleteLinkNodes.CampaignsNotFound.txt");
				underline = padString(msg, '=');
				msgs.add(msg);
				msgs.add(underline);
				msgs.addAll(assembleCampaignDetailsList(campaignDetailsNotFound));
				msgs.add("");
				
				// The key chains across both lists, found first and then not found. Any change
				// generally gives a different key: a campaign appearing, vanishing or switching
				// lists, or a node detail changing.
				String deleteKeyGenerated = generateDeleteKey(null, campaignDetailsFound);
				deleteKeyGenerated = generateDeleteKey(deleteKeyGenerated, campaignDetailsNotFound);
				
				boolean doDelete = false;
				// With no not-found campaigns nothing is deleted and no key is shown, even if
				// -deletekey was given.
				if (campaignDetailsNotFound.size() < 1) 
					{
					log(getResourceSafe("Utilities.DeleteLinkNodes.noOrphanedCells.txt"));
					}
				else
					{ // we've got something to delete
					if (_deleteKey != null)
						{ // key has been supplied on the command line
						if (deleteKeyGenerated.equals(_deleteKey))
							{ // all is good, proceed with delete
							doDelete = true;
							}
						else
							{ // display correct delete key
							msgs = new ArrayList<String>();
							String msg1 = getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeySupplied.txt");
							String msg2 = getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyRequired.txt");
							// Both labels are padded to the longer one so the colons line up;
							// lengths 12 and 15 both become 15.
							int len = Math.max(msg1.length(), msg2.length());
							msg1 = padString(msg1, len, ' ');
							msg2 = padString(msg2, len, ' ');
							msg1 = msg1 + ": " + _deleteKey;
							msg2 = msg2 + ": " + deleteKeyGenerated;
							msgs.add(msg1);
							msgs.add(msg2);
							msgs.add(getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyCorrectUse1.txt"));
							msgs.add(getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyCorrectUse2.txt"));
							log(msgs);
							}
						}
					else
						{ // tell em what key needs to be specified
						msgs = new ArrayList<String>();
						msgs.add(getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyCurrent.txt"));
						msgs.add(deleteKeyGenerated);
						msgs.add(getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyShowUse.txt"));
						msgs.add("-deletekey " + deleteKeyGenerated);
						msgs.add(getResourceSafe("Utilities.DeleteLinkNodes.DeleteKeyNoChange.txt"));
						log(msgs);
						}
					}
				// True only when the supplied key equals the key computed from this same run's
				// lists.
				if (doDelete)
					{ // Yup, we're all systems go
					deleteOrphanedCells(campaignDetailsNotFound);
					}
				}
			}
		catch (Exception e)
			{ throw new ApplicationException(e); }
		finally
			{
			logoutFromCore();
			closeOMR();
			}
		}
	
	/**
	 * Logs a heading, then deletes every grouped node of each not-found campaign, naming it with
	 * its folder and campaign path. A node that is not found is only logged. An exception from
	 * deleteNode, such as a failed OMR connection, stops the remaining deletions.
	 */
	private void deleteOrphanedCells(List<CampaignDetails> 	campaignDetailsNotFound) throws ApplicationException
		{
		String msg = getResourceSafe("Utilities.DeleteLinkNodes.DeletingOrphans.txt");
		String underline = padString(msg, '=');
		log(msg); log(underline);
		if (campaignDetailsNotFound != null)
			{
			for (CampaignDetails campaignDetails : campaignDetailsNotFound)
				{
				List<NodeConciseInfoDO> nodesToDelete = campaignDetails.getNodesToDelete();
				if (nodesToDelete != null)
					{
					for (NodeConciseInfoDO nodeToDelete : nodesToDelete)
						{
						String nodeName = nodeToDelete.getName();
						String campaignName = campaignDetails._name;
						// getFolderPath has no trailing separator, so a folder "Camp\Q1" with
						// campaign "Spring" is shown as "Camp\Q1\Spring".
						String folderPath = campaignDetails.getFolderPath();
						StringBuffer buf = new StringBuffer("");
						buf.append(folderPath);
						buf.append("\\");
						buf.append(campaignName);
						msg = getResourceSafe("Utilities.DeleteLinkNodes.DeleteOrphanForCampaign.fmt", nodeName, buf.toString());
						log(msg);
						deleteNode(nodeToDelete);
						}
					}
				}
			}
		log("Finished deleting orphaned cell(s)"); log("===================================");
		}
	
	/**
	 * Skips a null node or a node without an id. The metadata connection is opened on the first
	 * call, and that call throws if the server arguments are missing.
	 */
	private void deleteNode(NodeConciseInfoDO node) throws ApplicationException
		{
		if ((node != null) && (node.getId() != null))
			{
			String nodeId = node.getId();
			String nodeName = node.getName();
			IOMI iomi = getIOMI();
			boolean deleted = false;
			try
				{
				try
					{
					// Repositories are tried in the order returned, and the loop stops at the
					// first one that reports a deletion.
					List<CMetadata> repositories = MetadataUtil.getRepositories(iomi);
					if (repositories != null)
						{
						for (CMetadata repos : repositories)
							{
							deleted = deleteNode(repos, iomi, nodeId);
							if (deleted) { break; }
							}
						}
					
					// A node that no repository deleted is reported but not treated as an error.
					if (deleted)
						{ logMessage(nodeName + " successfully deleted"); }
					else
						{ logMessage(nodeName + " *** NOT DELETED ***"); }
					}
				catch (Exception e)
					{ throw new ApplicationException(e); }
				}
			catch (Throwable e)
				{ throw e; }
			}
		}
	
	/**
	 * Searches one repository for TransformationStep objects with public type CICellNode whose
	 * notes mark them not hidden. It deletes the first one whose metadata name equals the node id.
	 * It returns false for null arguments, a failed query, no match, or a failed delete, and
	 * swallows the exceptions of the query and the delete.
	 */
	private boolean deleteNode(CMetadata cMetadataRepos, IOMI iomi, String nodeId)
		{
		boolean deleted = false;
		if ((cMetadataRepos != null) && (nodeId != null))
			{
			String repName = cMetadataRepos.getDesc();
			String repid = cMetadataRepos.getName();
			
			// The template asks for each step's Notes and Activities. The OMR flag and the numbers
			// below are passed through as given.
			FilterInterface filter = new Filter();
            filter.setOMRFlags(67109252);
			filter.setType("TransformationStep");
			filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
			StringBuffer sb = new StringBuffer();
			
			String publicType = "CICellNode";  // e.g., CILinkNode, CICommNode, etc.
			sb.append("<XMLSelect search=\"*[@PublicType='").append(publicType).append("']");
			boolean includeHidden = false;
			// Keeps only steps whose stored note text carries the _hidden attribute with value
			// false.
			if (!includeHidden) { sb.append("[Notes/TextStore[@StoredText?':MAKey:_hidden:MAType:java.lang.Boolean:MAValue:false']]"); }
			sb.append("\"/>");
			filter.setExplicitSearchString("omi", sb.toString());

			String filterString = filter.getXMLSelectString();
			MdObjectStore store = MdObjectFactory.createObjectStore();
			String cMetaDataReposFqid = cMetadataRepos.getFQID();
			List<CMetadata> targetObjects = null;
			// Queries from the repository root. An MdException leaves targetObjects null, so this
			// repository yields false.
			try
				{ targetObjects  = MetadataUtil.getMetadataObjectsSubset(iomi, store, cMetaDataReposFqid, "Root", 408, filterString, true); }
			catch (MdException e)
				{ ; }
			if (targetObjects != null)
				{
				for (CMetadata cm : targetObjects)
					{ // there really should only be a single cm here
					if (cm != null)
						{
						int debugInt = 0;
						if (cm instanceof TransformationStepImpl) 
							{
							TransformationStepImpl tsi = (TransformationStepImpl)cm;
							String thisPublicType = tsi.getPublicType();
							// The public type is checked again on each returned object, and the
							// name must equal the node id before anything is deleted.
							if ("CICellNode".equals(thisPublicType))
								{
								String tsiname = tsi.getName();
								if (nodeId.equals(tsiname))
									{ // got it
									String thisFqid = tsi.getFQID();
									try
										{ 
										// Stops after the first successful delete. A failing
										// delete leaves deleted false and lets later matches be
										// tried.
										MetadataUtil.deleteMetadataObject(cm);
										deleted = true;
										break;
										}
									catch (Exception e)
										{ ; }
									}
								}
							}
						}
					}
				}
			}
		return deleted;
		}
	
	private void zzlogCampaignDetailsList(List<CampaignDetails> list)
		{
		if (list != null)
			{
			Collections.sort(list);
			for (CampaignDetails campaignDetails : list)
				{
				if (campaignDetails != null)
					{
					String campaignString = "Campaign " + campaignDetails.getDisplayString();
					log(campaignString);
					List<String> nodeNames = campaignDetails.getNodeNamesUnique();
					StringBuffer buf = new StringBuffer("Cell nodes are {");
					boolean first = true;
					for (String nodeName : nodeNames)
						{
						if (!first) { buf.append(", "); }
						first = false;
						buf.append(nodeName);
						}
					String nodesString = buf.toString();
					log(nodesString);
					}
				}
			}
		}

	
	
	/**
	 * Produces two lines per campaign: the formatted campaign line, and the cell nodes line with
	 * sorted names joined by ", ". For example, nodes B and A give "...A, B". The input list is
	 * sorted in place.
	 */
	private List<String> assembleCampaignDetailsList(List<CampaignDetails> list)
		{
		List<String> strings = new ArrayList<String>();
		if (list != null)
			{
			Collections.sort(list);
			for (CampaignDetails campaignDetails : list)
				{
				if (campaignDetails != null)
					{
					String campaignString = getResourceSafe("Utilities.DeleteLinkNodes.Campaign.fmt", campaignDetails.getDisplayString());
					strings.add(campaignString);
					List<String> nodeNames = campaignDetails.getNodeNamesUnique();
					String cellsString = getResourceSafe("Utilities.DeleteLinkNodes.CellNodes.txt");
					StringBuffer buf = new StringBuffer(cellsString);
					boolean first = true;
					for (String nodeName : nodeNames)
						{
						if (!first) { buf.append(", "); }
						first = false;
						buf.append(nodeName);
						}
					String nodesString = buf.toString();
					strings.add(nodesString);
					}
				}
			}
		return strings;
		}
	
	/**
	 * Returns the list element with the same _id as details, or null when there is none or either
	 * argument is null.
	 */
	private CampaignDetails findMatch(List<CampaignDetails> list, CampaignDetails details)
		{
		CampaignDetails found = null;
		if ((list != null) && (details != null))
			{
			int index = list.indexOf(details);
			if (index >= 0) { found = list.get(index); }
			}
		return found;
		}
	
	/**
	 * Groups the nodes of one campaign id. Equality uses _id alone, ordering uses the display
	 * string, and toString carries id, name and folder for looksLike. The node list stays unique
	 * by name.
	 */
	private class CampaignDetails implements Comparable
		{
		private String _id = null;
		private String _name = null;
		private FolderDO _folder = null;
		
		private List<NodeConciseInfoDO> _nodes = new ArrayList<NodeConciseInfoDO>();
		private CampaignDetails() 
			{ ; }
		
		/**
		 * Builds an entry from loaded campaign data, used only to compare it against the entry
		 * built from a node.
		 */
		private CampaignDetails(CampaignDO campaignDO)
			{
			if (campaignDO != null)
				{
				this._id = campaignDO.getId();
				this._name = campaignDO.getName();
				this._folder = campaignDO.getFolder();
				}
			}
		
		/**
		 * Compares id, name and folder path as one string, so ":id=X:name=Spring:folder=Camp" must
		 * match exactly, case included.
		 */
		private boolean looksLike(CampaignDetails other)
			{
			boolean looksLike = false;
			if (other != null)
				{
				String thisString = toString();
				if ((thisString.length() > 0) && (toString().equals(other.toString())))
					{ looksLike = true; }
				}
			return looksLike;
			}
		
		/**
		 * list.contains and list.indexOf depend on this id-only equality.
		 */
		public boolean equals(Object other)
			{
			boolean equal = false;
			if (other instanceof CampaignDetails)
				{
				String otherId = ((CampaignDetails)other)._id;
				equal = otherId.equals(this._id);
				}
			return equal;
			}
		
		/**
		 * Produces, for example, ":id=X:name=Spring:folder=Camp\Q1". The folder part is left empty
		 * when there is no folder.
		 */
		public String toString()
			{
			StringBuffer buf = new StringBuffer("");
			buf.append(":id=");
			buf.append(this._id);
			buf.append(":name=");
			buf.append(this._name);
			String folderString = "";
			if (this._folder != null)
				{
				folderString = this._folder.getFullPathName();
				}
			buf.append(":folder=");
			buf.append(folderString);
			return buf.toString();
			}

		/**
		 * A folder "Camp\Q1" with name "Spring" gives "Camp\Q1\Spring"; without a folder it gives
		 * "\Spring".
		 */
		private String getDisplayString()
			{
			StringBuffer buf = new StringBuffer("");
			String folderString = "\\";
			if (this._folder != null)
				{
				folderString = this._folder.getFullPathName() + "\\";
				}
			buf.append(folderString);
			buf.append(this._name);
			return buf.toString();
			}
		
		/**
		 * Returns "\" when there is no folder, otherwise the full path without a trailing
		 * separator.
		 */
		private String getFolderPath()
			{
			String path = "\\";
			if (this._folder != null)
				{ path = this._folder.getFullPathName(); }
			return path;
			}

		/**
		 * Returns 1 for anything that is not a CampaignDetails, otherwise a case-sensitive
		 * comparison of the display strings.
		 */
		public int compareTo(Object other)
			{
			int compares = 1; // garbage in, garbage out
			if (other instanceof CampaignDetails)
				{
				String otherString = ((CampaignDetails)other).getDisplayString();
				String thisString = getDisplayString();
				compares = thisString.compareTo(otherString);
				}
			return compares;
			}

		/**
		 * Ignores null or nameless nodes and nodes whose name is already present. Of two
		 * same-named nodes in one campaign, only the first is listed and deleted.
		 */
		private void addNode(NodeConciseInfoDO node)
			{
			if ((node != null) && (node.getName() != null))
				{
				boolean doAdd = true;
				String nodeName = node.getName();
				for (NodeConciseInfoDO thisNode : this._nodes)
					{
					if (nodeName.equals(thisNode.getName()))
						{
						doAdd = false;
						break;
						}
					}
				if (doAdd) { this._nodes.add(node); }
				}
			}

		/**
		 * Returns the node names sorted. They are already unique because addNode rejects repeated
		 * names.
		 */
		private List<String> getNodeNamesUnique()
			{
			List<String> names = new ArrayList<String>();
			if (this._nodes != null)
				{
				for (NodeConciseInfoDO node : this._nodes)
					{
					if (node != null)
						{
						String name = node.getName();
						if (name != null) { names.add(name); }
						}
					}
				}
			Collections.sort(names);
			return names;
			}
		
		/**
		 * Joins the campaign fields with each node's fields in list order. A null description
		 * becomes a space, and one longer than 8 characters is shrunk to an 8-letter key. Any
		 * change here changes the delete key.
		 */
		private String getUniqueString()
			{
			StringBuffer buf = new StringBuffer("");
			buf.append(_id); buf.append(_name); buf.append(getFolderPath());
			for (NodeConciseInfoDO node : this._nodes)
				{
				if (node != null)
					{
					buf.append(node.getCampaignId());
					buf.append(node.getId());
					buf.append(node.getCampaignId());
					buf.append(node.getNodeCode());
					buf.append(node.getNodeState());
					buf.append(node.getName());
					String descriptionKey = node.getDescription();
					if (descriptionKey == null) 
						{ descriptionKey = " "; }
					else if (descriptionKey.length() > 8)
						{ descriptionKey = generateDeleteKey(null, descriptionKey); }
					buf.append(descriptionKey);
					}
				}
			return buf.toString();
			}
		
		private List<NodeConciseInfoDO> getNodesToDelete()
			{ return this._nodes; }
		} // end inner class CampaignDetails
	
	
	
	/**
	 * Logs in and switches to the named business context. Any failure is logged, the partial
	 * session is logged out, and an ApplicationException is thrown.
	 */
	private void loginToCore() 
		throws ApplicationException
		{
		boolean loginError = false;
		try
			{
			int method = 1;
			if (method == 1)
				{
				// The client type is set before bootstrapping the service factory.
				UniqueClientTypeHolder.set(UniqueJavaClientID.MA_INT_UTILS);
				_bootstrap = CIServiceFactoryBootstrap.bootstrap(_userid, _password, "DefaultAuth");
		           
				ApplicationContext context = _bootstrap.getApplicationContext();
				_session = _bootstrap.newJavaSession(_userid, _password);
	        	
		        // Replaces the parent context so that BusinessInterfaceFactory lookups, including
		        // the flow and campaign managers, use this bootstrap's Spring context.
		        BusinessInterfaceFactory.clearParentContext();
		        BusinessInterfaceFactory.setParentContext(context);
			
				_session.loginRemoteSession(); 
	        	
				_secMgr = _session.getRemoteInterface(SecurityManagerInterface.class);
				_user = _secMgr.getMAUser();

				// set up a user context for later use		
				_sid = _user.getSessionId();
				// The user is fetched again after the switch, so that _bcid and both managers come
				// from the user in the named business context.
				_secMgr.switchBusinessContextByName(_sid, _bcName);
				_user = _secMgr.getMAUser();
				_bcid = _user.getBusinessContext().getId();
		
				_flowManager = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
				_campaignManager = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
				}
			else if (method == 2)
				{
				_connection = new Connection();
				_connection.makeAppServerConnection(_userid, _password, 12);
				_connection.setupPlatformServicesLocal(_serverName, _serverPort, null, true);
				int i = 1;
				}
			}
		catch (Exception e)
			{
			loginError = true;
			logException(e);
			}
		finally
			{
			if (loginError)
				{
				logoutFromCore();
				throw new ApplicationException("some part of login has failed");
				}
			}
		}
	
	/**
	 * Logout errors are logged and not thrown. The fields are cleared in finally, so a second call
	 * finds no session and only clears them again.
	 */
	private void logoutFromCore()
		{
		try
			{
			if (_session != null)
				{ _session.logoutRemoteSession(); }
			}
		catch (Exception e)
			{
			logException(e);
			}
		finally
			{
			_secMgr = null;
			_bootstrap = null;
			_session = null;
			_user = null;
			}
		}

	private void logoutUser()
		throws ApplicationException
		{
		if (_user != null)
			{
			try { CIAuthenticationService.logoff(_user); }
			catch (Exception e) 
				{
				log("Exception trying to log out user");
				logException(e);
				throw new ApplicationException("Unable to log out user", e);
				}
			}
		}

	
	/**
	 * Creates the resource helper on first call and reuses it afterwards.
	 */
	private UtilResources getHelper()
		{ 
		if (null==_helper)
			{ _helper = new UtilResources();}
		    return _helper;
		}

	private static String TEXT_TYPE = null;
    private static String NUMERIC_TYPE  = null;
    private static String CHECKBOX_TYPE = null;
    private static String DATE_TYPE  = null;

    private static String LINK_TYPE = null;
    private static String LIST_TYPE = null; 
	
	/**
	 * Calls the superclass parser first, then matches these flags case-insensitively. Each flag
	 * takes the next argument as its value, so "-DeleteKey QWERTYUI" sets _deleteKey. Other
	 * arguments are ignored here.
	 */
	protected void parseArgs(String[] args)
		{
		super.parseArgs(args);
		for (int i = 0; i < args.length; i++)
			{
			String arg = args[i];
			if (arg.toLowerCase().equals("-bcname"))
				{ _bcName = args[++i]; }
			else if (arg.toLowerCase().equals("-servername"))
				{ _serverName = args[++i]; }
			else if (arg.toLowerCase().equals("-serverport"))
				{ _serverPort = args[++i]; }
			else if (arg.toLowerCase().equals("-serveruser"))
				{ _serverUser = args[++i]; }
			else if (arg.toLowerCase().equals("-serverpass"))
				{ _serverPass = args[++i]; }
			else if (arg.toLowerCase().equals("-deletekey"))
				{ _deleteKey = args[++i]; }
			}
		}
	
	/**
	 * Buffer for comma-joined progress entries. It is null until the first checklog call.
	 */
	private String _logString = null;
	/**
	 * Writes the buffer first if it has reached lineLength, then appends. A written line can
	 * therefore exceed the limit by one entry: 78 characters plus ", " and a 20-character entry
	 * are written at the next call as 100 characters.
	 */
	private void log(String message, int lineLength)
		{
		checklog(lineLength);
		if (message != null)
			{
			if (this._logString.length() > 0) { this._logString = this._logString + ", "; }
			this._logString = this._logString + message;
			}
		}
	
	
	/**
	 * On the first call this only sets the buffer to an empty string, without writing anything.
	 */
	private void checklog(int lineLength)
		{
		if (this._logString != null)
			{
			if (this._logString.length() >= lineLength)
				{
				logMessage(this._logString);
				this._logString = "";
				}
			}
		else
			{ this._logString = ""; }
		}
	
	
	private void log(String msg)
		{ logMessage(msg); }
	
	/**
	 * Null entries are logged as blank lines.
	 */
	private void log(List<String> msgs)
		{
		if (msgs != null)
			{
			for (String msg : msgs)
				{
				if (msg == null) { msg = ""; }
				log(msg); 
				}
			}
		}

	/**
	 * Wraps each entry and keeps only NodeConciseInfoDO ones. It sorts them by the path
	 * "name\folder\flow" in lower case, so the nodes are ordered by name first.
	 */
	private List<NodeConciseInfoDO> sortRawNodeData(List<Object> rawNodeData)
		{
		List<NodeConciseInfoDO> output = new ArrayList<NodeConciseInfoDO>();
		if (rawNodeData != null)
			{
			class Sortable implements Comparable
				{
				NodeConciseInfoDO _node = null;
				private String _path = null;
				Sortable(Object obj)
					{
					if (obj instanceof NodeConciseInfoDO) 
						{ this._node = (NodeConciseInfoDO)obj; }
					}
				
				public int compareTo(Object other)
					{
					int compare = 1;
					if (other instanceof Comparable)
						{
						Sortable otherSortable = (Sortable)other;
						String thisPath = this.getPath();
						String thatPath = otherSortable.getPath();
						compare = thisPath.compareTo(thatPath);
						}
					return compare;
					}

				/**
				 * Built once and cached. A node in folder "Camp" named "Cell1" in flow "Spring"
				 * gives "cell1\camp\spring".
				 */
				private String getPath()
					{
					if (this._path == null)
						{
						this._path = "";
						if (this._node != null)
							{
							this._path = this._path + this._node.getName();
							this._path = this._path + "\\";
							FolderDO folder = this._node.getFolderDO();
							if (folder != null)
								{
								this._path = this._path + folder.getFullPathName();
								this._path = this._path + "\\";;
								}
							this._path = this._path + this._node.getFlowName();
							}
							this._path = this._path.toLowerCase(); // ignore upper and lower case differences
						}
					return this._path;
					}
				
				private NodeConciseInfoDO getNode()
					{ return this._node; }
				
				private boolean isOk()
					{ return this._node != null; }								
				}
			
			List<Sortable> sortList = new ArrayList<Sortable>();
			for (Object obj : rawNodeData)
				{
				Sortable sortable = new Sortable(obj);
				if (sortable.isOk()) 
					{ sortList.add(sortable); }
				}
			Collections.sort(sortList);
			
			for (Sortable sortable : sortList)
				{ output.add(sortable.getNode()); }
			}
		return output;
		}

    /**
     * Opens the metadata connection on first use and caches it. It throws if any server argument
     * is missing or the connection comes back null.
     */
    private IOMI getIOMI() 
    	throws ApplicationException
    	{
    	if (_iomi == null)
    		{
    		String paramNullMsg = "";
    		int missingCount = 0;
    		// All missing server arguments are collected into one message before throwing.
    		if (this._serverName == null) { paramNullMsg = paramNullMsg + "The param -servername has not been defined. This is name or ip of the MetaData server."; ++missingCount; }
    	    if (this._serverPort == null) { paramNullMsg = paramNullMsg + " The param -serverport has not been defined. This is port to use for connectig to the MetaData server."; ++missingCount; } 
    	    if (this._serverUser == null) { paramNullMsg = paramNullMsg + " The param -serveruser has not been defined. This is the user id for connecting to the MetaData server. "; ++missingCount; }
    	    if (this._serverPass == null) { paramNullMsg = paramNullMsg + " The param -serverpass has not been defined. This is password for the user for connecting to the MetaData server. "; ++missingCount; }
    	    if (missingCount > 0)
    	    	{
    	    	paramNullMsg = "It is not possible to connect to the MetaData server, " + paramNullMsg ;
    	    	logError(paramNullMsg);
    	    	throw new ApplicationException(paramNullMsg);
    	    	}
    		if (this._connection == null) { this._connection = new Connection(); }
    		// An existing Connection is reused; only the OMR connection is made here.
    		this._iomi = this._connection.makeOMRConnection(this._serverUser,this. _serverPass, this._serverName, this._serverPort, true);
    	    if (this._iomi == null) 
    	    	{ 
    	    	String msg = "The MetaData connection could not be established.";
    	    	logError(msg);
    	    	throw new ApplicationException(msg);
    	    	}
    		}
        return this._iomi;
    	}


    /**
     * Close errors are logged and not thrown, so cleanup in the constructor's finally block
     * completes.
     */
    private void closeOMR()
    	{
    	if (this._connection != null)
    		{
    		try { this._connection.closeOMRConnection(); }
    		catch (Exception e) { logMessage("Error closing OMR connection " + e.getMessage()); }
    		}
    	}
    
    /**
     * Replaces a null key, or one whose trimmed length is not 8, with the seed "AAAAAAAA". For
     * example, "ABC" becomes "AAAAAAAA".
     */
    private String ensureKeyValid(String keySoFar)
    	{
		if ((keySoFar == null) || (keySoFar.trim().length() != DELETE_KEY_LENGTH))
			{
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < DELETE_KEY_LENGTH; i++) 
				{ buf.append(DELETE_KEY_START_CHAR); }
			keySoFar = buf.toString();
			}
		return keySoFar;
    	}
    
    /**
     * Folds every campaign into the key in list order, continuing from keySoFar. A null or empty
     * list returns the normalised seed.
     */
    private String generateDeleteKey(String keySoFar, List<CampaignDetails> list)
    	{
		keySoFar = ensureKeyValid(keySoFar);
    	if (list!= null)
    		{
    		for (CampaignDetails details : list) 
    			{ keySoFar = generateDeleteKey(keySoFar, details); }
    		}
    	return keySoFar;
    	}
    
    /**
     * Folds each character of the string into one key position, so the result depends on both
     * content and order. A null string folds as a single space.
     */
    private String generateDeleteKey(String keySoFar, String string)
    	{
		keySoFar = ensureKeyValid(keySoFar);
    	if (string == null) { string = " "; }
    	int stringLen = string.length();
    	StringBuffer keyBuf = new StringBuffer(keySoFar);
    	int keyPos = 0;
    	int charRange = (DELETE_KEY_END_CHAR - DELETE_KEY_START_CHAR) + 1;
    	// fold every character of the string into the key, cycling over the key positions
    	for (int index = 0; index < stringLen; index++)
    		{
    		char thisChar = keyBuf.charAt(keyPos); 
    		char addChar = string.charAt(index);
    		if (addChar == '_') { int i = 1; }
    		// The key letters are at least 'A' (65), so the value stays non-negative and the
    		// result stays in 'A'..'Z'. For example, 'A' (65) plus 'B' (66) minus 52 gives 79, and
    		// 79 % 26 = 1 gives 'B'.
    		int newChari = thisChar + addChar - charRange - charRange;
    		char newChar = (char)((newChari % charRange) + DELETE_KEY_START_CHAR);
    		keyBuf.setCharAt(keyPos, newChar);
    		// Positions cycle, so the 9th character folds into position 0 again.
    		if (++keyPos >= DELETE_KEY_LENGTH) { keyPos = 0; }
    		keySoFar = keyBuf.toString();
    		}
    	
    	return keySoFar;
    	}

	/**
	 * Folds the campaign's unique string into the key. A null campaign leaves the normalised key
	 * unchanged.
	 */
	private String generateDeleteKey(String keySoFar, CampaignDetails campaignDetails)
		{
		keySoFar = ensureKeyValid(keySoFar);
		int charRange = (DELETE_KEY_END_CHAR - DELETE_KEY_START_CHAR) + 1;
		if (campaignDetails != null)
			{
			String uniqueString = campaignDetails.getUniqueString();
			keySoFar = generateDeleteKey(keySoFar, uniqueString);
			}
		return keySoFar;
		}
		
	private void logUsage()
		{
		String propertyTemplate = "Utilities.DeleteLinkNodes.usage";
		List<String> msgs = new ArrayList<String>();
		for (int i = 1; i <= 8; i++)
			{
			String msg = "";
			try {msg = getResourceSafe(propertyTemplate + String.valueOf(i) + ".txt"); }
			catch (Exception e) 
				{
				if (e instanceof MissingResourceException) { msg = e.getMessage(); }
				}
			
			msgs.add(msg);
			if (i == 1) 
				{
				String under = padString(msg, '=');
				msgs.add(under);
				}
			if (i == 7) { msgs.add("-deleteorphanedlinkablecells -userid <ciuser> -password <cipass> -bcname <businesscontext> -servername <omiserver> -serverport <omrserverport> -serveruser <omruser> -serverpass <omrpass>"); }
			if (i == 8) { msgs.add("-deleteorphanedlinkablecells -userid <ciuser> -password <cipass> -bcname <businesscontext> -servername <omiserver> -serverport <omrserverport> -serveruser <omruser> -serverpass <omrpass> -deletekey <deletekey>"); }
			}
		log(msgs);
		}
	
	private String padString(int len, char pad)
		{ return padString(null, len, pad); }
	
	/**
	 * Right-pads to len and never truncates: ("Key", 6, ' ') gives "Key   ".
	 */
	private String padString(String s, int len, char pad)
		{
		if (s == null) { s = ""; }
		StringBuffer buf = new StringBuffer(s);
		while (buf.length() < len)
			{ buf.append(pad); }
		return buf.toString();
		}
	
	/**
	 * Returns a string of pad characters as long as s, used as an underline; null counts as empty.
	 */
	private String padString(String s, char pad)
		{ 
		if (s == null) { s = ""; }
		return padString(s.length(), pad); 
		}
	
	/**
	 * Falls back to the key itself when the lookup fails or returns null, so missing text shows
	 * its key instead of failing.
	 */
	private String getResourceSafe(String key)
		{
		if (key == null) { key = ""; }
		String resource = null;
		try	{ resource = this.getHelper().getResource(key); }
		catch (Exception e) { int i = 1; }
		if (resource == null) { resource = key;}
		return resource;
		}
	
	/**
	 * Formats the resource with args, using the same fallback to the key as the plain overload.
	 */
	private String getResourceSafe(String key, String... args)
		{
		if (key == null) { key = ""; }
		String resource = null;
		try	{ resource = getHelper().getResource(key, args); }
		catch (Exception e) { int i = 1; }
		if (resource == null) { resource = key;}
		return resource;
		}

	
	}
