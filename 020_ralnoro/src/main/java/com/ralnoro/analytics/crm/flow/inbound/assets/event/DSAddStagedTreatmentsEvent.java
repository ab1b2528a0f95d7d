/*
 * Declares the add-staged-treatments event for the inbound flow. It gives DSEventAsset a fixed
 * physical name, a localized name and description, and seven request parameters. It has no reply
 * parameters, since replyParameters is not overridden. DSEventAsset's deploy and setup methods
 * read all of these through the overrides.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSAddStagedTreatmentsEvent extends DSEventAsset implements DecisionServicesStagingAsset{
	public static final String DS_ADD_STAGED_EVENT_NAME="_SAS_ADD_STAGED_TREATMENTS_EVENT";
	
	
	/**
	 * One static list is shared by every instance. Arrays.asList makes it fixed-size, so adding or
	 * removing entries at run time throws UnsupportedOperationException.
	 */
	private static final List<IBVariableDO> requestParameters = Arrays.asList( 
			DSEventAsset.newVariable(DSEventAsset.BUSINESS_CONTEXT_CODE,1),
			DSEventAsset.newVariable(DSEventAsset.SUBJECT_ID_CODE,1),
			DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.CHANNEL_CODE,1),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM,10)
			);
	
	
	@Override
	List<IBVariableDO> requestParameters(){
		return requestParameters;
	}


	@Override
	public String getPhysicalName() {
		return DS_ADD_STAGED_EVENT_NAME;
	}


	@Override
	public String name() {
		return CmResources.getResource("addstagedtreatments.event.name.txt");
	}


	@Override
	String description() {
		return CmResources.getResource("addstagedtreatments.event.description.txt");
	}

}
