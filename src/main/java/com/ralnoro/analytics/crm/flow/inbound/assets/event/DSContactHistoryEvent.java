package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

/**
 * Event for populating the contact history table.
 */
public class DSContactHistoryEvent extends DSEventAsset
{
    public static final String DS_CH_EVENT_NAME = "_SAS_CONTACT_HISTORY_EVENT";

    /**
     * The widest request list of these events: everything goes in and nothing comes back, since
     * the reply stays the inherited empty list. Adding, removing or reordering entries changes the
     * process variables on the flow.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
        //Define request parameters
        newVariable(SUBJECT_ID_CODE, 1),
        newVariable(SUBJECT_TABLE_PARAM, 10),
        newVariable(TREATMENTS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM, 10),
        newVariable(REPORTING_LIBREF_PARAM, 1),
        newVariable(SCHEMA_NAME_PARAM, 1),
        newVariable(SUBJECT_TABLE_NAME_PARAM, 1),
        newVariable(PACKAGE_SURROGATE_KEY_PARAM, 1),
        newVariable(RESPONSE_TRACKING_CODE_PARAM, 1),
        newVariable(TREATMENT_EXPORT_DELIM_PARAM, 1),
        newVariable(LIST_EXPORT_DELIM_PARAM, 1),
        newVariable(STATUS_CODE_PARAM, 1),
        newVariable(ADDITIONAL_VALUE1_PARAM, 1),
        newVariable(ADDITIONAL_VALUE2_PARAM, 1),
        newVariable(IDENTIFIER_HASH_VAL_PARAM, 1),
        newVariable(IDENTIFIER_DATA_GRID_PARAM, 10));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }

    /**
     * Returns the physical name of the event.
     * @return Physical name of event.
     */
    @Override
    public String getPhysicalName()
    {
        // Deploy looks the event up by this name, so changing it saves a second event instead of
        // updating the old one.
        return DS_CH_EVENT_NAME;
    }

    /**
     * Returns the name of the event.
     * @return Name of event.
     */
    @Override
    public String name()
    {
        return CmResources.getResource("contacthistory.event.name.txt");
    }

    /**
     * Returns the description of the event.
     * @return Description of event.
     */
    @Override
    String description()
    {
        return CmResources.getResource("contacthistory.event.description.txt");
    }
}
