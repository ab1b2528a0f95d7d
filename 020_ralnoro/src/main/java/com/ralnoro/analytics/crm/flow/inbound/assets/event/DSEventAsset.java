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
 * Base class for the Decision services asset implementations of system required events in the inbound treatment flow.
 *
 * 
 */
public abstract class DSEventAsset implements DecisionServicesAsset{

	private static Log log = LoggingService.getInstance().getLog(DSEventAsset.class);
	
	/**
	 * Version of the event definitions deployed by this asset.
	 */
	public static final String EVENT_VERSION="6.3.0";
	/**
	 * These values become both the name and the physical name of event variables and of the flow
	 * process variables mapped to them. Changing one changes the deployed event and every flow set
	 * up from it.
	 */
	public static final String SUBJECT_ID_CODE = "SUBJECT_ID_CODE";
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
	public static final String STATUS_CODE_PARAM="STATUS_CODE";
	/**
	 * The variable is named EXTERNAL_INFO_ID1, not ADDITIONAL_VALUE1.
	 */
	public static final String ADDITIONAL_VALUE1_PARAM="EXTERNAL_INFO_ID1";
	public static final String ADDITIONAL_VALUE2_PARAM="EXTERNAL_INFO_ID2";
	public static final String BUSINESS_CONTEXT_CODE="BUSINESS_CONTEXT_CODE";
	public static final String CHANNEL_CODE="CHANNEL_CODE";

	
	
	/** 
	 *{@inheritDoc}
	 */
	@Override
	public boolean deployIfMissing(SID session, RDMDesignTime designServer) throws ApplicationException {
		// Any existing event with this name stops deployment, whatever its version. Deploy
		// compares versions instead.
		EventDataDO event = designServer.getEvent(session, this.getPhysicalName());
		if (event != null){
			return false;
		}
		
		return deploy(session, designServer);
	}

	/** 
	 *{@inheritDoc}
	 */
	@Override
	public boolean deploy(SID session, RDMDesignTime designServer) throws ApplicationException {
		// check to see if an event with the same name already exists
		EventDataDO existingEvent = designServer.getEvent(session, this.getPhysicalName());
		if (existingEvent != null) {
			String version = existingEvent.getVersionNumber();
			// The stored event is replaced unless DecisionServicesAssetVersionCheck reports its
			// version as newer than version().
			if (DecisionServicesAssetVersionCheck.isFirstNewerThanSecond(version, this.version())) {
				log.info("Current or newer event "+this.name()+" has been found ["+existingEvent.getVersionNumber()+"] in the design repository. Skipping deploy.");
				return false;
			}
		}
		EventDataDO event = buildEvent();
		designServer.saveEvent(session, event, false);
		return true;
	}

	
	/** This is a utility method that sets up the event on
	 * the flow passed in as argument. The method will also
	 * create the process variables for all the event arguments
	 * in the flow definition.
	 * @param flow A valid inbound treatment flow
	 */
	public void setupEventOnFlow(FlowDefinition flow){
		ObjectFactory factory = new ObjectFactory();
		flow.setEventName(this.getPhysicalName());
		// Zero together with a disabled timeout means the flow waiting on this event has no
		// timeout.
		flow.setTimeout(0L);
		flow.setTimeoutEnabled(false);
		//register the event argument as process variables, and add mappings from them to 
		//the process variables
		List<EventVariableToProcessVariableMapType> requestMappings = flow.getRequestMappings();
		// Each parameter maps to a process variable with the same name. This relies on newVariable
		// setting name and physical name to one value. Mappings are appended, so calling this
		// twice on one flow adds them twice.
		for (IBVariableDO v : requestParameters()){
			//map each parameter
			EventVariableToProcessVariableMapType rm = factory.createEventVariableToProcessVariableMapType();
			rm.setCallee(v.getPhysicalName());
			rm.setCaller(v.getPhysicalName());
			requestMappings.add(rm);
			//register the process variables (v, v.phyName should be the same)
			ProcessVariable pv = new ProcessVariable(v,v.getPhysicalName());
			pv.register(flow, factory);
		}
	}
	
