package com.ralnoro.analytics.mo.model.events;

/**
 * Base class for all MO events.
 * 
 */
public abstract class MOEvent implements IMOEvent
{
	/**
	 * Defaults to "", which matches the documented empty result. The setter stores null as given,
	 * so callers can still get null back.
	 */
	private String businessContext = "";
	
	/**
	 * Returns a free-form string attached to the event. This can be used to
	 * store additional context about the event.
	 * 
	 * @return String of context information, or the empty String ("") if none.
	 */
	public String getBusinessContext()
	{
		return this.businessContext;
	}

	/**
	 * Set the event business context, a free-form string of additional info
	 * about the event.
	 * 
	 * @param _businessContext
	 *            the _businessContext to set
	 */
	public void setBusinessContext(String _businessContext)
	{
		this.businessContext = _businessContext;
	}
}
