/*
 * Extends Folder with eight getters, each returning a Content data set: training, stability,
 * stability deviation, lift, ROC, KS, data source summary and deviation.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface ResourceFolder extends Folder {

	public Content getTrainingSummaryDataset();

	public Content getStabilitySummaryDataset();

	public Content getStabilityDeviationDataset();

	public Content getLiftDataset();

	public Content getROCDataset();

	public Content getKSDataset();

	public Content getDatasourceSummaryDataset();

	public Content getDatasourceDeviationDataset();
}
