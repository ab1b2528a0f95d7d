package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetVersionCheck;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.SubflowEventMapping;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Abstract class of a Decision Design event asset.
 */
public abstract class DSEventAsset implements DecisionServicesAsset
{
    private static Log log = LoggingService.getInstance().getLog(DSEventAsset.class);

    /**
     * This is stamped on every event this class saves, and deploy checks the stored version
     * against it. Changing a parameter list without changing this may never reach events already
     * deployed.
     */
    public static final String EVENT_VERSION = "6.6.0";

    //Common event parameter names across staged subject events
    public static final String SUBJECT_ID_CODE = "SUBJECT_ID_CODE";
    /**
     * Each value serves as a variable's name, its physical name and its process variable name on
     * the flow, so changing a string changes what flows see. Several Java names differ from their
     * strings; for example, ADDITIONAL_VALUE1_PARAM is sent as EXTERNAL_INFO_ID1.
     */
    public static final String SUBJECT_TABLE_PARAM = "SUBJECT_TABLE";
    public static final String TREATMENTS_PARAM = "TREATMENTS_TABLE";
    public static final String TREATMENTS_CUSTOM_DETAILS_PARAM = "TREATMENTS_CUSTOM_TABLE";
    public static final String TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM = "TREATMENTS_CUSTOM_LIST_TABLE";
    public static final String REPORTING_LIBREF_PARAM = "REPORTING_LIBREF";
    public static final String SCHEMA_NAME_PARAM = "SCHEMA_NAME";
    public static final String SUBJECT_TABLE_NAME_PARAM = "SUBJECT_TABLE_NAME";
    public static final String PACKAGE_SURROGATE_KEY_PARAM = "PACKAGE_SURROGATE_KEY";
    public static final String RESPONSE_TRACKING_CODE_PARAM = "RESPONSE_TRACKING_CODE";
    public static final String TREATMENT_TRACKING_CODE_LIST = "TREATMENT_TRACKING_CODE_LIST";
    public static final String TREATMENT_EXPORT_DELIM_PARAM = "TREATMENT_EXPORT_DELIMITER";
    public static final String LIST_EXPORT_DELIM_PARAM = "LIST_EXPORT_DELIMITER";
    public static final String STATUS_CODE_PARAM = "STATUS_CODE";
    public static final String ADDITIONAL_VALUE1_PARAM = "EXTERNAL_INFO_ID1";
    public static final String ADDITIONAL_VALUE2_PARAM =  "EXTERNAL_INFO_ID2";
    public static final String IDENTIFIER_HASH_VAL_PARAM = "IDENTIFIER_HASH_VAL";
    public static final String IDENTIFIER_DATA_GRID_PARAM = "IDENTIFIER_DATA_GRID";
    public static final String BUSINESS_CONTEXT_CODE = "BUSINESS_CONTEXT_CODE";
    public static final String CHANNEL_CODE = "CHANNEL_CODE";

