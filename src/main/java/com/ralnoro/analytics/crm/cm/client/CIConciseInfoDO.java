package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;

import java.util.Date;

/**
 * Provides Concise information on a Communication Instance. This class extends MAVeryConciseInfoDO by adding a description, date modified and
 * who modified.
 * 
 * 
 */
public class CIConciseInfoDO extends MAVeryConciseInfoDO
{
	private static final long serialVersionUID = 1L;
	private String _description;
	private Date _dateModified;
	private String _whoModified;

	/**
	 * No-args Constructor
	 */
	public CIConciseInfoDO()
	{
		// empty
	}

	/**
	 * Constructor with all arguments
	 * 
	 * @param id
	 *            As a string, unique for this type of object
	 * @param name
	 *            Name of the object
	 * @param type
	 *            Type of the object
	 * @param description
	 *            Long description of the object
	 * @param dateModified
	 *            Date modified
	 * @param whoModified
	 *            Who modified
	 */
	public CIConciseInfoDO(String id, String name, String type, String description, Date dateModified,
			String whoModified)
	{
		// The last three fields are set through their setters, so an overriding setter in a
		// subclass also runs during construction.
		super(id, name, type);
		setDescription(description);
		setDateModified(dateModified);
		setWhoModified(whoModified);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public Date getDateModified()
	{
		return _dateModified;
	}

	public void setDateModified(Date dateModified)
	{
		// The caller's Date instance is kept, so later changes to it show through this object.
		_dateModified = dateModified;
	}

	public String getWhoModified()
	{
		return _whoModified;
	}

	public void setWhoModified(String whoModified)
	{
		_whoModified = whoModified;
	}
}
