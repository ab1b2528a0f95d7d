/*
 * Extends Request with a cash-flow number, and toString wraps the inherited text, giving for
 * example "cash flow [<base text> cashFlow=3]".
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

public class CashFlowRequest extends Request implements Serializable 
{
    private static final long serialVersionUID = -7819786613942826067L;
    private int cashFlow;
    
    public CashFlowRequest() 
    {
        // Defaults to a null key and cash flow 0, both passed on unchanged.
        this(null, 0);   
    }
    
    public CashFlowRequest(List<String> key, int cashFlow) 
    {
        super(key);
        this.cashFlow = cashFlow;
    }

    public void setCashFlow(int cashFlow) {
        this.cashFlow = cashFlow;
    }

    public int getCashFlow() {
        return cashFlow;
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("cash flow [");
        sb.append(super.toString());
        sb.append(" cashFlow=").append(cashFlow);
        sb.append("]");
        return sb.toString();
    }

}
