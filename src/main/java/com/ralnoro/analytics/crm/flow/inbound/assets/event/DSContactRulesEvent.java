/*
 * Declares the contact rules event that the base class deploys and wires into flows. Its physical
 * name is the key deployIfMissing and deploy use to look the event up in the design repository.
 * Its request list becomes the event's request variables and the flow's request mappings. Its
 * single reply variable is mapped onto a reply node by setupEventOnReply. Display name and
 * description come from resource keys when the event is built.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

/**
 * Event for evaluating contact rules.
 */
public class DSContactRulesEvent extends DSEventAsset
{
    /**
     * Names of the extra variables this event adds; newVariable uses each string as both name and
     * physical name, so the text shows up unchanged in flow mappings.
     */
    public static final String CONTACT_HISTORY_TABLE_NAME = "CONTACT_HISTORY_TABLE_NAME";
    public static final String PRESENTED_TABLE_NAME = "PRESENTED_TABLE_NAME";
    public static final String RESPONSES_TABLE_NAME = "RESPONSES_TABLE_NAME";
    public static final String TODAYS_DATE = "TODAYS_DATE";
    public static final String RULE_VIOLATIONS = "RULE_VIOLATIONS";

    public static final String DS_CONTACT_RULES_EVENT_NAME = "_SAS_CONTACT_RULES_EVENT";

    /**
     * Built once and shared by every instance; setupEventOnFlow adds one mapping and one process
     * variable per entry, in this order.
     */
    private static final List<IBVariableDO> requestParameters = Arrays.asList(
                    // Define request parameters
                    newVariable(REPORTING_LIBREF_PARAM, 1),
                    newVariable(SCHEMA_NAME_PARAM, 1),
                    newVariable(CONTACT_HISTORY_TABLE_NAME, 1),
                    newVariable(PRESENTED_TABLE_NAME, 1),
                    newVariable(RESPONSES_TABLE_NAME, 1),
                    newVariable(SUBJECT_TABLE_PARAM, 10),
                    newVariable(TREATMENTS_PARAM, 10),
                    newVariable(TREATMENTS_CUSTOM_DETAILS_PARAM, 10),
                    newVariable(TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM, 10),
                    newVariable(TODAYS_DATE, 4));

    /**
     * This override is needed because the base default is an empty list, which would leave the
     * reply node with no mappings.
     */
    private static final List<IBVariableDO> replyParameters = Arrays.asList(
                    newVariable(RULE_VIOLATIONS, 10));

    @Override
    List<IBVariableDO> requestParameters() {
        return requestParameters;
    }

    @Override
    List<IBVariableDO> replyParameters() {
        return replyParameters;
    }

    @Override
    public String getPhysicalName()
    {
        // Changing this string makes deployIfMissing miss an already deployed event and save
        // another one.
        return DS_CONTACT_RULES_EVENT_NAME;
    }

    @Override
    public String name()
    {
        return CmResources.getResource("contactrules.event.name.txt");
    }

    @Override
    String description()
    {
        return CmResources.getResource("contactrules.event.description.txt");
    }
}
