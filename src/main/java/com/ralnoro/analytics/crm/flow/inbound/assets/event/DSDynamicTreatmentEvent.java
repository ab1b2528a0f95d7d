/*
 * Declares the dynamic-treatment event. It gives DSEventAsset a fixed physical name, a localized
 * name and description, and nine request parameters, with no reply parameters. Unlike the other
 * events, its request parameters include neither a subject identifier nor a subject table.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSDynamicTreatmentEvent extends DSEventAsset{
	public static final String DS_DT_EVENT_NAME="_SAS_DYNAMIC_TREATMENT_EVENT";
	
	/**
	 * newVariable builds these entries once, at class load, and every instance shares them;
	 * Arrays.asList gives a fixed-size list.
	 */
	private static final List<IBVariableDO> requestParameters = Arrays.asList(
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM,10),
			DSEventAsset.newVariable(DSEventAsset.REPORTING_LIBREF_PARAM,1),
			DSEventAsset.newVariable(DSEventAsset.SCHEMA_NAME_PARAM,1),
			DSEventAsset.newVariable(DSEventAsset.PACKAGE_SURROGATE_KEY_PARAM,1),
			DSEventAsset.newVariable(DSEventAsset.RESPONSE_TRACKING_CODE_PARAM,1),
			DSEventAsset.newVariable(DSEventAsset.TREATMENT_EXPORT_DELIM_PARAM,1),
			DSEventAsset.newVariable(DSEventAsset.LIST_EXPORT_DELIM_PARAM,1)
	);
	
	@Override
	List<IBVariableDO> requestParameters(){
		return requestParameters;
	}


	@Override
	public String getPhysicalName() {
		// DSEventAsset uses this key for getEvent lookups and as the event name it sets on flows
		// and subflow nodes.
		return DS_DT_EVENT_NAME;
	}


	@Override
	public String name() {
		return CmResources.getResource("dynamictreatment.event.name.txt");
	}


	@Override
	String description() {
		return CmResources.getResource("dynamictreatment.event.description.txt");
	}

}
