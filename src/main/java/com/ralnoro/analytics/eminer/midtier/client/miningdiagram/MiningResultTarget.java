/*
 * Describes one target variable of a mining result with its level, type, format, order and node id
 * as text child elements; MiningResultMetadata holds a live list of these, and the class mirrors
 * MiningResultSegment field for field under a different XML type name.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "variable", "level", "type", "format", "order", "nodeId" }, name = "MiningResultTarget" )
public class MiningResultTarget implements Serializable
{
    private static final long serialVersionUID = 1L;
    @XmlElement( required = true )
    protected String variable;
    @XmlElement( required = true )
    protected String level;
    @XmlElement( required = true )
    protected String type;
    @XmlElement( required = true )
    protected String format;
    @XmlElement( required = true )
    protected String order;
    // nodeId is plain text and is not checked against any node in a layout; the setters store null
    // or empty values unchanged.
    @XmlElement( required = true )
    protected String nodeId;
    public MiningResultTarget()
    {
        super();
    }

    public String getVariable()
    {
        return variable;
    }

    public void setVariable( String value )
    {
        this.variable = value;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel( String value )
    {
        this.level = value;
    }

    public String getType()
    {
        return type;
    }

    public void setType( String value )
    {
        this.type = value;
    }

    public String getFormat()
    {
        return format;
    }

    public void setFormat( String value )
    {
        this.format = value;
    }

    public String getOrder()
    {
        return order;
    }

    public void setOrder( String value )
    {
        this.order = value;
    }

    public String getNodeId()
    {
        return nodeId;
    }

    public void setNodeId( String value )
    {
        this.nodeId = value;
    }
}
