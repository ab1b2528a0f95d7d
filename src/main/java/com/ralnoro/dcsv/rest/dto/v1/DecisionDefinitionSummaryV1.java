/*
 * Carries a decision's summary in the first REST form as a decisionDefinitionSummary element whose
 * four values are all attributes. DecisionDefinitionV1 extends it with inputs and outputs.
 */
package com.ralnoro.dcsv.rest.dto.v1;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A decision (event) in the first form of the REST interface: its id, description and times.
 */
@XmlRootElement(name = "decisionDefinitionSummary")
public class DecisionDefinitionSummaryV1
{
    private String _decisionId;
    private String _description;
    /**
     * The created and modified times are held as strings and are written and read as given,
     * without parsing.
     */
    private String _created;
    private String _modified;

    /**
     * Only the decision id is a required attribute; description and times may be absent, which
     * leaves them null.
     */
    @XmlAttribute(required = true)
    public String getDecisionId()
    {
        return _decisionId;
    }

    public void setDecisionId(String decisionId)
    {
        _decisionId = decisionId;
    }

    @XmlAttribute(required = false)
    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    @XmlAttribute(required = false)
    public String getCreated()
    {
        return _created;
    }

    public void setCreated(String created)
    {
        _created = created;
    }

    @XmlAttribute(required = false)
    public String getModified()
    {
        return _modified;
    }

    public void setModified(String modified)
    {
        _modified = modified;
    }
}
