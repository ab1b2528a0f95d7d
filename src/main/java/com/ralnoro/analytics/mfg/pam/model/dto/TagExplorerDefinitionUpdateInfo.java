/*
 * Holds a tag explorer definition, a flag for whether its own properties changed, and the changed
 * tags and events grouped into lists under Integer keys in two maps. Unlike the update DTO, it
 * does not implement Serializable, and the maps are stored and returned by reference without
 * copying.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;

import java.util.List;
import java.util.Map;

public class TagExplorerDefinitionUpdateInfo {

	private TagExplorerDefinition tagExplorer;

	private boolean isUpdateTagExplorerProperties;

	/**
	 * The Integer key groups the tag lists; nothing here checks the keys, and an unset map reads
	 * as null.
	 */
	private Map<Integer, List<TagExplorerDefinitionTag>> updateTags;

	private Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents;

	public void setTagExplorer(TagExplorerDefinition tagExplorer) {
		this.tagExplorer = tagExplorer;
	}

	public TagExplorerDefinition getTagExplorer() {
		return tagExplorer;
	}

	public void setUpdateEvents(
			Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents) {
		this.updateEvents = updateEvents;
	}

	public Map<Integer, List<DataExplorerDefinitionEvent>> getUpdateEvents() {
		return updateEvents;
	}

	public void setUpdateTags(
			Map<Integer, List<TagExplorerDefinitionTag>> updateTags) {
		this.updateTags = updateTags;
	}

	public Map<Integer, List<TagExplorerDefinitionTag>> getUpdateTags() {
		return updateTags;
	}

	public void setIsUpdateTagExplorerProperties(
			boolean isUpdateTagExplorerProperties) {
		this.isUpdateTagExplorerProperties = isUpdateTagExplorerProperties;
	}

	public boolean getIsUpdateTagExplorerProperties() {
		return isUpdateTagExplorerProperties;
	}

}