    /**
     * Deploys the event if it is not yet in the design repository.
     *
     * @param session Current user session.
     * @param designServer RTDM Design Server instance.
     * @return TRUE if the object was deployed.
     * @throws ApplicationException Thrown if there is any problem checking for or deploying the asset.
     */
    @Override
    public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException
    {
        // Any stored event with this name counts, whatever its version; only deploy compares
        // versions.
        EventDataDO event = designServer.getEvent(session, getPhysicalName());
        if (event != null) {
            return false;
        }
        return deploy(session, designServer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException
    {
        // With no stored event this always saves; otherwise the version check decides.
        EventDataDO existingEvent = designServer.getEvent(session, getPhysicalName());

        if (existingEvent != null) {
            String version = existingEvent.getVersionNumber();

            boolean isCurrent = DecisionServicesAssetVersionCheck.isFirstNewerThanSecond(version, this.version());

            // When true, the stored event is kept as it is and nothing is saved.
            if (isCurrent) {
                log.info("Current or newer event " + name() + " has been found [" + existingEvent.getVersionNumber()
                    + "] in the design repository. Skipping deploy.");
                return false;
            }
        }

        EventDataDO event = buildEvent();
        // Returns true both for a first save and when a stored event was replaced.
        designServer.saveEvent(session, event, false);
        return true;
    }

    /**
     * Sets this event on the flow and registers its request parameters as process variables.
     */
    public void setupEventOnFlow(FlowDefinition flow)
    {
        // Caller and callee share the parameter name, so each request parameter becomes a process
        // variable of exactly that name. Mappings are added to the flow's existing list, so
        // calling this twice on one flow adds them twice.
        ObjectFactory factory = new ObjectFactory();
        flow.setEventName(getPhysicalName());
        // Flows bound to these events run with the timeout switched off.
        flow.setTimeout(0L);
        flow.setTimeoutEnabled(false);
        List<EventVariableToProcessVariableMapType> requestMappings = flow.getRequestMappings();
        for (IBVariableDO v : requestParameters()) {
            EventVariableToProcessVariableMapType rm = factory.createEventVariableToProcessVariableMapType();
            rm.setCallee(v.getPhysicalName());
            rm.setCaller(v.getPhysicalName());
            requestMappings.add(rm);

            ProcessVariable pv = new ProcessVariable(v, v.getPhysicalName());
            pv.register(flow, factory);
        }
    }

    /**
     * Maps the reply parameters of this event on the reply node and registers them as process variables.
     */
    public void setupEventOnReply(ReplyNodeType reply, FlowDefinition flow)
    {
        ObjectFactory factory = new ObjectFactory();
        List<EventVariableToProcessVariableMapType> replyMappings = reply.getReplyMappings();
        // Events without reply parameters inherit the empty list, so nothing is added for them.
        for (IBVariableDO v : replyParameters()) {
            EventVariableToProcessVariableMapType rm = factory.createEventVariableToProcessVariableMapType();
            rm.setCallee(v.getPhysicalName());
            rm.setCaller(v.getPhysicalName());
            replyMappings.add(rm);

            ProcessVariable pv = new ProcessVariable(v, v.getPhysicalName());
            pv.register(flow, factory);
        }
    }

    /**
     * Sets this event on the subflow call node and applies the given input mappings.
     */
    public void setupEventOnSubflow(SubFlowCallNodeType node, List<SubflowEventMapping> mappings)
    {
        // Unlike the flow and reply setup, no process variables are registered here. An empty
        // mapping list leaves only the event name set.
        ObjectFactory factory = new ObjectFactory();
        node.setEventName(getPhysicalName());
        for (SubflowEventMapping mapping : mappings) {
            mapping.map(node, SubflowEventMapping.MappingDirection.INPUT, factory);
        }
    }

    /**
     * Builds an event.
     *
     * @return EventDO instance
     */
    private EventDataDO buildEvent()
    {
        EventDataDO event = new EventDataDO(getPhysicalName(), null);
        event.setName(name());
        event.setPhysicalName(getPhysicalName());
        event.setDescription(description());
        event.setModifiedUser("SAS Trusted User");
        event.setDateModified(new Date());
        // Later deploy calls read this back from the stored event for the version check.
        event.setVersionNumber(version());
        event.setRequestVars(requestParameters());
        event.setReplyVars(replyParameters());
        return event;
    }

    /**
     * Return the request parameters in this event
     *
     * @return - list of request variable data objects
     */
    List<IBVariableDO> requestParameters() {
        // Default for events with no request parameters. Subclasses return their shared static
        // list.
        return Collections.emptyList();
    }

    /**
     * Return the reply parameters in this event
     *
     * @return - a list of reply variable data objects
     */
    List<IBVariableDO> replyParameters() {
        return Collections.emptyList();
    }

    /**
     * Return the user-readable name of the object.
     *
     * @return The name of the object.
     */
    public abstract String name();

    /**
     * Return the user-readable description of this object.
     *
     * @return The description of the object.
     */
    abstract String description();

    /**
     * Creates a new IBVariableDO object with the specified parameters.
     *
     * @param parameter Name to assign to IBVariableDO object.
     * @param type Type to assign to IBVariableDO object.
     * @return IBVariableDO object with the specified properties.
     */
    protected static IBVariableDO newVariable(String parameter, int type)
    {
        // Name and physical name are always the same string, and the type number is passed through
        // unchecked.
        IBVariableDO variable = new IBVariableDO();
        variable.setName(parameter);
        variable.setPhysicalName(parameter);
        variable.setType(type);
        return variable;
    }

    /**
     * Gets the version for the asset.
     * @return The version of the asset.
     */
    String version() {
        return EVENT_VERSION;
    }

}
