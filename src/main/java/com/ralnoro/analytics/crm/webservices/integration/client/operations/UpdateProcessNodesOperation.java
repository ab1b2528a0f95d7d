package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ParamSettingBoolean;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ParamSettingDate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ParamSettingFloat;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ParamSettingInteger;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ParamSettingString;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodesInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Implementation of the Update Process Nodes operation. Allows 
 * manipulation of process node parameters without user interface 
 * interaction. A process node is denoted by name and parameters 
 * are denoted by label, the same node and parameters names 
 * displayed by the campaign manager user interface.
 * 
 */
public class UpdateProcessNodesOperation extends MarketingIntegrationBaseStory {

    /**
     * Execute all logic specific to Update Process Nodes.
     * @param updateProcessNodes information about the update process to run.
     * @return UpdateProcessNodesOutput information about the result of the process.
     * @throws MarketingExceptionHolder
     */
    public UpdateProcessNodesOutput execute(UpdateProcessNodes updateProcessNodes)	throws MarketingExceptionHolder {

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MarketingIntegrationLog.logTrace(">> Into UpdateProcessNodes");

		MAUser mauser = null; // user who is performing the update
		CampaignInterface ci = null; // interface for the underlying campaign
		String campaignId = null;

		// values holding what was in the input
		CampaignDO campaignDO = null;
		FolderDO folderDO = null;
		String businessContextName = null;
		String campaignName = null;
		String folder = null;

		boolean useExistingOpenObjects = false;

		try {
	        // Perform basic validation on the UpdateProcessNodes data
	        validateUpdateProcessNodes(updateProcessNodes);

	        // Extract the node parameters from the input
	        List<NodeParam> nodeParams = getNodeParams(updateProcessNodes);

	        // Validate that there is at least one NodeParams
	        validateNodeParams(nodeParams);

			// Get the CampaignRL from the UpdateProcessNodes input
			CampaignRLInputType campaignInput = updateProcessNodes.getUpdateProcessNodesInput()
															 .getCampaignRL();

			// Get specified business context name and folder to look for campaign
			businessContextName = campaignInput.getBusinessContextName();
			folder = campaignInput.getFolder();
			campaignName = campaignInput.getCampaignName();

			// Log in to the Campaign Management session and switch
			// to business context specified in input data.
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			// Validate that the incoming folder name is valid.
			folderDO = validateFolderParameter(mauser, folder, businessContextName);

			// Get the campaign interface
			ci = getCampaignInterface(mauser, campaignName, folderDO, false,
							true);

			// Update the specified process nodes
			updateProcessNodes(mauser, ci, nodeParams);

			// Save the campaign update
			doSave(ci);

		} // end big try
		catch (Exception e) {
			// Every failure, including errors already raised as MarketingExceptionHolder, is
			// passed through getMarketingExceptionHolder before it is rethrown.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} finally {
			// This cleanup runs whether the operation succeeded or failed.
			if (!useExistingOpenObjects) {
				try {
					// using the mauser user login
					List<String> artefactsInCache = new ArrayList<String>();

					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (key != null) {
						artefactsInCache.add(key);
					}

					// The campaign cache key is built and released only when a campaign id is set.
					if (null != campaignId) {
						String bcRootDataFolderPath =
					        MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						key = buildArtefactKey(
								"campaign",
								mauser.getUserId(), campaignId, folderPath,
								false);
						artefactsInCache.add(key);
					}

					try {
						if (artefactsInCache.size() > 0) {
							// Usage counts are decremented only for keys that were collected, and
							// the cache is not called when there are none.
							ArtefactCache.decrementUsageCount(artefactsInCache);
						}
					} catch (MarketingExceptionHolder meh) {
						throw meh;
					}

				} finally {
					// The user session is closed even if the cache decrement throws.
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}

			// The method exit is logged on both the success path and the failure path.
			logMethodExit();
		} // end outer try, finally

		// This point is reached only when no exception was thrown, so the status is always the
		// successful one.
		OperationStatus os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
        os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

		// Return the operation status wrapped in UpdateProcessNodesOutput
		UpdateProcessNodesOutput updateProcessNodesOutput = new UpdateProcessNodesOutput();
		updateProcessNodesOutput.setOperationStatus(os);
		return updateProcessNodesOutput;
    }

    /**
     * Using a list of the node parameters that to be updated and the
     * Campaign Interface object, iterate through the list of
     * node parameters and make the changes.
     *
     * @param mauser The user who is performing the update
     * @param ci The Campaign Interface containing the process nodes to update
     * @param nodeParams The list of node parameters to be updated
     * @return true if anything was actually updated
     * @throws MarketingExceptionHolder
     */
    private boolean updateProcessNodes(MAUser mauser, CampaignInterface ci,
	    List<NodeParam> nodeParams) throws MarketingExceptionHolder {
		boolean updated = false;
		if (mauser != null && ci != null && nodeParams != null) {
			// The following are for keeping track of
			// nodeNames we are changing parameters for.
			HashMap<String, CodeNodeDataDO> codeNodes = new HashMap<String, CodeNodeDataDO>();
			List<String> updatedNodeNames = new ArrayList<String>();

			// We accumulate all updates by nodeName and param.
			// Until everything is correct, we do the actual
			// changes
			for (NodeParam nodeParam : nodeParams) {

				String nodeName = nodeParam.getNodeName();

				// Each node is looked up and its prompt-based fields are loaded only once. Later
				// parameters for the same node change that same in-memory CodeNodeDataDO, so
				// several settings on one node all reach the single updateNode call below.
				CodeNodeDataDO codeNodeDataDO = codeNodes.get(nodeName);
				if (codeNodeDataDO == null) {
					NodeDataDO thisNode = findNodeByName(mauser, ci, nodeName);
					if (thisNode == null) {
						Object[] args = { nodeName };
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                                "SetProcessNode.NodeNotFound.fmt", args);
					}
					// The node must be process based; otherwise validateIsProcessBasedNode raises
					// the error.
					codeNodeDataDO = MarketingIntegrationHelper.validateIsProcessBasedNode(thisNode);
					getFieldInfoDOsIntoCodeNodeDataDO(codeNodeDataDO);
					codeNodes.put(nodeName, codeNodeDataDO);
				}
				boolean thisParamUpdated = updateParamFieldInfoDO(mauser,
	                    codeNodeDataDO, nodeParam);
				// A node is listed only once, and only when at least one of its parameters changed
				// in memory.
				if (thisParamUpdated && !updatedNodeNames.contains(nodeName)) {
					updatedNodeNames.add(nodeName);
					updated = true;
				}
			}

			// Now do the work
			for (String nodeName : updatedNodeNames) {

				CodeNodeDataDO codeNodeDataDO = codeNodes.get(nodeName);

				// Clear the prompt values so that the updated field values are used
				StoredProcDetailDO storedProcDetailDO = codeNodeDataDO.getStoredProcDetail();
				// This runs for each updated node just before updateNode. Without it, the stored
				// prompt values would take precedence over the changed field values.
				storedProcDetailDO.setPromptValues(null);
				storedProcDetailDO.setDoNotUsePromptValues(true);

				updateNode(codeNodeDataDO, ci);

				// Make sure the number of sproc params hasn't changed
				validateStoredProcParamsNotTrashed(mauser, ci, nodeName,
				    storedProcDetailDO.getFieldInfoDOs());
			}
		}
		return updated;
    }

