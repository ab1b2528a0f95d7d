/*
 * Holds one session's flow context as a serializable bean: a SID, a CIFlow, a Campaign and a
 * last-referenced time. Identity rests only on the SID's string form and the flow's id, so equals
 * and hashCode agree, and the campaign and time never affect lookups in hashed collections.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.Date;

public class FlowBeanState implements Serializable {
    /**
     * Changing this number makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 3L;
    private SID _sid;
    private CIFlow _ciflow;
    private Campaign _campaign;
    private Date _timeLastReferenced;

    public SID getSID() {
        return _sid;
    }

    public void setSid(SID sid) {
        _sid = sid;
    }

    public CIFlow getCiflow() {
        return _ciflow;
    }

    public void setCiflow(CIFlow ciflow) {
        _ciflow = ciflow;
    }

    public Campaign getCampaign() {
        return _campaign;
    }

    public void setCampaign(Campaign campaign) {
        _campaign = campaign;
    }

    /**
     * Clears the three references but leaves the last-referenced time as it is.
     */
    public void nullState() {
        _sid = null;
        _campaign = null;
        _ciflow = null;
    }

    /**
     * Returns false whenever either side lacks a SID or a flow, or this side's flow has no id. Two
     * states whose SID strings are equal and whose flow ids are equal match even if their
     * campaigns differ.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FlowBeanState) {
            if (((FlowBeanState) obj).getCiflow() == null || ((FlowBeanState) obj).getSID() == null)
                return false;
            else if (getSID() == null || getCiflow() == null || getCiflow().getId() == null)
                return false;
            else
                return (getSID().toString().equals(((FlowBeanState) obj).getSID().toString()) && getCiflow().getId().equals(((FlowBeanState) obj).getCiflow().getId()));

        }
        return false;
    }

    public int hashCode() {
        if (getSID() == null || getCiflow() == null || getCiflow().getId() == null)
            return 0;
        return 31 * getSID().toString().hashCode() + getCiflow().getId().hashCode();
    }

    public Date getTimeLastReferenced() {
        return _timeLastReferenced;
    }

    public void setTimeLastReferenced(Date timeLastReferenced) {
        this._timeLastReferenced = timeLastReferenced;
    }

    /**
     * The copy is a new holder whose four fields point at the same objects as this one.
     */
    public FlowBeanState shallowCopy() {
        FlowBeanState flowBeanState = new FlowBeanState();
        flowBeanState.setCampaign(getCampaign());
        flowBeanState.setCiflow(getCiflow());
        flowBeanState.setSid(getSID());
        flowBeanState.setTimeLastReferenced(getTimeLastReferenced());

        return flowBeanState;
    }
}
