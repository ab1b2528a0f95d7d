/*
 * Declares a business model object that holds a list of other business model objects, tagged with
 * a Type constant and carrying a free-text note. Callers read or replace the items, test
 * membership with or without a recurse flag, list contained groups, and clear or size the group.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SubjectToChange;

import java.util.List;

import javax.annotation.Nonnull;

@SubjectToChange
public interface BusinessGroup extends BusinessModelObject, LocalizableModelObject {

	String EVENT_BUSINESS_GROUP_NOTES_CHANGED = "The business group's notes value has changed.";

	public static final String EVENT_BUSINESS_GROUP_ITEMS_CHANGED = "The group's items have changed.";

	public static enum Type {
		GROUPED_MEASURES, GROUPED_CATEGORIES, CATEGORY, FILTER, ELASTIC_FILTER, CUBE, DIMENSION, HIERARCHY, USER_DEFINED, MEASURE, TOTALS_DISABLED
	}

	Type getType();

	@Nonnull
	List<BusinessModelObject> getItems();

	/**
	 * Takes a list of any BusinessModelObject subtype, whereas getItems hands back a
	 * List<BusinessModelObject>.
	 */
	void setItems(@Nonnull List<? extends BusinessModelObject> items);

	String getNote();

	void setNote(String newNoteValue);

	boolean contains(BusinessModelObject mo);

	boolean contains(BusinessModelObject mo, boolean recurse);

	@Nonnull
	List<BusinessGroup> getContainedGroups();

	void clear();

	int size();
}
