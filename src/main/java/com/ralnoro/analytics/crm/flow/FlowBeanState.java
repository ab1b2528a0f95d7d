/*
 * Serializable holder for a flow bean's state: the security SID, the flow, its campaign and the
 * time the state was last used. Two states are equal when their SIDs print the same and their
 * flows have equal ids, so a state can serve as a key per session and flow.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.Date;

/**
 * Class that represents the state of the CIFlowBean.
 *
 * If we add something to the Bean, we must add it here as well.
 */
@SuppressWarnings("serial")
public class FlowBeanState implements Serializable
{
    /**
     * DO NOT CHANGE THE SERIAL VERSION Id.
     */
    private static final long serialVersionUID = 3L;
    private SID              _sid;
    private CIFlow           _ciflow;
    private Campaign         _campaign;
    private Date             _timeLastReferenced;

    public FlowBeanState()
    {
    }

    public SID getSID()
    {
          return _sid;
    }

    public void setSid( SID sid )
    {
          _sid = sid;
    }

    public CIFlow getCiflow()
    {
          return _ciflow;
    }

    public void setCiflow( CIFlow ciflow )
    {
          _ciflow = ciflow;
    }

    public Campaign getCampaign()
    {
          return _campaign;
    }

    public void setCampaign( Campaign campaign )
    {
          _campaign = campaign;
    }

    /**
     * Clears the SID, campaign and flow but keeps the last-referenced time.
     */
    public void nullState()
    {
          _sid = null;
          _campaign = null;
          _ciflow = null;
    }

    @Override
    public boolean equals( Object obj )
    {
        // A missing SID, flow or flow id on either side makes the states unequal, so a state
        // lacking them is not even equal to itself.
        if ( obj == null || !( obj instanceof FlowBeanState ) || (( FlowBeanState )obj).getCiflow() == null || (( FlowBeanState )obj).getSID() == null ) {
             return false;
        }
        if ( this.getSID() == null || this.getCiflow() == null || this.getCiflow().getId() == null ) {
           return false;
        }
        return ( this.getSID().toString().equals( (( FlowBeanState )obj).getSID().toString() )  
                 && this.getCiflow().getId().equals( ( (( FlowBeanState )obj).getCiflow().getId() ) ) );
    }

    @Override
    public int hashCode()
    {
        // Returns 0 whenever equals would reject the state, and otherwise combines the same two
        // keys that equals compares, keeping the two consistent.
        if ( this.getSID() == null || this.getCiflow() == null || this.getCiflow().getId() == null ) {
           return 0;
        }
        return 31 * this.getSID().toString().hashCode() + this.getCiflow().getId().hashCode();
    }

    public Date getTimeLastReferenced()
    {
        return _timeLastReferenced;
    }

    public void setTimeLastReferenced( Date timeLastReferenced )
    {
        _timeLastReferenced = timeLastReferenced;
    }

    /**
     * shallow copy of the flow state.  Underlying data does not get copied.
     * 
     * @return a new FlowBeanState containing the objects contained by this instance
     */
    public FlowBeanState shallowCopy()
    {
        FlowBeanState flowBeanState = new FlowBeanState();

        flowBeanState.setCampaign(this.getCampaign() );
        flowBeanState.setCiflow(this.getCiflow() );
        flowBeanState.setSid( this.getSID() );
        // The Date object is shared rather than cloned, so changing it through one state also
        // shows in the other.
        flowBeanState.setTimeLastReferenced( this.getTimeLastReferenced() );

        return flowBeanState;
    }
}