	/** This is a utility method that sets up the reply parameters of the event on
	 * the reply node passed in as argument. The method will setup 
	 * the corresponding event parameters. It will also create the process variables 
	 * for the event argument.
	 * @param reply 
	 * @param flow This is the parent flow for the reply node.
	 */
	public void setupEventOnReply(ReplyNodeType reply, FlowDefinition flow){
		ObjectFactory factory = new ObjectFactory();
		List<EventVariableToProcessVariableMapType> replyMappings = reply.getReplyMappings();
		// With the default empty reply list, the reply node is left unchanged.
		for (IBVariableDO v: replyParameters()){
			EventVariableToProcessVariableMapType rm = factory.createEventVariableToProcessVariableMapType();
			rm.setCallee(v.getPhysicalName());
			rm.setCaller(v.getPhysicalName());
			replyMappings.add(rm);
			ProcessVariable pv = new ProcessVariable(v,v.getPhysicalName());
			pv.register(flow, factory);

		}
	}
	
	/**
	This is a utility method that sets up the event on the 
	subflow node passed in as argument and applies the given
	mappings as input mappings to the node.
	@param node The subflow node where you set the event name
	@param mappings A queue of event mappings registered up until now
	*/
	public void setupEventOnSubflow(SubFlowCallNodeType node, List<SubflowEventMapping> mappings ){
		ObjectFactory factory = new ObjectFactory();
		//set event name
		node.setEventName(this.getPhysicalName());
		// Every mapping is applied as an input, in list order. An empty list only sets the event
		// name.
		for (SubflowEventMapping mapping: mappings){
			mapping.map(node, SubflowEventMapping.MappingDirection.INPUT, factory);
		}
	}
	
	/**
	 * Build event java object
	 */

	private EventDataDO buildEvent(){
		EventDataDO event = new EventDataDO(this.getPhysicalName(),null);
		event.setName(this.name());
		event.setPhysicalName(this.getPhysicalName());
		event.setDescription(description());
		event.setModifiedUser("SAS Trusted User");
		event.setDateModified(new Date());
		// Stored so a later deploy can compare it with version() and decide whether to replace the
		// event.
		event.setVersionNumber(version());
		// Subclasses return shared static lists here, which therefore must not be modified through
		// the built event.
		event.setRequestVars(this.requestParameters());
		event.setReplyVars(this.replyParameters());
		return event;
	}
	
	
	/**
	 * Event requirements. Overriders should use static list objects to save space for large amounts of events. 
	 * @return List of request parameters. Defaults to an empty list of parameters.
	 */
	List<IBVariableDO> requestParameters(){
		return Collections.emptyList();
	}
	
	/**
	 * Event requirements. Overriders should use static list objects to save space for large amounts of events.
	 * @return List of reply parameters. Defaults to an empty list of parameters.
	 */
	List<IBVariableDO> replyParameters(){
		return Collections.emptyList();
	}
	
	/** Name of the event asset
	 * @return the name
	 */
	public abstract String name();
	/**
	 * Description of the event asset
	 * @return the description
	 */
	abstract String description();
	
	/** Creates an event variable whose name and physical name are the given parameter.
	 * @return the new variable
	 */
	protected static IBVariableDO newVariable(String parameter, int type){
		// Name and physical name are always equal. The flow and reply setup rely on this to pair
		// each parameter with a process variable of the same name.
		IBVariableDO variable = new IBVariableDO();
		variable.setName(parameter);
		variable.setPhysicalName(parameter);
		variable.setType(type);
		return variable;
	}
	
	/** Used to verify the event assets
	 * on the Decision Services Design Server and determine if they need to be updated.
	 * @return the version number
	 */
	String version(){
		// Deploy compares this with the stored event version. Raising EVENT_VERSION, or overriding
		// this method, makes deploy replace events stored with an older version.
		return EVENT_VERSION;
	}
	
}
