/*
 * Handles a web-service request that assigns a communication definition to one or more named
 * communication nodes in a campaign's flow. The request is first turned into ValidatedData, which
 * gathers all input errors into one list and hands them to throwValidationExceptions before any
 * login happens. execute then logs in to the business context, opens the campaign, passes the node
 * updates to doTheUpdates and saves the campaign; any failure is rethrown as a
 * MarketingExceptionHolder. Its finally block releases cache usage counts and closes the user
 * session whether or not the update succeeded, and a success status is returned only when the
 * whole sequence completed.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationDefinitionNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodeDefinitionType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinition;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinitionOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinitionType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCommunicationNodesDefinitionOperation extends MarketingIntegrationBaseStory {

	/**
	 * Holds one requested node change, copied out of the request type; the constructor appends its
	 * validation results to the caller's error list instead of throwing, so several bad entries in
	 * one request are reported together.
	 */
	private class CommunicationNodeDefinitionUpdate {

		private String _existingCommunicationNodeName = null;

		private String _newCommunicationDefinitionName = null;

		private String _newCommunicationDefinitionFolder = null;

		public String getExistingCommunicationNodeName() {
			return _existingCommunicationNodeName;
		}

		public String getCommunicationDefinitionName() {
			return _newCommunicationDefinitionName;
		}

		public String getCommunicationDefinitionFolder() {
			return _newCommunicationDefinitionFolder;
		}

		private CommunicationNodeDefinitionUpdate() {
		}

		public CommunicationNodeDefinitionUpdate(UpdateCommunicationNodeDefinitionType update, List<String> errorStrings) {
			this._existingCommunicationNodeName = update.getExistingCommunicationNodeName();
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(this._existingCommunicationNodeName, "ExistingCommunicationNodeName"));
			CommunicationDefinitionNodeType communicationDefinition = update.getCommunicationDefinition();
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(communicationDefinition, "CommunicationDefinition"));
			// The definition's name and folder are read only when the definition element is
			// present; otherwise only the missing-definition message is recorded and both fields
			// stay null.
			if (null != communicationDefinition) {
				this._newCommunicationDefinitionName = communicationDefinition.getCommunicationDefinitionName();
				errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(this._newCommunicationDefinitionName, "CommunicationDefinitionName"));
				this._newCommunicationDefinitionFolder = communicationDefinition.getFolder();
				// The folder is passed to the mandatory check only when it is null, unlike the
				// node and definition names, which are always passed.
				if (null == this._newCommunicationDefinitionFolder) {
					errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(this._newCommunicationDefinitionFolder, "Folder"));
				}
			}
		}
	}

	/**
	 * Parsed and checked form of the whole request; constructing it is the single validation step
	 * and ends by handing every collected message to throwValidationExceptions.
	 */
	private class ValidatedData {

		private String _businessContextName = null;

		private String _campaignName = null;

		private String _campaignFolder = null;

		List<CommunicationNodeDefinitionUpdate> _nodeUpdates = null;

		private ValidatedData() {
		}

		public ValidatedData(UpdateCommunicationNodesDefinition updateCommunicationNodesDefinition) throws MarketingExceptionHolder {
			List<String> errorStrings = new ArrayList<String>();
			UpdateCommunicationNodesDefinitionType input = null;
			if (updateCommunicationNodesDefinition != null) {
				input = updateCommunicationNodesDefinition.getUpdateCommunicationNodesDefinitionInput();
			}
			// Each mandatory check runs even when an outer element is missing: a null input yields
			// a null campaignRL, so both the input and CampaignRL messages go into the list, and
			// validateCampaignRL is also called with that null.
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(input, "UpdateCommunicationNodesDefinitionInput"));
			CampaignRLInputType campaignRL = (input != null) ? input.getCampaignRL() : null;
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignRL, "CampaignRL"));
			errorStrings.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));
			if (campaignRL != null) {
				this._businessContextName = campaignRL.getBusinessContextName();
				this._campaignName = campaignRL.getCampaignName();
				this._campaignFolder = campaignRL.getFolder();
			}
			// With no input there is nothing to walk, so an empty list is used and no
			// ExistingCommunicationNode message is added beyond the input one.
			this._nodeUpdates = (input != null) ? getNodeUpdates(input, errorStrings) : new ArrayList<CommunicationNodeDefinitionUpdate>();
			// Must come last so that messages from the campaign reference and from every node
			// entry are all in the list before it is handed over.
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);
		}

		public String getBusinessContextName() {
			return _businessContextName;
		}

		public String getCampaignName() {
			return _campaignName;
		}

		public String getCampaignFolder() {
			return _campaignFolder;
		}

		public List<CommunicationNodeDefinitionUpdate> getNodeUpdates() {
			return _nodeUpdates;
		}

		/**
		 * Builds one update per non-null entry, in request order, and flags repeated node names.
		 * Example: names A, B, A give three updates and one NameNotUnique message for A, raised at
		 * the third entry; null entries are skipped with no message.
		 */
		private List<CommunicationNodeDefinitionUpdate> getNodeUpdates(UpdateCommunicationNodesDefinitionType updateCommunicationNodesDefinition, List<String> errorStrings)
				throws MarketingExceptionHolder {
			Map<String, String> existingCommunicationNodeNameMap = new HashMap<String, String>();
			List<CommunicationNodeDefinitionUpdate> updates = new ArrayList<CommunicationNodeDefinitionUpdate>();
			List<UpdateCommunicationNodeDefinitionType> communicationNodeDefinitionUpdates = updateCommunicationNodesDefinition.getExistingCommunicationNode();
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(communicationNodeDefinitionUpdates, "ExistingCommunicationNode"));
			if (communicationNodeDefinitionUpdates != null) {
				for (UpdateCommunicationNodeDefinitionType communicationNodeDefinitionUpdate : communicationNodeDefinitionUpdates) {
					if (null != communicationNodeDefinitionUpdate) {
						CommunicationNodeDefinitionUpdate nodeUpdate = new CommunicationNodeDefinitionUpdate(communicationNodeDefinitionUpdate, errorStrings);
						String existingCommunicationNodeName = nodeUpdate.getExistingCommunicationNodeName();
						// Null or empty names are left out of the duplicate check; their missing
						// value is already passed to the mandatory check in the update's
						// constructor.
						if ((null != existingCommunicationNodeName) && (!existingCommunicationNodeName.equals(""))) {
							if (existingCommunicationNodeNameMap.get(existingCommunicationNodeName) != null) {
								Object[] args = { "ExistingCommunicationNodeName", existingCommunicationNodeName };
								errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.NameNotUnique.fmt", args));
							}
							existingCommunicationNodeNameMap.put(existingCommunicationNodeName, existingCommunicationNodeName);
						}
						// A duplicate is still added to the list; the error message, not the list
						// contents, is what reports it.
						updates.add(nodeUpdate);
					}
				}
			}
			return updates;
		}
	}

	public UpdateCommunicationNodesDefinitionOutput execute(UpdateCommunicationNodesDefinition updateCommunicationNodesDefinition) throws MarketingExceptionHolder {

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into UpdateCommunicationNodesDefinition");

		MAUser mauser = null;
		CampaignInterface ci = null;

		// These may have to be deallocated from the cache
		String campaignId = null;
		String businessContextName = null;
		String folder = null;

		// This flag is never set to true in this method, so the cleanup in finally always runs.
		boolean useExistingOpenObjects = false;

		try {

			// Validation comes before login, so a malformed request fails before a user session is
			// opened.
			ValidatedData validatedData = new ValidatedData(updateCommunicationNodesDefinition);

			businessContextName = validatedData.getBusinessContextName();
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			String campaignName = validatedData.getCampaignName();
			folder = validatedData.getCampaignFolder();

			FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
			// The campaign is looked up by name inside the folder resolved just above, so a bad
			// folder fails before the campaign is opened.
			ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign", false, true);

			doTheUpdates(mauser, ci, validatedData.getNodeUpdates());

			// Save runs only after every node update succeeded; if doTheUpdates throws, the
			// exception skips doSave and goes to the catch.
			doSave(ci);

		} catch (Exception e) {
			// Any failure, including validation, is converted to a MarketingExceptionHolder, so
			// callers see one exception type.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			if (!useExistingOpenObjects) {
				try {
					// Collects the cache keys this call holds so their usage counts can be
					// decremented in one call.
					List<String> artefactsInCache = new ArrayList<String>();
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (key != null) {
						artefactsInCache.add(key);
					}
					// The campaign key is added only when campaignId is non-null; it is built from
					// the user id, the campaign id and the full folder path under the business
					// context's root data folder.
					if (null != campaignId) {
						String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
						artefactsInCache.add(key);
					}
					try {
						if (artefactsInCache.size() > 0) {
							ArtefactCache.decrementUsageCount(artefactsInCache);
						}
					} catch (MarketingExceptionHolder meh) {
						throw meh;
					}
				} finally {
					// Inner finally so the session is closed even when decrementing the cache
					// usage counts throws.
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}
			logMethodExit();
		}

		// Reached only when the try block completed, since the catch always rethrows.
		OperationStatus os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		UpdateCommunicationNodesDefinitionOutput updateCommunicationNodesDefinitionOutput = new UpdateCommunicationNodesDefinitionOutput();
		updateCommunicationNodesDefinitionOutput.setOperationStatus(os);

		return updateCommunicationNodesDefinitionOutput;
	}

	/**
	 * Applies each update in list order against the campaign's flow; the first failing node stops
	 * the loop, leaving later entries unprocessed.
	 */
	private void doTheUpdates(MAUser mauser, CampaignInterface ci, List<CommunicationNodeDefinitionUpdate> nodeUpdates) throws MarketingExceptionHolder {
		FlowInterface fi = getFlowInterface(ci);
		try {
			for (CommunicationNodeDefinitionUpdate nodeUpdate : nodeUpdates) {
				String nodeName = nodeUpdate.getExistingCommunicationNodeName();
				// 101 is the communication node type
				NodeDataDO nodeDataDO = getNodeByNameAndType(fi, nodeName, 101);
				// instanceof is false for null as well, so both an unknown name and a node that is
				// not a CommunicationDO produce NodeNotFound.
				if (!(nodeDataDO instanceof CommunicationDO)) {
					Object[] args = { nodeName };
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("UpdateCommunicationNode.NodeNotFound.fmt", args);
				}
				CommunicationDO communicationDO = (CommunicationDO) nodeDataDO;
				CommunicationDefinitionDO communicationDefinition = communicationDO.getCommunicationDefinition();
				// Only nodes without a definition may be given one; a node that already has one
				// stops the whole request.
				if (null != communicationDefinition) {
					Object[] args = { nodeName };
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("UpdateCommunicationNodeDefinition.AlreadyHasDefinition.fmt", args);
				}
				String newCommunicationDefinition = nodeUpdate.getCommunicationDefinitionName();
				String newCommunicationDefinitionFolder = nodeUpdate.getCommunicationDefinitionFolder();
				// Resolves the definition in the folder given in the request, within the business
				// context the user was switched to during login.
				if (null != newCommunicationDefinition) {
					String businessContextName = mauser.getBusinessContext().getName();
					CommunicationDefinitionDO newCommunicationDefinitionDO = (CommunicationDefinitionDO) getDefinition(mauser, newCommunicationDefinition, newCommunicationDefinitionFolder,
							businessContextName, false);
					// The definition is set on the local object first, then sent to the flow
					// through setCommDef; updateNode then writes the local object.
					communicationDO.setCommunicationDefinition(newCommunicationDefinitionDO);
					fi.setCommDef(communicationDO.getId(), newCommunicationDefinitionDO);
				}
				// updateNode is called for every found node, even when the new definition name is
				// null and nothing was assigned.
				updateNode(communicationDO, fi);
			};
		} catch (UserException e) {
			// The three checked exception types are wrapped the same way as in execute.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}
}
