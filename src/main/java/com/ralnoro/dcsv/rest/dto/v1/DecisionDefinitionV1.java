package com.ralnoro.dcsv.rest.dto.v1;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A decision (event) in the first form of the REST interface, with its inputs and outputs (name
 * to REST type).
 */
@XmlRootElement(name = "decisionDefinition")
public class DecisionDefinitionV1 extends DecisionDefinitionSummaryV1
{
    private Map<String, String> _inputs;
    private Map<String, String> _outputs;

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
}
