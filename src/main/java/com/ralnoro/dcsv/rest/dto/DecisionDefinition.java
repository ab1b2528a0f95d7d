/*
 * Full decision definition DTO: the summary fields plus maps from input and output variable names
 * to REST type names. fromJAXB returns null for null input and otherwise fills a new instance
 * through DTOFactory, whose populate overload sets the summary fields and both maps.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "decisionDefinition")
public class DecisionDefinition extends DecisionDefinitionSummary
{
    /**
     * Version 2, passed to the summary through its protected version constructor.
     */
    private static final int VERSION = 2;

    /**
     * When filled by DTOFactory these are insertion-ordered, following the message's variable
     * order.
     */
    protected Map<String, String> _inputs;
    protected Map<String, String> _outputs;

    public DecisionDefinition()
    {
        super(VERSION);
    }

    public DecisionDefinition(String id, String label, String description, String created,
        String modified, String lastModifiedBy, Boolean timeoutEnabled, Double timeout,
        Map<String, String> inputs, Map<String, String> outputs)
    {
        super(VERSION, id, label, description, created, modified, lastModifiedBy, timeoutEnabled,
            timeout);
        _inputs = inputs;
        _outputs = outputs;
    }

    public Map<String, String> getInputs()
    {
        return _inputs;
    }

    public void setInputs(Map<String, String> inputs)
    {
        _inputs = inputs;
    }

    public Map<String, String> getOutputs()
    {
        return _outputs;
    }

    public void setOutputs(Map<String, String> outputs)
    {
        _outputs = outputs;
    }

    public static DecisionDefinition fromJAXB(EventDefinition eventDefinition)
    {
        if(eventDefinition == null)
            return null;
        DecisionDefinition retVal = new DecisionDefinition();
        DTOFactory.populate(retVal, eventDefinition);

        return retVal;
    }
}
