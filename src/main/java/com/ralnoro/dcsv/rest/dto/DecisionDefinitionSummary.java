/*
 * Summary DTO of a decision definition: the managed-object fields plus an optional timeout flag
 * and a timeout in seconds. The public constructors fix version 2, while the protected ones let
 * subclasses such as DecisionDefinition pass their own. The decision id is an alias for the
 * inherited id, exposed as an extra XML attribute. fromJAXB builds an instance through DTOFactory
 * and returns null for null input.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "decisionDefinitionSummary")
public class DecisionDefinitionSummary extends ManagedObject
{
    private static final int VERSION = 2;

    /**
     * Boxed so an unset value stays null and is left out of the XML rather than written as false
     * or 0.
     */
    private Boolean _timeoutEnabled;
    /**
     * Seconds, converted from milliseconds by DTOFactory.
     */
    private Double _timeout;

    public DecisionDefinitionSummary()
    {
        super(VERSION);
    }

    public DecisionDefinitionSummary(String id, String label, String description, String created,
        String modified, String lastModifiedBy, Boolean timeoutEnabled, Double timeout)
    {
        super(VERSION, id, label, description, created, modified, lastModifiedBy);
        _timeoutEnabled = timeoutEnabled;
        _timeout = timeout;
    }

    protected DecisionDefinitionSummary(int version)
    {
        super(version);
    }

    protected DecisionDefinitionSummary(int version, String id, String label, String description,
        String created, String modified, String lastModifiedBy, Boolean timeoutEnabled,
        Double timeout)
    {
        super(version, id, label, description, created, modified, lastModifiedBy);
        _timeoutEnabled = timeoutEnabled;
        _timeout = timeout;
    }

    /**
     * Reads and writes the inherited id, so setDecisionId and setId change the same value.
     */
    @XmlAttribute(required = false)
    public String getDecisionId()
    {
        return getId();
    }

    public void setDecisionId(String id)
    {
        setId(id);
    }

    @XmlAttribute(required = false)
    public Boolean getTimeoutEnabled()
    {
        return _timeoutEnabled;
    }

    public void setTimeoutEnabled(Boolean timeoutEnabled)
    {
        _timeoutEnabled = timeoutEnabled;
    }

    @XmlAttribute(required = false)
    public Double getTimeout()
    {
        return _timeout;
    }

    public void setTimeout(Double timeout)
    {
        _timeout = timeout;
    }

    @Override
    public String toString()
    {
        return "DecisionDefinitionSummary [" + super.toString() + ", _timeoutEnabled="
            + _timeoutEnabled + ", _timeout=" + _timeout + "]";
    }

    /**
     * Static, so DecisionDefinition's fromJAXB hides it rather than overriding it; the class named
     * in the call decides which one runs.
     */
    public static DecisionDefinitionSummary fromJAXB(EventDefinition eventDefinition)
    {
        if(eventDefinition == null)
            return null;
        DecisionDefinitionSummary retVal = new DecisionDefinitionSummary();
        DTOFactory.populate(retVal, eventDefinition);

        return retVal;
    }
}
