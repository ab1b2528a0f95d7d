package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDelegate;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.util.Collection;

/**
 * 
 * Specific implementation of FlowDelegate for a local FlowBean.
 * Methods are implemented via calls to the equivalent local
 * FlowBean methods. setRemoteFlow will throw an exception if
 * the supplied object is not a FlowBean.
 * 
 *
 */
public class FlowLocalDelegate extends FlowDelegate
{
	
	/**
	 * Constructor which sets the object to which this delegate should pass
	 * all FlowBean responsibility for method calls.
	 * 
	 * @param flowBean Reference to the FlowBean whose this delegate is to forward
	 *                 interface calls to.
	 */
	public FlowLocalDelegate(FlowBean flowBean)
	{
		super(flowBean);
	}
    
    /**
     * @see FlowDelegate#setRemoteFlow(FlowBeanInterface)
     */
    @Override
    public void setRemoteFlow(FlowBeanInterface flow)
	{
		// Rejects anything that is not a FlowBean, so the cast in getFlowBean holds for flows set
		// through this method.
		if (!(flow instanceof FlowBean))
		{
			throw new IllegalArgumentException();
		}
		super.setRemoteFlow(flow);
	}	
	
	/**
	 * Relies on the check in setRemoteFlow and on the FlowBean constructor argument.
	 */
	private FlowBean getFlowBean()
	{
		return (FlowBean)_remoteFlow;
	}
    
    /**
     * Each forwarding method passes the delegate's current _flowStateID. Results therefore follow
     * whatever flow state ID the delegate holds at the time of the call.
     */
    public CIFlow getCIFlow() throws ApplicationException
	{
		return getFlowBean().getCIFlow(_flowStateID);
	}

    public MAFlow getMAFlow() throws ApplicationException
    {
        return getFlowBean().getMAFlow(_flowStateID);
    }
    
    public IBFlow getIBFlow() throws ApplicationException
    {
        return getFlowBean().getIBFlow(_flowStateID);
    }
    
    
    /**
     * @see FlowDelegate#getCampaignName()
     */
    @Override
    public String getCampaignName() throws ApplicationException
	{
		return getFlowBean().getCampaignName(_flowStateID);
	}
    
    public String getCommunicationSubjectID() throws ApplicationException
	{
		return getFlowBean().getCommunicationSubjectID(_flowStateID);
	}

    public void setCampaignName(String newName) throws ApplicationException
	{
		getFlowBean().setCampaignName(newName,_flowStateID);
	}
    
    /**
     * commID is passed through unchanged as the node lookup key.
     */
    public MANode getMANodeReference(String commID) throws ApplicationException
	{
		return getFlowBean().getMANodeReference(commID,_flowStateID);
	}
    
    public MASessionInterface getMASession() throws ApplicationException
    {
        return getFlowBean().getMASession(_flowStateID);
    }
    
    public Campaign getCamp() throws ApplicationException
    {
        return getFlowBean().getCamp(_flowStateID);
    }

    public Collection getOrphanedTables() throws ApplicationException
	{
		return getFlowBean().getOrphanedTables(_flowStateID);
	}

}
