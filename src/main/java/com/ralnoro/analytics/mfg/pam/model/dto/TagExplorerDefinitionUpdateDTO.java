/*
 * Carries one tag explorer definition together with the changes to apply to it: a flag telling
 * whether the definition's own properties changed, and separate lists of tags and events that were
 * added or removed. Callers fill it through the setters and read it back through the getters. No
 * field is checked or defaulted, so any list left unset reads as null and the flag reads as false.
 * Lists are stored by reference, so changes made to a passed list after the setter show through
 * the getter.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinitionTag;

import java.io.Serializable;
import java.util.List;

public class TagExplorerDefinitionUpdateDTO implements Serializable {

	/**
	 * Fixed version stamp for Java serialization; changing it makes instances serialized earlier
	 * fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;

	/* tag explorer definition */
	private TagExplorerDefinition tagExplorerDefinition;
	/* whether the definition's own properties changed */
	private boolean isUpdateTagExplorerDefinitionProperties;
	/* all new tags record */
	private List<TagExplorerDefinitionTag> addedTags;
	/* all deleted tags record */
	private List<TagExplorerDefinitionTag> deletedTags;
	/* all new event record */
	private List<DataExplorerDefinitionEvent> addedEvents;
	/* all deleted event record */
	private List<DataExplorerDefinitionEvent> deletedEvents;

	public void setTagExplorerDefinition(TagExplorerDefinition definition) {
		tagExplorerDefinition = definition;
	}

	public TagExplorerDefinition getTagExplorerDefinition() {
		return tagExplorerDefinition;
	}

	public void setIsUpdateTagExplorerDefinitionProperties(boolean isUpdate) {
		isUpdateTagExplorerDefinitionProperties = isUpdate;
	}

	public boolean getIsUpdateTagExplorerDefinitionProperties() {
		return isUpdateTagExplorerDefinitionProperties;
	}

	public void setAddedTags(List<TagExplorerDefinitionTag> tags) {
		addedTags = tags;
	}

	public List<TagExplorerDefinitionTag> getAddedTags() {
		return addedTags;
	}

	public void setDeletedTags(List<TagExplorerDefinitionTag> tags) {
		deletedTags = tags;
	}

	public List<TagExplorerDefinitionTag> getDeletedTags() {
		return deletedTags;
	}

	public void setAddedEvents(List<DataExplorerDefinitionEvent> events) {
		addedEvents = events;
	}

	public List<DataExplorerDefinitionEvent> getAddedEvents() {
		return addedEvents;
	}

	public void setDeletedEvents(List<DataExplorerDefinitionEvent> events) {
		deletedEvents = events;
	}

	public List<DataExplorerDefinitionEvent> getDeletedEvents() {
		return deletedEvents;
	}

}
