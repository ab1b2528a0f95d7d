/*
 * Records one model linked to a stability monitoring project: whether it is picked for scoring,
 * its fit status and time, the statistics from that fit and a string of best-fit criterion names.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StabilityMonitoringProjectModelAssociationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer fields start null rather than 0, so callers unboxing modelId or fitStatus must
	 * check for null first.
	 */
	private Integer modelId;

	private boolean selectedForScoring;

	private Integer fitStatus;

	private Date fitDateTime;

	/**
	 * Starts null, not an empty list; the setter stores the given reference and the getter hands
	 * it back unchanged.
	 */
	private List<StatisticalValuesDTO> fitStatisticalValues;

	private String bestFitCriterionNames;

	public boolean getSelectedForScoring() {
		return selectedForScoring;
	}

	public void setSelectedForScoring(boolean selectedForScoring) {
		this.selectedForScoring = selectedForScoring;
	}

	public Integer getFitStatus() {
		return fitStatus;
	}

	public void setFitStatus(Integer fitStatus) {
		this.fitStatus = fitStatus;
	}

	public Date getFitDateTime() {
		return fitDateTime;
	}

	public void setFitDateTime(Date fitDateTime) {
		this.fitDateTime = fitDateTime;
	}

	public Integer getModelId() {
		return modelId;
	}

	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}

	public List<StatisticalValuesDTO> getFitStatisticalValues() {
		return fitStatisticalValues;
	}

	public void setFitStatisticalValues(List<StatisticalValuesDTO> fitStatisticalValues) {
		this.fitStatisticalValues = fitStatisticalValues;
	}

	public String getBestFitCriterionNames() {
		return bestFitCriterionNames;
	}

	public void setBestFitCriterionNames(String bestFitCriterionNames) {
		this.bestFitCriterionNames = bestFitCriterionNames;
	}
}
