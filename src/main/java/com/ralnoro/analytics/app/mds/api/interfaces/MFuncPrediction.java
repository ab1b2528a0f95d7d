/*
 * Adds to ModelFunction a target Variable array and two stability data sets as Content.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

public interface MFuncPrediction extends ModelFunction {
	public Variable[] getTarget();
	
	public Content getStatbilityDataset();
	
	public Content getStatbilityDevDataset();

}
