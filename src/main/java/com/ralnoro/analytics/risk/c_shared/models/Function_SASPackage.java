/*
 * Exposes the object-list tag used to identify SAS function packages.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface Function_SASPackage
{
	public static final String OBJECT_TYPE = ObjectType.OBJ_SASPKG.getSlistTag();
}
