package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

/**
 * Event for removing data from the staged treatment tables.
 */
public class DSRemoveStagedTreatmentsEvent extends DSEventAsset implements DecisionServicesStagingAsset
{
    public static final String DS_REMOVE_STAGED_EVENT_NAME = "_SAS_REMOVE_STAGED_TREATMENTS_EVENT";
    /**
     * Request parameter names used only by this event.
     */
    public static final String ALL_CHANNELS = "ALL_CHANNELS";
    public static final String TREATMENTS_GUID = "TREATMENTS_GUID";
    public static final String ALL_TREATMENTS = "ALL_TREATMENTS";

    /**
     * CHANNEL_CODE has type 6 here, while the add and retrieve events declare it with type 1. The
     * type is set per event, not per name.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
        //Define request parameters
        newVariable(BUSINESS_CONTEXT_CODE, 1),
        newVariable(SUBJECT_ID_CODE, 1),
        newVariable(SUBJECT_TABLE_PARAM, 10),
        newVariable(CHANNEL_CODE, 6),
        newVariable(ALL_CHANNELS, 2),
        newVariable(TREATMENTS_GUID, 6),
        newVariable(ALL_TREATMENTS, 2),
        newVariable(TREATMENT_TRACKING_CODE_LIST, 6),
        newVariable(REPORTING_LIBREF_PARAM, 1),
        newVariable(SCHEMA_NAME_PARAM, 1));

    //Define expected reply parameters
    private static final List<IBVariableDO> replyParameters = Arrays.asList(
        newVariable(TREATMENTS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM, 10));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }

    /**
     * Returns the three treatment tables under the same names the retrieve event uses, so both
     * register process variables of the same names.
     */
    @Override
    List<IBVariableDO> replyParameters() {
        return replyParameters;
    }

    /**
     * Returns the physical name of the event.
     *
     * @return Physical name of the event.
     */
    @Override
    public String getPhysicalName()
    {
        // Deploy lookup and save key; renaming it saves a new event rather than updating the
        // stored one.
        return DS_REMOVE_STAGED_EVENT_NAME;
    }

    /**
     * Returns the name of the event.
     *
     * @return Name of event.
     */
    @Override
    public String name()
    {
        return CmResources.getResource("removestagedtreatments.event.name.txt");
    }

    /**
     * Returns the description of the event.
     *
     * @return Description of event.
     */
    @Override
    String description()
    {
        return CmResources.getResource("removestagedtreatments.event.description.txt");
    }
}
