/*
 * Groups a data selection definition with maps of facts, dimensions, contents and content data
 * filters, each map keyed by an Integer and holding lists. A flag says whether the definition's
 * own properties are to be updated. The class only stores and returns these references. Unlike
 * DataSelectionDefinitionUpdateDTO, it does not implement Serializable.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;

import java.util.List;
import java.util.Map;

public class DataSelectionDefinitionUpdateInfo {
	
	private DataSelectionDefinition definition;
	/**
	 * A boolean field defaults to false, so definition properties count as not to be updated
	 * unless the setter is called. Its getter is named getIs rather than is.
	 */
	private boolean isUpdateDefinitionProperties;
	/**
	 * Every map stays null until its setter runs. The maps are kept by reference, so later changes
	 * by the caller show through.
	 */
	private Map<Integer, List<DataSelectionFact>> updateFacts;
	private Map<Integer, List<DataSelectionDimension>> updateDimensions;
	private Map<Integer, List<DataSelectionContent>> updateContents;
	private Map<Integer, List<DataSelectionContentDataFilter>> updateContentDataFilters;
	
	public DataSelectionDefinition getDefinition() {
		return definition;
	}
	public void setDefinition(DataSelectionDefinition definition) {
		this.definition = definition;
	}
	public boolean getIsUpdateDefinitionProperties() {
		return isUpdateDefinitionProperties;
	}
	public void setIsUpdateDefinitionProperties(boolean updateBasicInfo) {
		this.isUpdateDefinitionProperties = updateBasicInfo;
	}
	public Map<Integer, List<DataSelectionFact>> getUpdateFacts() {
		return updateFacts;
	}
	public void setUpdateFacts(Map<Integer, List<DataSelectionFact>> updateFacts) {
		this.updateFacts = updateFacts;
	}
	public Map<Integer, List<DataSelectionDimension>> getUpdateDimensions() {
		return updateDimensions;
	}
	public void setUpdateDimensions(
			Map<Integer, List<DataSelectionDimension>> updateDimensions) {
		this.updateDimensions = updateDimensions;
	}
	public Map<Integer, List<DataSelectionContent>> getUpdateContents() {
		return updateContents;
	}
	public void setUpdateContents(Map<Integer, List<DataSelectionContent>> updateContents) {
		this.updateContents = updateContents;
	}
	public Map<Integer, List<DataSelectionContentDataFilter>> getUpdateContentDataFilters() {
		return updateContentDataFilters;
	}
	public void setUpdateContentDataFilters(
			Map<Integer, List<DataSelectionContentDataFilter>> updateContentDataFilters) {
		this.updateContentDataFilters = updateContentDataFilters;
	}
}
