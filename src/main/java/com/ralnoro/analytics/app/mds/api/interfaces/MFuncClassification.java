/*
 * Adds four Content data sets to MFuncPrediction: assessment summary, lift, ROC and KS.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface MFuncClassification extends MFuncPrediction {
	public Content getAssessmentDataSummary();

	public Content getLiftDataset();

	public Content getRocDataset();

	public Content getKSDataset();
}
