/*
 * Declares the presented-treatment event for DSEventAsset, with nine request parameters and no
 * reply parameters. Its name constant is private, so other code reaches the event name only
 * through getPhysicalName. Its treatment tracking code list parameter uses type code 6, the same
 * as in the remove-staged event.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.event;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

public class DSPresentedTreatmentEvent extends DSEventAsset{
		private static final String DS_PT_EVENT_NAME="_SAS_PRESENTED_TREATMENT_EVENT";
		
		/**
		 * Here the subject table comes before the subject id, unlike the other events. This order
		 * carries into the flow's request mappings and into the saved request vars.
		 */
		private static final List<IBVariableDO> requestParameters = Arrays.asList( 
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_PARAM,10),
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_ID_CODE,1),
				DSEventAsset.newVariable(DSEventAsset.REPORTING_LIBREF_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.SCHEMA_NAME_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.SUBJECT_TABLE_NAME_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.RESPONSE_TRACKING_CODE_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.TREATMENT_TRACKING_CODE_LIST,6),
				DSEventAsset.newVariable(DSEventAsset.ADDITIONAL_VALUE1_PARAM,1),
				DSEventAsset.newVariable(DSEventAsset.ADDITIONAL_VALUE2_PARAM,1)
				);
		
		
		@Override
		List<IBVariableDO> requestParameters(){
			return requestParameters;
		}


		@Override
		public String getPhysicalName() {
			return DS_PT_EVENT_NAME;
		}


		@Override
		public String name() {
			// The name is looked up on each call; deploy also puts it in its log message when it
			// skips an existing event.
			return CmResources.getResource("presentedtreatments.event.name.txt");
		}


		@Override
		String description() {
			return CmResources.getResource("presentedtreatments.event.description.txt");
		}

}
