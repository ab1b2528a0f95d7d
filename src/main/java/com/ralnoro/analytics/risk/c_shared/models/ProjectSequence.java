/*
 * A ProjectBase that holds an ordered list of project names, replaced as a whole array.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface ProjectSequence extends ProjectBase
{
	/**
	 * Taken from ObjectType when the interface is initialised, like Project.OBJECT_TYPE.
	 */
	String OBJECT_TYPE = ObjectType.OBJ_PROJ_SEQ.getSlistTag();

	public String[] getProjectNames();
	public void     setProjectNames(String[] value);
}
