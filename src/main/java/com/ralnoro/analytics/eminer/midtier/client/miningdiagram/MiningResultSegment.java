/*
 * Describes one segment variable of a mining result: its level, type, format, order and owning
 * node id, all as text child elements. MiningResultMetadata keeps a list of these, and the class
 * has the same fields as MiningResultTarget, differing only in its XML type name.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "variable", "level", "type", "format", "order", "nodeId" }, name = "MiningResultSegment" )
public class MiningResultSegment implements Serializable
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
    // order is held as text, not a number, so comparing two values with String.compareTo puts "10"
    // before "9".
    @XmlElement( required = true )
    protected String order;
    @XmlElement( required = true )
    protected String nodeId;
    public MiningResultSegment()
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
