package com.ralnoro.analytics.crm.persistence.objects;

import java.util.List;

/**
 * A migration of a stored data object's properties (an MAPO) from an older form: either field by
 * field, for the fields that getMigrationFieldList names, or as a whole, when hasConvertWhole is
 * true.
 */
public interface MAMigration {

	/** The names of the fields that convertField converts, or null when none. */
	public List getMigrationFieldList();

	/** True when convertWhole is to be called on the whole object. */
	public boolean hasConvertWhole();

	/** Converts the object's properties as a whole and returns the object. */
	public MAPO convertWhole(MAPO mapo);

	/** Returns the converted value of one field. */
	public Object convertField(String propertyName, Object propertyValue);
}
