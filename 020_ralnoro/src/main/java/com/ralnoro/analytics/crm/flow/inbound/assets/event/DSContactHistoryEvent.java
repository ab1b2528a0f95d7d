/*
 * Declares the contact-history event that DSEventAsset deploys and wires into flows. It has a
 * fixed physical name, a localized name and description from CmResources, fifteen request
 * parameters and no reply parameters.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSContactHistoryEvent extends DSEventAsset {
		/**
		 * deployIfMissing and deploy in DSEventAsset look the event up by this name. If it is
		 * renamed, an event already deployed under the old name is not found and the event is
		 * saved again under the new one.
		 */
		public static final String DS_CH_EVENT_NAME="_SAS_CONTACT_HISTORY_EVENT";
		/**
		 * setupEventOnFlow adds request mappings and registers process variables in this list
		 * order, and buildEvent passes the list in the same order to setRequestVars.
		 */
		private static final List<IBVariableDO> requestParameters = Arrays.asList( 
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_ID_CODE,1),
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_PARAM,10),
				DSEventAsset.newVariable(DSEventAsset.TREATMENTS_PARAM,10),
				DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_PARAM,10),
				DSEventAsset.newVariable(DSEventAsset.TREATMENTS_CUSTOM_DETAILS_LISTS_PARAM,10),
				DSEventAsset.newVariable(DSEventAsset.REPORTING_LIBREF_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.SCHEMA_NAME_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_NAME_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.PACKAGE_SURROGATE_KEY_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.RESPONSE_TRACKING_CODE_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.TREATMENT_EXPORT_DELIM_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.LIST_EXPORT_DELIM_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.STATUS_CODE_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.ADDITIONAL_VALUE1_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.ADDITIONAL_VALUE2_PARAM,1)
				);
		
		
		@Override
		List<IBVariableDO> requestParameters(){
			return requestParameters;
		}


		@Override
		public String getPhysicalName() {
			return DS_CH_EVENT_NAME;
		}


		@Override
		public String name() {
			// The name is looked up on each call; deploy also puts it in its log message when it
			// skips an existing event.
			return CmResources.getResource("contacthistory.event.name.txt");
		}


		@Override
		String description() {
			return CmResources.getResource("contacthistory.event.description.txt");
		}

}
