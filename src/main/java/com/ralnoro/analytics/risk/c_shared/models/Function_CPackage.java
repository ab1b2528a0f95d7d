/*
 * Exposes the object-list tag used to identify C function packages.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface Function_CPackage
{
	public static final String OBJECT_TYPE = ObjectType.OBJ_C_PKG.getSlistTag();
}