    /**
     * Based on the values in the nodeParam, update the parameter value in
     * the supplied CodeNodeDataDO.
     *
     * @param mauser
     * @param codeNodeDataDO
     * @param nodeParam
     * @return true if the value was updated in the DO "in memory" else false
     *
     * @throws MarketingExceptionHolder
     */
    private boolean updateParamFieldInfoDO(MAUser mauser,
                CodeNodeDataDO codeNodeDataDO, NodeParam nodeParam)
            throws MarketingExceptionHolder {

        FieldInfoDO paramFieldInfoDO = null;
        boolean updated = false;

        if (codeNodeDataDO != null && nodeParam != null) {

            // it throws the exception if needed
            MarketingIntegrationHelper.validateIsProcessBasedNode(codeNodeDataDO);

            StoredProcDetailDO storedProcDetail = codeNodeDataDO.getStoredProcDetail();

            String nodeName = nodeParam.getNodeName();
            String paramName = nodeParam.getParamName();
            Object newValue = nodeParam.getValue();

            // Find the right FieldInfoDO
            List<FieldInfoDO> fieldInfoDOs = MarketingIntegrationHelper.cleanList(
                    storedProcDetail.getFieldInfoDOs(), FieldInfoDO.class);

            if (paramName != null && fieldInfoDOs != null) {
                for (FieldInfoDO fieldInfoDO : fieldInfoDOs) {
                    // Parameters are matched by the label shown in the user interface. The match
                    // is exact and case-sensitive, and the first field with that label wins.
                    if (paramName.equals(fieldInfoDO.getDisplayLabel())) {
                        paramFieldInfoDO = fieldInfoDO;
                        break;
                    }
                }
            }

            // Throw MEH if not found
            if (paramFieldInfoDO == null ) {
                Object[] args = { nodeName, paramName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.ParamNotFound.fmt", args);
                // Would be nice to pass in array of possible parameter "paramName" values
            }

            // What type of thing do we have?
            if ( newValue instanceof Boolean ) {
                updated = updateParamFieldInfoDOBooleanValue(paramFieldInfoDO, nodeParam);
            } else if ( newValue instanceof String ) {
                updated = updateParamFieldInfoDOStringValue(paramFieldInfoDO, nodeParam);
            } else if ( newValue instanceof Number ){
                // ints and floats will pass Number check as well
                updated = updateParamFieldInfoDONumericValue(paramFieldInfoDO, nodeParam);
            } else if ( newValue instanceof XMLGregorianCalendar ) {
                updated = updateParamFieldInfoDOXMLGregorianCalendar(mauser, paramFieldInfoDO, nodeParam);
            } else if ( newValue == null) {
                // null is not allowed
                Object[] args = { nodeName, paramName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.nullUpdateValue.notAllowed.fmt", args);
            } else {
                // Invalid Type not allowed
                String updateValueClassName = newValue.getClass().getSimpleName();
                Object[] args = { nodeName, paramName, updateValueClassName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.typeNotAllowed.fmt", args);
            }
        }
        return updated;
    }

    /**
     * Update a FieldInfoDO using the numeric data in nodeParam.
     * The FieldInfoDO must be a numeric, string or boolean type or an exception is thrown.
     *
     * @param field
     * @param nodeParam
     * @return true if successful
     */
    private boolean updateParamFieldInfoDONumericValue(FieldInfoDO field, NodeParam nodeParam)
            throws MarketingExceptionHolder {

        boolean updated = false;
        if (field != null && nodeParam != null) {

            String nodeName = nodeParam.getNodeName();
            String paramName = nodeParam.getParamName();
            Object newValue = nodeParam.getValue();

            if (!(newValue instanceof Number)) {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
                "updateParamFieldInfoDONumericValue called with null or bad data.");
            }

            Number nValue = (Number)newValue;
            int fieldType = field.getDataType();
            Object fieldValue = null;
            switch (fieldType) {
            case 0: // numeric
                fieldValue = MarketingIntegrationHelper.getInstance()
                        .getNumberTypedForNumericFieldInfoDO(nValue, field);
                break;
            case 2: // string
                // The text depends on the input list. An integer setting of 5 arrives as a Long
                // and becomes "5", while a float setting of 5 arrives as a Double and becomes
                // "5.0".
                fieldValue = nValue.toString();
                break;
            case 3: // boolean
                // Only 1 and 0 convert. Any other number raises NumberNotBoolean.
                fieldValue = makeBooleanFromNumber(nValue);
                break;
            default:
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
                "Unexpected FieldInfoDO numeric type " + fieldType);
            }
            field.setValue(fieldValue);
            updated = true;
        }

        return updated;
    }

    /**
     * Update String values in a FieldInfoDO.
     * The FieldInfoDO can have an update value of string
     * for many possible types
     *
     * @param field
     * @param nodeParam
     * @return true if successful
     * @throws MarketingExceptionHolder
     */
    private boolean updateParamFieldInfoDOStringValue(FieldInfoDO field, NodeParam nodeParam)
            throws MarketingExceptionHolder {

        boolean updated = false;
        if (field != null && nodeParam != null) {

            String nodeName = nodeParam.getNodeName();
            String paramName = nodeParam.getParamName();
            Object newValue = nodeParam.getValue();

            if (!(newValue instanceof String)) {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
                "updateParamFieldInfoDOStringValue called with null or bad data.");
            }

            String sValue = (String)newValue;

            boolean fieldTypeIncompatible = false;
            int fieldType = field.getDataType();

            switch (fieldType) {
            // The string is converted to a number according to the numeric field's own type.
            case 0: // numeric
                Object numericValue = MarketingIntegrationHelper.getInstance()
                        .getNumberTypedForFieldInfoDO(sValue, field);
                field.setValue(numericValue);
                break;
            case 2: // string
                field.setValue(sValue);
                break;
            case 3: // boolean

                Boolean bvalue = makeBooleanFromStringParamValue(sValue);
                field.setValue(bvalue);
                break;
            // For any other data type the field value is left unchanged.
            default:
                // not all data types in FieldInfoDO are used
                // these cases shouldn't occur
            }

            // This doesn't currently do anything - anomaly of unifying updateParamFieldInfoDO*Value
            // methods
            if (fieldTypeIncompatible) {
                if (fieldTypeIncompatible) {
                    // Invalid Type not allowed
                    String updateValueClassName = (String) null;
                    if (newValue != null) {
                        updateValueClassName = newValue.getClass().getSimpleName();
                    }
                    Object[] args = { nodeName, paramName, updateValueClassName };
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                            "SetProcessNode.typeNotAllowed.fmt", args);
                }
            }
            updated = true;
        }

