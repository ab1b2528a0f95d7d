package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * A global variable that supports explicit awareness of both 
 * business context and SID
 */
public abstract class DSBusinessContextAwareGV extends DSGlobalVariableAsset
{
	/**
	 * Subclasses read this without a null check when building names, descriptions and values.
	 */
	public BusinessContextDO _context;
	/**
	 * setSession assigns this field; getSession falls back to the parent's field that deploy assigns when this one is unset.
	 */
	public SID _session;
	
	/**
	 * Get the business context
	 * 
	 * @return the context
	 */
	public BusinessContextDO getBusinessContext()
	{
		return _context;
	}
	
	/**
	 * Set the business context
	 * 
	 * @param value the context to set
	 */
	public void setBusinessContext( BusinessContextDO value )
	{
		_context = value;
	}

	/**
	 * Get the session
	 * 
	 * @return the session
	 */
	@Override
	public SID getSession()
	{
		return _session != null ? _session : super.getSession();
	}
	
	/**
	 * Set the session
	 * 
	 * @param value the session to set
	 */
	@Override
	public void setSession( SID value )
	{
		_session = value;
	}

}
