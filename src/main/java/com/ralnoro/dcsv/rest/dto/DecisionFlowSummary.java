/*
 * JAXB writes this class as the decisionFlowSummary element, with the decision id and the active
 * flag as attributes beside those of ManagedObject. fromJAXB maps a FlowDefinition onto a new
 * instance through DTOFactory.populate.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A decision flow as the REST interface lists it: the flow, the decision (event) it serves and
 * whether it is active.
 */
@XmlRootElement(name = "decisionFlowSummary")
public class DecisionFlowSummary extends ManagedObject
{
    private static final int VERSION = 1;

    private String _decisionId;
    private boolean _active;

    /**
     * JAXB needs this public no-argument constructor, and every instance is stamped with version
     * 1.
     */
    public DecisionFlowSummary()
    {
        super(VERSION);
    }

    @XmlAttribute(required = false)
    public String getDecisionId()
    {
        return _decisionId;
    }

    public void setDecisionId(String decisionId)
    {
        _decisionId = decisionId;
    }

    @XmlAttribute(required = false)
    public boolean isActive()
    {
        // The flag is a primitive, so it reads false until setActive is called.
        return _active;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    @Override
    public String toString()
    {
        return "DecisionFlowSummary [" + super.toString() + ", _decisionId=" + _decisionId
            + ", _active=" + _active + "]";
    }

    public static DecisionFlowSummary fromJAXB(FlowDefinition flowDefinition)
    {
        // A null definition gives null rather than an empty summary.
        if(flowDefinition == null)
            return null;
        DecisionFlowSummary retVal = new DecisionFlowSummary();
        DTOFactory.populate(retVal, flowDefinition);

        return retVal;
    }
}
