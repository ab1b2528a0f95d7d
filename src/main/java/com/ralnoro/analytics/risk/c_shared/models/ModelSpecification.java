package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Adds an object-type tag to Model. getFullName is redeclared only to document its format.
 */
public interface ModelSpecification extends Model {

	String OBJECT_TYPE = ObjectType.OBJ_MODSPEC.getSlistTag();

    /**
	 * Returns the name with the full path.
     * @return <br>FullPath.shortName (with folder name separated by periods)
     */
    String getFullName();
}
