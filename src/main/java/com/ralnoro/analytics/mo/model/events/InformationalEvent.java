package com.ralnoro.analytics.mo.model.events;

/**
 * Base class for Informational events.
 * 
 */
public abstract class InformationalEvent implements IInformationalEvent
{
  /**
   * Starts as "", so getBusinessContext returns non-null unless setBusinessContext is given null.
   */
  private String businessContext = "";
  
  /**
   * Get the business context.
   * 
   * @return String business context
   */
  public String getBusinessContext()
  {
		return this.businessContext;
	}

  /**
   * Set the business context.
   * 
   * @param _businessContext
   *            business context
   */
  public void setBusinessContext(String _businessContext)
  {
		this.businessContext = _businessContext;
	}
}
