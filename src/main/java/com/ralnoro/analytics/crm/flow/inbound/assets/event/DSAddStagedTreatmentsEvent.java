package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

/**
 * Event for adding data to the staged treatment tables.
 */
public class DSAddStagedTreatmentsEvent extends DSEventAsset implements DecisionServicesStagingAsset
{
    /**
     * Key for looking up, saving and attaching this event. Renaming it makes deploy miss any event
     * stored under the old name and save a new one.
     */
    public static final String DS_ADD_STAGED_EVENT_NAME = "_SAS_ADD_STAGED_TREATMENTS_EVENT";

    /**
     * Built once and shared by every instance. The order here is the order of request mappings and
     * process variables on the flow. There is no reply list, so the reply stays empty.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
        //Define request parameters
        newVariable(BUSINESS_CONTEXT_CODE, 1),
        newVariable(SUBJECT_ID_CODE, 1),
        newVariable(SUBJECT_TABLE_PARAM, 10),
        newVariable(CHANNEL_CODE, 1),
        newVariable(TREATMENTS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM, 10),
        newVariable(REPORTING_LIBREF_PARAM, 1),
        newVariable(SCHEMA_NAME_PARAM, 1));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }

    /**
     * Returns the physical name of the event.
     *
     * @return Name of event.
     */
    @Override
    public String getPhysicalName()
    {
        return DS_ADD_STAGED_EVENT_NAME;
    }

    /**
     * Returns the name of the event.
     *
     * @return Name of event.
     */
    @Override
    public String name()
    {
        return CmResources.getResource("addstagedtreatments.event.name.txt");
    }

    /**
     * Returns the description of the event.
     *
     * @return Descritption of event.
     */
    @Override
    String description()
    {
        return CmResources.getResource("addstagedtreatments.event.description.txt");
    }
}
