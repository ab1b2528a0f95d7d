/*
 * Identifies one flow session by pairing a CI reference with a SID. equals and hashCode both work
 * on the string from toString, which joins the flow id and the SID's string form, so the two stay
 * consistent. The remaining getters and setters pass straight through to the wrapped reference.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;

/**
 * @see com.ralnoro.analytics.crm.flow.client.FlowStateInfoDO
 */
public class FlowStateID implements Serializable, Cloneable 
{
	private static final long serialVersionUID = 1L;

	private CIReferenceDO _ciReferenceDO;

	private SID _sid;

	public FlowStateID() 
	{
		this(null, null);
	}

	public FlowStateID(CIReferenceDO ciReferenceDO, SID sid) 
	{
		_ciReferenceDO = ciReferenceDO;
		_sid = sid;
	}

	public SID getSid() 
	{
		return _sid;
	}

	public String getFlowId() 
	{
		// Returns null instead of failing when no reference is held, as after the no-argument
		// constructor.
		String flowId = null;
		
		if (_ciReferenceDO != null) 
		{
			flowId = _ciReferenceDO.getId();
		}
		
		return flowId;
	}

	@Override
	public boolean equals(Object other) 
	{
		if (other != null && other instanceof FlowStateID) 
		{
			return toString().equals(((FlowStateID) other).toString());
		}
		
		return false;
	}

	@Override
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		
		// A null flow id is appended as the text "null". A null SID throws NullPointerException on
		// the next line, so equals, hashCode and toString all need a SID.
		sb.append(getFlowId());
		sb.append(_sid.asString());

		return sb.toString();
	}

	@Override
	public int hashCode() 
	{
		return toString().hashCode();
	}

	/**
	 * Unlike getFlowId, this method and every accessor below it dereference the reference without
	 * a null check.
	 */
	public String getFolder() 
	{
		return _ciReferenceDO.getFolder();
	}

	public String getName() 
	{
		return _ciReferenceDO.getName();
	}

	public Boolean getNeedToPersist() 
	{
		return _ciReferenceDO.getNeedToPersist();
	}

	public String getType() 
	{
		return _ciReferenceDO.getType();
	}

	public void setFolder(String folder) 
	{
		_ciReferenceDO.setFolder(folder);
	}

	public void setFlowId(String id) 
	{
		_ciReferenceDO.setId(id);
	}

	public void setName(String name) 
	{
		_ciReferenceDO.setName(name);
	}

	public void setNeedToPersist(Boolean needToPersist) 
	{
		_ciReferenceDO.setNeedToPersist(needToPersist);
	}

	public void setType(String type) 
	{
		_ciReferenceDO.setType(type);
	}

	public void setVersionNumber(String versionNumber) 
	{
		_ciReferenceDO.setVersionNumber(versionNumber);
	}
	
	public void setOldVersionNumber(String versionNumber) throws ApplicationException 
	{
		_ciReferenceDO.setOldVersionNumber(versionNumber);
	}
	
}
