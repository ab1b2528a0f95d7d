package com.ralnoro.analytics.crm.flow.client;

/**
 * Basic Cell line information presented to the UI.
 */
public class MAProcessNodeLineItemVO
	extends BaseLineItemVO
{
    /**
     * Cell Name.
     */
    public String cellName;
    /**
     * Cell Code.
     */
    public String cellCode;
    /**
     * Cell ID.
     */
    public String cellId;

    public String lineItemId;
    /**
     * Actual count.
     */
	public long actualCount;
    /**
     * Actual percent.
     */
	public double actualPercent;	
	
}
