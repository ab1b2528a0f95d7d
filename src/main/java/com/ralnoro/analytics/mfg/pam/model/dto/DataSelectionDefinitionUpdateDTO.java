/*
 * Carries one data selection definition together with the changes to apply to it. Contents,
 * dimensions and facts each have a pair of added and deleted lists, and content data filters also
 * have a list of updated entries. A flag records whether a filtered data set is to be stored. The
 * class only stores and returns what it is given, and every list is held by reference.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContentDataFilter;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;

import java.io.Serializable;
import java.util.List;

/**
 * DTO for Data Selection Definition update 
 */
public class DataSelectionDefinitionUpdateDTO implements Serializable {
	
	/**
	 * Serializing an instance also serializes the held domain objects, so it succeeds only if
	 * those objects are serializable too.
	 */
	private static final long serialVersionUID = 1L;
	
	private DataSelectionDefinition dataSelection;
	/**
	 * Unlike every other field here, this defaults to true, so a caller that never sets it gets
	 * storing switched on.
	 */
	private boolean storeFilteredDataSetFlag = true;
	
	/**
	 * Each list stays null until its setter runs, so code reading this object must tell an absent
	 * list from an empty one.
	 */
	private List<DataSelectionContent> addedContents;
	private List<DataSelectionContent> deletedContents;
	
	private List<DataSelectionDimension> addedDimensions;
	private List<DataSelectionDimension> deletedDimensions;
	
	private List<DataSelectionFact> addedFacts;
	private List<DataSelectionFact> deletedFacts;
	
	private List<DataSelectionContentDataFilter> addedContentDataFilters;
	private List<DataSelectionContentDataFilter> deletedContentDataFilters;
	/**
	 * Content data filters are the only kind that has an updated list besides the added and
	 * deleted ones.
	 */
	private List<DataSelectionContentDataFilter> updatedContentDataFilters;
	
	public DataSelectionDefinition getDataSelection() {
		return dataSelection;
	}
	public void setDataSelection(DataSelectionDefinition dataSelection) {
		this.dataSelection = dataSelection;
	}
	public boolean isStoreFilteredDataSetFlag() {
		return storeFilteredDataSetFlag;
	}
	public void setStoreFilteredDataSetFlag(boolean storeFilteredDataSetFlag) {
		this.storeFilteredDataSetFlag = storeFilteredDataSetFlag;
	}
	public List<DataSelectionContent> getAddedContents() {
		return addedContents;
	}
	public void setAddedContents(List<DataSelectionContent> addedContents) {
		this.addedContents = addedContents;
	}
	public List<DataSelectionContent> getDeletedContents() {
		return deletedContents;
	}
	public void setDeletedContents(List<DataSelectionContent> deletedContents) {
		this.deletedContents = deletedContents;
	}
	public List<DataSelectionDimension> getAddedDimensions() {
		return addedDimensions;
	}
	public void setAddedDimensions(List<DataSelectionDimension> addedDimensions) {
		this.addedDimensions = addedDimensions;
	}
	public List<DataSelectionDimension> getDeletedDimensions() {
		return deletedDimensions;
	}
	public void setDeletedDimensions(List<DataSelectionDimension> deletedDimensions) {
		this.deletedDimensions = deletedDimensions;
	}
	public List<DataSelectionFact> getAddedFacts() {
		return addedFacts;
	}
	public void setAddedFacts(List<DataSelectionFact> addedFacts) {
		this.addedFacts = addedFacts;
	}
	public List<DataSelectionFact> getDeletedFacts() {
		return deletedFacts;
	}
	public void setDeletedFacts(List<DataSelectionFact> deletedFacts) {
		this.deletedFacts = deletedFacts;
	}
	public List<DataSelectionContentDataFilter> getUpdatedContentDataFilters() {
		return updatedContentDataFilters;
	}
	public void setUpdatedContentDataFilters(
			List<DataSelectionContentDataFilter> updatedContentDataFilters) {
		this.updatedContentDataFilters = updatedContentDataFilters;
	}
	public List<DataSelectionContentDataFilter> getAddedContentDataFilters() {
		return addedContentDataFilters;
	}
	public void setAddedContentDataFilters(
			List<DataSelectionContentDataFilter> addedContentDataFilters) {
		this.addedContentDataFilters = addedContentDataFilters;
	}
	public List<DataSelectionContentDataFilter> getDeletedContentDataFilters() {
		return deletedContentDataFilters;
	}
	public void setDeletedContentDataFilters(
			List<DataSelectionContentDataFilter> deletedContentDataFilters) {
		this.deletedContentDataFilters = deletedContentDataFilters;
	}
	
}
