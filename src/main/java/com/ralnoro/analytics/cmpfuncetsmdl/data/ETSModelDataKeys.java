/*
 * Holds lookup keys for the model specification, fitted model and model group labels, alongside
 * the keys inherited from CommonKeys.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class ETSModelDataKeys extends CommonKeys {

	public static final String LABEL_MODEL_SPEC = "FCmp.ETSEntitySummary.label.modelSpecification.txt";
	public static final String LABEL_FITTED_MODEL = "FCmp.ETSEntitySummary.label.fittedModel.txt";
	public static final String LABEL_MODEL_GROUP = "FCmp.ETSEntitySummary.label.modelGroup.txt";

}
