package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationControlGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ControlGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroupsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroupsType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the Update Control Groups Operation.
 */
public class UpdateControlGroupsOperation extends MarketingIntegrationBaseStory {



	/**
	 * Updates the control groups of the communications in the given campaign.
	 *
	 * @param context the call context
	 * @param updateControlGroups the request
	 * @return the operation output with its status
	 */
	public UpdateControlGroupsOutput execute(Object context, UpdateControlGroups updateControlGroups) throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MarketingIntegrationLog.logTrace(">> Into UpdateControlGroupsOperation:execute");
		// The operation status is set only on success. Every failure path throws instead of
		// returning this object.
		UpdateControlGroupsOutput ret = new UpdateControlGroupsOutput();
		MAUser mauser = null;
		CampaignInterface ci = null;
		CampaignRLInputType campaignRL = null;

		try {

			/** Validate the input update control group parameter */
			validate(updateControlGroups);

			// Validation runs before any login, so a malformed request fails without opening a
			// session or the campaign.
			UpdateControlGroupsType updateControlGroupsInput = updateControlGroups.getUpdateControlGroupsInput();

			/** Process the campaign RL input */
			campaignRL = updateControlGroupsInput.getCampaignRL();

			String businessContextName = campaignRL.getBusinessContextName();
			mauser = loginAndSwitchBusinessContextByName(businessContextName);
			String campaignName = campaignRL.getCampaignName();
			String folder = campaignRL.getFolder();

			/** Get and Validate the folder parameter */
			FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

			/** Get the campaign interface */
			ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign", false, true);

			/** Update the control group answer values */
			updateControlGroups(mauser, ci, updateControlGroupsInput);

			// The campaign is saved only after every communication has been updated without an
			// error.
			doSave(ci);
			OperationStatus os = new OperationStatus();

			// set the status text
			String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatusText(successTxt);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

			ret.setOperationStatus(os);

		} catch (ApplicationException e1) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e1);
		} catch (RemoteException e1) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e1);
		} finally {
			// The campaign is closed whether the update succeeded or failed. An exception thrown
			// while closing replaces any exception from the try block.
			try {
				if (null != ci) {
					try {
						ci.closeCampaign();
					} catch (RemoteException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					} catch (ApplicationException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			} catch (Exception e) {
				// Exceptions that are already MarketingExceptionHolder are rethrown unchanged so
				// they are not wrapped twice.
				if (e instanceof MarketingExceptionHolder) {
					throw (MarketingExceptionHolder) e;
				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally {
				// The user session is closed and the timer stopped even if closing the campaign
				// throws. mauser can still be null here if login failed.
				closeUserSession(mauser, getCiJavaSessionHolderId());
				stopWatch.stop();
			}
		}

		// Only reached on success, because every failure is rethrown.
		MarketingIntegrationLog.logTrace("<< Out of UpdateControlGroupsOperation:execute" + stopWatch.toString());
		return ret;
	}

	/**
	 * Applies the requested control group settings to the cells of each communication.
	 *
	 * @param mauser the logged in user
	 * @param ci the opened campaign
	 * @param updateControlGroupsInput the requested control group settings
	 * @return the list of updated communications
	 * @throws MarketingExceptionHolder if a communication or cell node is not found
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private List<CommunicationDO> updateControlGroups(MAUser mauser, CampaignInterface ci, UpdateControlGroupsType updateControlGroupsInput) throws MarketingExceptionHolder, RemoteException, ApplicationException {

		List<CommunicationDO> updateCommunications = new ArrayList<CommunicationDO>();
		List<CommunicationControlGroupType> communicationControlGroups = updateControlGroupsInput.getCommunicationControlGroup();

		for (CommunicationControlGroupType communicationControlGroup : communicationControlGroups) {
			String communicationNodeName = communicationControlGroup.getCommunicationNodeName();

			// find the node and update the actual values and sizing
			NodeDataDO nodeDataDO = findNodeByName(mauser, ci, communicationNodeName);
			// The name must resolve to a communication node. A missing node or another node type
			// is reported as communication not found.
			if (nodeDataDO != null && nodeDataDO instanceof CommunicationDO) {

				// update only the sizing values for the current communication
				CommunicationDO communicationDO = (CommunicationDO) nodeDataDO;

				List<ControlGroupType> controlGroups = communicationControlGroup.getControlGroup();

				// Map the control groups by cell node name so that the ones not matched to a cell can be found
				Map<String, ControlGroupType> controlGroupValues = new HashMap<String,ControlGroupType>();

				for (ControlGroupType controlGroup : controlGroups) {
					String cellNodeName = controlGroup.getCellNodeName();
					controlGroupValues.put(cellNodeName, controlGroup);
				}

				List<AudienceDO> audienceList = communicationDO.getAudienceList();

				for (AudienceDO audienceDO : audienceList) {

					String nodeName = audienceDO.getNodeName();

					// Audiences with no node name cannot be matched by cell name and are skipped.
					if (null != nodeName) {

						ControlGroupType controlGroup = controlGroupValues.get(nodeName);
						// Audiences without a requested control group keep their current settings.
						if (null == controlGroup)
							continue;

						// The value's format and range were checked in validate, so the parsing
						// below does not repeat those checks.
						String value = controlGroup.getValue();
						Boolean enabled = MarketingIntegrationHelper.getBooleanMember(controlGroup, "Enabled");

						AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();

						// Throwing here can leave earlier audiences of this communication changed
						// in memory but not passed to updateNode, and execute never reaches
						// doSave.
						if (null == audienceControlGroupDO) {
							// get the suitable error message for the operation being performed
							String errorTxt = MarketingIntegrationResources.getResource("Validation.AddToCampaign.CantFindNode.fmt", new Object[] { nodeName });
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}
						// A missing Enabled flag leaves the current enabled state unchanged.
						if (null != enabled) {
							audienceControlGroupDO.setEnabled(enabled);
						}
						if (null != value) {
							// Validation has already checked the value, so only three forms reach
							// this point. "12.5%" sets percentage 12.5, "250" sets count 250, and
							// "" clears sizing. The unused options are reset to -1, and sizing
							// type becomes 0 for a percentage, 1 for a count and -1 when cleared.
							if (value.endsWith("%")) {
								// Set as percentage
								Double percentage = Double.valueOf(value.substring(0, value.length() - 1));
								audienceControlGroupDO.setPercentage(percentage);
								audienceControlGroupDO.setCount(-1L); // Reset other options
								audienceControlGroupDO.setSizingType(0);
							} else if (value.equals("")) { // Clear all sizing options
								audienceControlGroupDO.setCount(-1L);
								audienceControlGroupDO.setPercentage(-1.0);
								audienceControlGroupDO.setSizingType(-1);
							} else { // Set count
								Long count = Long.valueOf(value);
								audienceControlGroupDO.setCount(count);
								audienceControlGroupDO.setPercentage(-1.0); // Reset other options
								audienceControlGroupDO.setSizingType(1);
							}
						}
						// Removing each matched entry leaves only the requested cells that no
						// audience in this communication matched.
						controlGroupValues.remove(nodeName);
					}
				}

				// Any leftover entry fails the whole request, and updateNode is not called for
				// this communication. The names are listed as "{A, B}" in HashMap order, which is
				// not fixed.
				if (!controlGroupValues.isEmpty()) {
					// Found the invalid nodes (those which are sent but not found in the current communication)
					Set<String> keySet = controlGroupValues.keySet();
					StringBuilder sb = new StringBuilder("{");
					String sep ="";
					for (Object object : keySet) {
						sb.append(sep).append(object.toString());
						sep = ", ";
					}
					sb.append("}");

					String errorTxt = MarketingIntegrationResources.getResource(
							"UpdateControlGroups.NodesNotFound.fmt", new Object[] { communicationNodeName, sb.toString() });
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);

				}

				// Save back the communication
				FlowInterface fi = ci.getFlow();
				// Each communication is written back to the flow as soon as it is processed. A
				// failure on a later communication does not undo earlier updateNode calls.
				fi.updateNode(communicationDO);

			} else {
				// get the suitable error message for the operation being performed
				String errorTxt = MarketingIntegrationResources.getResource("Validation.communicationNotFound.fmt", new Object[] { communicationNodeName });
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}
		}

		return updateCommunications;

	}

	/**
	 * Validates the request parameters.
	 *
	 * @param updateControlGroups the request
	 * @throws MarketingExceptionHolder if a parameter is missing or invalid
	 */
	private void validate(UpdateControlGroups updateControlGroups) throws MarketingExceptionHolder {

		final String updateControlGroupsInput_Mandatory = "UpdateControlGroupsInput";
		UpdateControlGroupsType updateControlGroupsInput = updateControlGroups.getUpdateControlGroupsInput();
		validateMandatoryParameter(updateControlGroupsInput, updateControlGroupsInput_Mandatory);

		CampaignRLInputType campaignRL = updateControlGroupsInput.getCampaignRL();
		validateCampaignRL(campaignRL);

		final String communicationControlGroup_Mandatory = "CommunicationControlGroup";
		List<CommunicationControlGroupType> communicationControlGroups = updateControlGroupsInput.getCommunicationControlGroup();
		validateMandatoryParameter(communicationControlGroups, communicationControlGroup_Mandatory);

		List<String> communicationNodeNames = new ArrayList<String>();

		// If there are no communication control groups, it should be 0 and not null
		// If there are communication control groups, each item should have a name
		// If the name is not null, it needs to be unique

		for (CommunicationControlGroupType communicationControlGroup : communicationControlGroups) {

			final String communicationNodeName_Mandatory = "CommunicationNodeName";
			String communicationNodeName = communicationControlGroup.getCommunicationNodeName();
			validateMandatoryParameter(communicationNodeName, communicationNodeName_Mandatory);

			// validate if the communication node names have any duplicates
			if (communicationNodeNames.contains(communicationNodeName)) {
				// get the suitable error message for the operation being performed
				String errorTxt = MarketingIntegrationResources.getResource("UpdateControlGroups.duplicateCommunicationControlGroup.fmt", new Object[] { communicationNodeName });
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}
			communicationNodeNames.add(communicationNodeName);

			// Cell names only need to be unique within one communication, because this list starts
			// empty for each communication.
			List<String> cellNodeNames = new ArrayList<String>();

			final String controlGroup_Mandatory = "ControlGroup";
			List<ControlGroupType> controlGroups = communicationControlGroup.getControlGroup();
			validateMandatoryParameter(controlGroups, controlGroup_Mandatory);

			for (ControlGroupType controlGroup : controlGroups) {

				final String cellNodeName_Mandatory = "CellNodeName";
				String cellNodeName = controlGroup.getCellNodeName();
				validateMandatoryParameter(cellNodeName, cellNodeName_Mandatory);

				// get the suitable error message for the operation being performed
				if (cellNodeNames.contains(cellNodeName)) {
					String errorTxt = MarketingIntegrationResources.getResource("UpdateControlGroups.duplicateControlGroup.fmt", new Object[] { cellNodeName });
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);
				}
				cellNodeNames.add(cellNodeName);

				Boolean enabled = MarketingIntegrationHelper.getBooleanMember(controlGroup, "Enabled");
				String value = controlGroup.getValue();

				// Each control group must set Enabled, Value, or both. Either one alone updates
				// only that setting.
				if (null == enabled && null == value) {
					// both missing
					String errorTxt = MarketingIntegrationResources.getResource("UpdateControlGroups.bothEnabledAndValueMissing.fmt", new Object[] { cellNodeName });
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);

				}


				if (null != value) {
					if (value.contains("%")) {
						// percentage, should have just a single % at the end

						String strPercentage = value.substring(0, value.length() - 1);
						Double percentage = null;
						try {
							percentage = Double.parseDouble(strPercentage);
						} catch (NumberFormatException ufe) {
							String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidPercentageFormat.fmt", new Object[] { cellNodeName, value });
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// must be greater than 0 and at most 50
						if (percentage <= 0 || percentage > 50) {
							String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidPercentageRange.fmt", new Object[] { cellNodeName, value });
							UserException e = new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);
						}

						// validate the precision of the decimal value

						if (strPercentage.contains(".")) {
							int dotIndex = strPercentage.indexOf(".");
							String decimal = strPercentage.substring(dotIndex + 1);
							// 3 decimal precision
							if (null != decimal && decimal.length() > 3) {
								String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidPercentagePrecision.fmt", new Object[] { cellNodeName, value });
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);
							}
						}
					} else if (value.contains(".")) {
						// throw an error
						String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidLongPrecision.fmt", new Object[] { cellNodeName, value });
						UserException e = new UserException(errorTxt);
						throw getMarketingExceptionHolder(e);
					} else {
						Long longValue = null;
						// An empty value passes here and clears all sizing options when it is
						// applied.
						if (!value.equals("")) {
							try {
								longValue = Long.parseLong(value);
							} catch (NumberFormatException ufe) {
								String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidLongFormat.fmt", new Object[] { cellNodeName, value });
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);
							}
							// Counts must be between 1 and 2147483647, the largest Java int, even
							// though they are parsed as long.
							if ((longValue <= 0) || (longValue > 2147483647)) {
								String errorTxt = MarketingIntegrationResources.getResource("Validation.invalidLongRange.fmt", new Object[] { cellNodeName, value });
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);
							}
						}
					}
				}
			}
		}

	}

}
