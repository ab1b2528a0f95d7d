/*
 * A serializable value holder for a model group's identifier, name and description, which are set
 * once by the constructor and read back through getters. Its string form is the name alone.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import java.io.Serializable;
import java.util.Properties;

/**
 * Model group
 */
public class EMModelGroupImpl implements EMModelGroup, Serializable
{
	/**
	 * Serial version ID
	 */
	static final long serialVersionUID = 8766162130127946693L;

	private String desc = null;

	private String id   = null;

	private String name = null;

	private Properties props = null;

	public EMModelGroupImpl(
        String id, 
        String name, 
        String desc)
	{
		this.id   = id;
		this.name = name;
		this.desc = desc;
	}

	public String getGroupDesc()
	{
		return this.desc;
	}

	public String getGroupID()
	{
		return this.id;
	}

	public String getGroupName()
	{
		return this.name;
	}

	public Properties getGroupProperties()
	{
		return this.props;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
    public String toString()
	{
		// Returns only the name, so a group shown in a list or log displays by its name.
		return name;
	}

}