        return updated;
    }

    /**
     * Update the specified FieldInfoDO using an XMLGregorianCalendar
     * Verifies that the field is a date and then converts
     * the calendar to a Date
     *
     * @param field
     * @param nodeParam
     * @return true if successful
     */
    private boolean updateParamFieldInfoDOXMLGregorianCalendar(
        MAUser mauser, FieldInfoDO field, NodeParam nodeParam)
            throws MarketingExceptionHolder {

        boolean updated = false;
        if (field != null && nodeParam != null) {
            int fieldType = field.getDataType();
            // Date values are accepted only for date fields (type 1). Unlike the other input
            // types, they are never converted to another field type.
            if (fieldType != 1) { // date
                String msg = "updateParamFieldInfoDOXMLGregorianCalendar() called with field type "
                    + fieldType;
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
            }

            Object value = nodeParam.getValue();
            if (!(value instanceof XMLGregorianCalendar)) {
                String valueClass = null;
                if (value != null) {
                    valueClass = value.getClass().getSimpleName();
                }
                String msg = "updateParamFieldInfoDOXMLGregorianCalendar() called with"
                    + " update value type " + valueClass;
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
            }

            XMLGregorianCalendar calendar = (XMLGregorianCalendar)value;
            Date date =
                MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, calendar);
            field.setValue(date);

            updated = true;
        }

        return updated;
    }

    /**
     * Convert a number to a Boolean: 1 is true, 0 is false,
     * anything else throws an exception.
     *
     * @param value
     * @return the Boolean value, or null if value is null
     */
    private Boolean makeBooleanFromNumber(Number value)
        throws MarketingExceptionHolder {

        Boolean result = null;

        if (value != null ) {
            Integer integerTrue = Integer.valueOf(1);
            Integer integerFalse = Integer.valueOf(0);
            // The Integer is unboxed and widened, so this is a plain numeric comparison. Long 1
            // and Double 1.0 give true, 0 and 0.0 give false, and values such as 2 or 0.5 are
            // rejected.
            if (value.doubleValue() == integerTrue ) {
                result = true;
            } else if (value.doubleValue() == integerFalse) {
                result = false;
            } else {
                Object[] args = { value };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.NumberNotBoolean.fmt", args);
            }
        }
        return result;
    }

    /**
     * Convert a string parameter value to a Boolean, accepting "1"/"0",
     * the resource defined true/false strings and the default true/false strings.
     *
     * @param string
     * @return the Boolean value, or null if string is null
     * @throws MarketingExceptionHolder 
     */
    private Boolean makeBooleanFromStringParamValue(String string)
        throws MarketingExceptionHolder {

        Boolean result = null;

        if (string != null ) {

            // The default strings are "true" and "false". They are used when the resources do not
            // define other strings, and they are accepted either way.
            Boolean boolTrue = new Boolean(true);
            String defaultTrueString = boolTrue.toString();

            Boolean boolFalse = new Boolean(false);
            String defaultFalseString = boolFalse.toString();

            String explicitTrueString = MarketingIntegrationHelper.getResource("SetProcessNode.ParamStringValue.True.txt",
                    defaultTrueString);
            String explicitFalseString = MarketingIntegrationHelper.getResource("SetProcessNode.ParamStringValue.False.txt",
                    defaultFalseString);

            // Surrounding whitespace is dropped, so " true " gives true. The comparisons are
            // case-sensitive and run in this order: "1" and "0", then the resource strings, then
            // "true" and "false". So "TRUE" is rejected unless a resource string matches it
            // exactly.
            string = string.trim();
            if (string.equals("1")) {
                result = true;
            } else if (string.equals("0")) {
                result = false;
            } else if (string.equals(explicitTrueString)) {
                result = true;
            } else if (string.equals(explicitFalseString)) {
                result = false;
            } else if (string.equals(defaultTrueString)) {
                result = true;
            } else if (string.equals(defaultFalseString)) {
                result = false;
            } else {
                // For this last one, attempt to give user some idea about
                // some of the boolean that's "expected" for value
                String[] possibleArray = { "1", "0", explicitTrueString, explicitFalseString,
                        defaultTrueString, defaultFalseString };
                String possibleValueString = MarketingIntegrationHelper.getInstance()
                                                        .uniqueSortedOptions(possibleArray);
                String[] args = { string, possibleValueString};

                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.StringNotBoolean.fmt", args);
            }
        }
        return result;
    }

    /**
     * Update a FieldInfoDO using the Boolean data in nodeParam.
     *
     * @param field
     * @param nodeParam
     * @return true if successful
     */
    private boolean updateParamFieldInfoDOBooleanValue(FieldInfoDO field, NodeParam nodeParam)
            throws MarketingExceptionHolder {

        boolean updated = false;
        if (field != null && nodeParam != null) {

            String nodeName = nodeParam.getNodeName();
            String paramName = nodeParam.getParamName();
            Object newValue = nodeParam.getValue();

            if (!(newValue instanceof Boolean)) {
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
                "updateParamFieldInfoDOBooleanValue called with null or bad data.");
            }

            boolean fieldTypeIncompatible = false;
            int fieldType = field.getDataType();

            boolean newValueb = ((Boolean)newValue).booleanValue();
            switch (fieldType) {
            case 0: // numeric
                int numericType = field.getNumericType();
                // A Boolean is stored as 1 or 0 only in int or long numeric fields. Any other
                // numeric type is rejected below.
                if (numericType == 0 ) { // int
                    Integer iValue = newValueb ? Integer.valueOf(1) : Integer.valueOf(0);
                    field.setValue(iValue);
                } else if (numericType == 1 ) { // long
                    Long lValue = newValueb ? Long.valueOf(1) : Long.valueOf(0);
                    field.setValue(lValue);
                } else {
                    fieldTypeIncompatible = true;
                }
                break;
            case 2: // string
                String boolString = null;
                if (newValueb) {
                    // These are the same resource strings that makeBooleanFromStringParamValue
                    // accepts, so a Boolean written into a string field can later be read back as
                    // a boolean.
                    boolString = MarketingIntegrationHelper.getResource(
                        "SetProcessNode.ParamStringValue.True.txt",
                        Boolean.toString(true));
                } else {
                    boolString = MarketingIntegrationHelper.getResource(
                            "SetProcessNode.ParamStringValue.False.txt",
                            Boolean.toString(false));
                }
                field.setValue(boolString);
                break;
            case 3: // boolean
                // In this case, it has already been verified to be boolean
                field.setValue(newValue);
                break;
            default:
                fieldTypeIncompatible = true;
            }

            if (fieldTypeIncompatible) {
                // Invalid Type not allowed
                String updateValueClassName = (String) null;
                if (newValue != null) {
                    updateValueClassName = newValue.getClass().getSimpleName();
                }
                Object[] args = { nodeName, paramName, updateValueClassName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.typeNotAllowed.fmt", args);
            }
            updated = true;
        }

        return updated;
    }

	/**
	 * Perform a large amount of validation on an UpdateProcessNodes object to
	 * make the rest of the operation's logic as simple as possible.
	 *
	 * @param updateProcessNodes
	 *            The object to be validated
	 *
	 * @throws MarketingExceptionHolder
	 */
	private void validateUpdateProcessNodes(UpdateProcessNodes updateProcessNodes)
	    throws MarketingExceptionHolder {

		UpdateProcessNodesInputType input = null;

		if (updateProcessNodes != null) {
			input = updateProcessNodes.getUpdateProcessNodesInput();
		}

        validateMandatoryParameter(input, "UpdateProcessNodes input data");

        // CampaignRL is required, and validateCampaignRL checks its contents before any login
        // takes place.
        CampaignRLInputType campaignRL = input.getCampaignRL();
        validateMandatoryParameter(campaignRL, "CampaignRL data");
        validateCampaignRL(campaignRL);
	}

	/**
	 * Takes a list of NodeParam objects and if there isn't at least
	 * one element in the list, throw an exception
	 *
	 * @param nodeParams The list of the NodeParam objects to validate
	 *
	 * @throws MarketingExceptionHolder
	 */
    private void validateNodeParams(List<NodeParam> nodeParams)
        throws MarketingExceptionHolder {

        int numNodeParams = 0;

        if (nodeParams != null ) {
            numNodeParams = nodeParams.size();
        }

        // Both a null list and an empty list are rejected with noNodeParams.
        if (numNodeParams < 1) {
            MarketingIntegrationHelper.throwMarketingExceptionHolderFromResource(
                    "SetProcessNode.noNodeParams.txt");
        }
    }

    /**
     * For each of the ParamSetting* elements in the input data,
     * create a NodeParam object and add it to the resulting list.
     * Throw a MarketingExceptionHolder exception if any of the
     * resulting NodeParam objects are duplicates.
     *
     * @param updateProcessNodes the input data containing all of the ParamSettings*
     * @return a list (never null) of all of the NodeParam objects
     * @throws MarketingExceptionHolder
     */
    private List<NodeParam> getNodeParams(UpdateProcessNodes updateProcessNodes)
            throws MarketingExceptionHolder {

        // Settings are gathered in a fixed order: boolean, string, integer, float, then date. When
        // two settings name the same parameter, this order decides which one is reported as the
        // duplicate.
        List<NodeParam> nodeParams = new ArrayList<NodeParam>();

        if (updateProcessNodes != null) {

            UpdateProcessNodesInputType input = updateProcessNodes.getUpdateProcessNodesInput();

            if (input != null) {

                // Boolean node parameters
                List<ParamSettingBoolean> params = input.getNodeParamsBoolean();
                if (params != null) {
                    for (ParamSettingBoolean param : params) {
                        // Null entries are skipped silently. If every entry is null, the list
                        // stays empty and validateNodeParams rejects it.
                        if (param != null) {
                            NodeParam nodeParam = new NodeParam(param.getNodeName(),
                                param.getParamName(), Boolean.valueOf(param.isParamValue()));
                            addNodeParamNoDuplicates(nodeParams, nodeParam);
                        }
                    }
                }
                // String node parameters
                List<ParamSettingString> params1 = input.getNodeParamsString();
                if (params1 != null) {
                    for (ParamSettingString param : params1) {
                        if (param != null) {
                            NodeParam nodeParam = new NodeParam(param.getNodeName(),
                                param.getParamName(), param.getParamValue());
                            addNodeParamNoDuplicates(nodeParams, nodeParam);
                        }
                    }
                }
                // Integer node parameters
                List<ParamSettingInteger> params2 = input.getNodeParamsInteger();
                if (params2 != null) {
                    for (ParamSettingInteger param : params2) {
                        if (param != null) {
                            NodeParam nodeParam = new NodeParam(param.getNodeName(),
                                param.getParamName(), Long.valueOf(param.getParamValue()));
                            addNodeParamNoDuplicates(nodeParams, nodeParam);
                        }
                    }
                }
                // Float node parameters
                List<ParamSettingFloat> params3 = input.getNodeParamsFloat();
                if (params3 != null) {
                    for (ParamSettingFloat param : params3) {
                        if (param != null) {
                            NodeParam nodeParam = new NodeParam(param.getNodeName(),
                                param.getParamName(), Double.valueOf(param.getParamValue()));
                            addNodeParamNoDuplicates(nodeParams, nodeParam);
                        }
                    }
                }
                // Date node parameters
                List<ParamSettingDate> params4 = input.getNodeParamsDate();
                if (params4 != null) {
                    for (ParamSettingDate param : params4) {
                        if (param != null) {
                            NodeParam nodeParam = new NodeParam(param.getNodeName(),
                                param.getParamName(), param.getParamValue());

                            addNodeParamNoDuplicates(nodeParams, nodeParam);
                        }
                    }
                }
            }
        }
        return nodeParams;
    }

    /**
     * Try to add nodeParam to nodeParams, but throw a MarketingExceptionHolder
     * if nodeParams contains nodeParam.
     *
     * @param nodeParams the list to try appending nodeParam
     * @param nodeParam the object to be added to nodeParams
     * @throws MarketingExceptionHolder
     *
     */
    private void addNodeParamNoDuplicates(List<NodeParam> nodeParams, NodeParam nodeParam)
            throws MarketingExceptionHolder {
        if (nodeParams != null && nodeParam != null) {
            // The duplicate check uses NodeParam.equals, so only the node and parameter names are
            // compared.
            if (nodeParams.contains(nodeParam)) {
                String nodeName = nodeParam.getNodeName();
                String paramName = nodeParam.getParamName();
                // Node parameter supplied more than once
                String[] args = { nodeName, paramName };
                MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.duplicateNodeParams.fmt", args);

            }
            nodeParams.add(nodeParam);
        }
    }

    /**
     * Since the nodeName and paramName entered through
     * the WS interface match the strings displayed in the
     * campaign manager ui, they will be referred to as
     * "display names" from now on.
     *
     *
     */
    private class NodeParam {
        private String  _nodeName  = null;
        private String  _paramName = null;
        private Object  _value      = null;

        String getNodeName() {
            return _nodeName;
        }

        String getParamName() {
            return _paramName;
        }

        Object getValue() {
            return _value;
        }

        public NodeParam() {
        }

        /**
         * NodeParam constructor
         *
         * @param nodeName
         * @param paramName
         * @param value
         */
        public NodeParam(String nodeName, String paramName, Object value) {
            _nodeName = nodeName;
            _paramName = paramName;
            _value = value;
        }

        /**
         * Equality looks only at the node name and the parameter name and ignores the value, so
         * setting the same parameter twice is a duplicate even when the two values come from
         * different ParamSetting lists, for example a Boolean and a String. A NodeParam whose node
         * or parameter name is null is never equal to anything, so it is never reported as a
         * duplicate.
         */
        @Override
        public boolean equals(Object other) {
            boolean equals = false;
            if (other instanceof NodeParam) {
                NodeParam otherNodeParam = (NodeParam) other;
                if (_nodeName != null && _nodeName.equals(otherNodeParam._nodeName)
                        && _paramName != null
                        && _paramName.equals(otherNodeParam._paramName)) {
                    equals = true;
                }
            }
            return equals;
        }
    }

    /**
     * Load the prompt based user defined fields into the stored process
     * detail of the given node.
     *
     * @param codeNodeDataDO
     */
    private void getFieldInfoDOsIntoCodeNodeDataDO(CodeNodeDataDO codeNodeDataDO)
            throws MarketingExceptionHolder {

        MarketingIntegrationHelper.validateIsProcessBasedNode(codeNodeDataDO);
        // These fields become the working copy that updateParamFieldInfoDO searches and changes,
        // and their count is the reference for validateStoredProcParamsNotTrashed.
        List<FieldInfoDO> fieldInfoDOs = MarketingIntegrationHelper.getPromptBasedUserDefinedFields(
                codeNodeDataDO);
        codeNodeDataDO.getStoredProcDetail().setFieldInfoDOs(fieldInfoDOs);
    }

    /**
     * Make sure no stored process parameters were lost by comparing
     * their number before and after the update
     *
     * @param mauser
     * @param ci
     * @param nodeName
     * @param originalFields
     * @throws MarketingExceptionHolder
     */
    private void validateStoredProcParamsNotTrashed(MAUser mauser,
                CampaignInterface ci, String nodeName, List<FieldInfoDO> originalFields)
                    throws MarketingExceptionHolder {

        boolean ok = false;

        if (mauser != null && ci != null && nodeName != null && originalFields != null) {
            try {
                NodeDataDO nodeDataDO = findNodeByName(mauser, ci, nodeName);
                // The node is found again in the campaign interface, so the fields counted below
                // reflect the state after updateNode.
                CodeNodeDataDO codeNodeDataDO =
                    MarketingIntegrationHelper.validateIsProcessBasedNode(nodeDataDO);
                List<FieldInfoDO> fields =
                    MarketingIntegrationHelper.getPromptBasedUserDefinedFields(codeNodeDataDO);
                // Only the number of fields is compared. A result with the same count but
                // different fields still passes.
                if (fields != null && originalFields.size() == fields.size()) {
                    ok = true;
                }
            } catch (MarketingExceptionHolder meh) {
                // treat it as not ok so that the update error below is thrown
            }
        }

        if (!ok) {
            String[] args = { nodeName };
        MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
                        "SetProcessNode.badUpdate.fmt", args);
        }
    }
}
