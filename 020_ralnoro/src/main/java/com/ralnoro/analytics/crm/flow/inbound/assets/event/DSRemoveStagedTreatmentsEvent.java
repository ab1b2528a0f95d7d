/*
 * Declares the remove-staged-treatments event, which has eight request parameters and three reply
 * parameters. Because it overrides replyParameters, DSEventAsset.setupEventOnReply maps each reply
 * parameter onto a reply node and registers a matching process variable. Three of the request
 * parameter names are defined in this class instead of in DSEventAsset.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSRemoveStagedTreatmentsEvent extends DSEventAsset implements DecisionServicesStagingAsset {
	public static final String DS_REMOVE_STAGED_EVENT_NAME="_SAS_REMOVE_STAGED_TREATMENTS_EVENT";
	/**
	 * newVariable makes each of these names both the name and the physical name of its event
	 * variable, so they are also the process variable names registered on flows.
	 */
	public static final String ALL_CHANNELS="ALL_CHANNELS";
	public static final String TREATMENTS_GUID = "TREATMENTS_GUID";
	public static final String ALL_TREATMENTS = "ALL_TREATMENTS";
	
	private static final List<IBVariableDO> requestParameters = Arrays.asList( 
			DSEventAsset.newVariable(DSEventAsset.BUSINESS_CONTEXT_CODE,1),
			DSEventAsset.newVariable(DSEventAsset.SUBJECT_ID_CODE,1),
			DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.CHANNEL_CODE,6),
			DSEventAsset.newVariable(ALL_CHANNELS,2),
			DSEventAsset.newVariable(TREATMENTS_GUID,6),
			DSEventAsset.newVariable(ALL_TREATMENTS,2),
			DSEventAsset.newVariable(DSEventAsset.TREATMENT_TRACKING_CODE_LIST,6)
			);
	
	/**
	 * replyParameters returns this list, so buildEvent stores these as the event's reply vars and
	 * setupEventOnReply creates a mapping and a process variable for each of the three.
	 */
	private static final List<IBVariableDO> replyParameters = Arrays.asList(
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM,10)
	);
	
	
	@Override
	List<IBVariableDO> requestParameters(){
		return requestParameters;
	}
	
	@Override
	List<IBVariableDO> replyParameters(){
		return replyParameters;
	}


	@Override
	public String getPhysicalName() {
		return DS_REMOVE_STAGED_EVENT_NAME;
	}


	@Override
	public String name() {
		return CmResources.getResource("removestagedtreatments.event.name.txt");
	}


	@Override
	String description() {
		return CmResources.getResource("removestagedtreatments.event.description.txt");
	}

}
