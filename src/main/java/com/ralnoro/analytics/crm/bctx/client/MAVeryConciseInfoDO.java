package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOWithNameAndID;

/**
 * The least that identifies a marketing object: its id, name and metadata type (and, for a campaign
 * definition, its flow type). The concise information objects of the CRM data objects extend it.
 */
public class MAVeryConciseInfoDO extends BaseDO implements DOWithNameAndID
{
	private static final long serialVersionUID = 1L;
	private String _id;
	private String _name;
	private String _type;
	private String _flowType;

	public MAVeryConciseInfoDO()
	{
		// empty
	}

	public MAVeryConciseInfoDO(String id, String name, String type)
	{
		_id = id;
		_name = name;
		_type = type;
	}

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public String getFlowType()
	{
		return _flowType;
	}

	public void setFlowType(String flowType)
	{
		_flowType = flowType;
	}
}
