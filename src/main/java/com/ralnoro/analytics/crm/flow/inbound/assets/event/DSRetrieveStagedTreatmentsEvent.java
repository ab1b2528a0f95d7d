package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

/**
 * Event for retrieving data from the staged treatment tables.
 */
public class DSRetrieveStagedTreatmentsEvent extends DSEventAsset implements DecisionServicesStagingAsset
{
    public static final String DS_RETRIEVE_STAGED_EVENT_NAME = "_SAS_RETRIEVE_STAGED_TREATMENTS_EVENT";

    /**
     * The request identifies the subject, business context and channel. The treatment tables come
     * back in the reply rather than being sent, the reverse of the add event.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
    // Define request parameters
        newVariable(BUSINESS_CONTEXT_CODE, 1),
        newVariable(SUBJECT_ID_CODE, 1),
        newVariable(SUBJECT_TABLE_PARAM, 10),
        newVariable(CHANNEL_CODE, 1),
        newVariable(REPORTING_LIBREF_PARAM, 1),
        newVariable(SCHEMA_NAME_PARAM, 1));
    
    /**
     * Same three table names as the add event's request and the remove event's reply, so the
     * process variables registered line up across these flows.
     */
    private static final List<IBVariableDO> replyParameters = Arrays.asList(
        newVariable(TREATMENTS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_PARAM, 10),
        newVariable(TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM, 10));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }
    
    @Override
    List<IBVariableDO> replyParameters() {
        return replyParameters;
    }

    /**
     * Returns the physical name of the event.
     *
     * @return - physical name of the event.
     */
    @Override
    public String getPhysicalName()
    {
        // Deploy lookup and save key; changing it leaves the old stored event behind.
        return DS_RETRIEVE_STAGED_EVENT_NAME;
    }

    /**
     * Returns the name of the event.
     *
     * @return Event name.
     */
    @Override
    public String name()
    {
        return CmResources.getResource("retrievedstagedtreatments.event.name.txt");
    }

    /**
     * Returns the description of the event.
     *
     * @return Event description.
     */
    @Override
    String description()
    {
        return CmResources.getResource("retrievedstagedtreatments.event.description.txt");
    }
}
