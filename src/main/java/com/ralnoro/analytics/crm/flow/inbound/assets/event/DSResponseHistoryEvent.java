/*
 * Declares the response history event, with thirteen request variables and no reply variables,
 * since replyParameters keeps the base class's empty default. The base class looks the event up by
 * its physical name before deploying it. It skips the save when the version check finds the stored
 * event current. Otherwise it saves an event built from this request list and the resource-backed
 * display name and description.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSResponseHistoryEvent extends DSEventAsset
{
    /**
     * Private, unlike the other events' name constants, so other classes can reach this name only
     * through getPhysicalName.
     */
    private static final String DS_RH_EVENT_NAME = "_SAS_RESPONSE_HISTORY_EVENT";
    /**
     * Variable names used only by this event; each string becomes both the name and the physical
     * name of its variable.
     */
    public static final String RESPONSE_CODE_LIST_PARAM = "RESPONSE_CODE_LIST";
    public static final String INFERRED_RESPONSE_PARAM = "INFERRED_RESPONSE_FLAG";
    public static final String RESPONSE_CHANNEL_CODE_PARAM = "RESPONSE_CHANNEL_CODE";
    public static final String RESPONSE_VALUE_AMOUNT_PARAM = "RESPONSE_VALUE_AMOUNT";

    /**
     * This order is the order of the saved event's request variables and of the request mappings
     * that setupEventOnFlow adds to a flow.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
        //Define request parameters
        newVariable(SUBJECT_TABLE_PARAM, 10),
        newVariable(SUBJECT_ID_CODE, 1),
        newVariable(REPORTING_LIBREF_PARAM, 1),
        newVariable(SCHEMA_NAME_PARAM, 1),
        newVariable(TREATMENT_TRACKING_CODE_LIST, 6),
        newVariable(SUBJECT_TABLE_NAME_PARAM, 1),
        newVariable(RESPONSE_TRACKING_CODE_PARAM, 1),
        newVariable(RESPONSE_CODE_LIST_PARAM, 6),
        newVariable(INFERRED_RESPONSE_PARAM, 1),
        newVariable(RESPONSE_CHANNEL_CODE_PARAM, 1),
        newVariable(RESPONSE_VALUE_AMOUNT_PARAM, 7),
        newVariable(ADDITIONAL_VALUE1_PARAM, 1),
        newVariable(ADDITIONAL_VALUE2_PARAM, 1));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }

    /**
     * Returns the physical name of the event.
     *
     * @return Physical name of the event.
     */
    @Override
    public String getPhysicalName()
    {
        // Both deploy methods look the event up by this value, so renaming it stops them from
        // finding an event already in the repository.
        return DS_RH_EVENT_NAME;
    }

    /**
     * Returns the name of the event.
     *
     * @return - name of the event.
     */
    @Override
    public String name()
    {
        return CmResources.getResource("responsehistory.event.name.txt");
    }

    /**
     * Returns the description of the event.
     *
     * @return - description of the event.
     */
    @Override
    String description()
    {
        return CmResources.getResource("responsehistory.event.description.txt");
    }
}
