/*
 * Groups a diagram's nodes, connections and run status as child elements, with orientation and
 * notes as attributes; JAXB fills and writes the fields directly, and the getters and setters only
 * pass references through without copying or checks.
 */
package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "nodes", "connections", "runStatus" }, name = "Layout" )
public class Layout implements Serializable
{
    private static final long serialVersionUID = 1L;
    @XmlElement( required = true )
    protected Nodes nodes;
    @XmlElement( required = true )
    protected Connections connections;
    @XmlElement( required = true )
    protected RunStatus runStatus;
    @XmlAttribute
    protected String orientation;
    @XmlAttribute
    protected String notes;
    public Layout()
    {
        super();
    }

    // Returns null when the document lacked a nodes element or nothing was set, since no default
    // object is created here.
    public Nodes getNodes()
    {
        return nodes;
    }

    public void setNodes( Nodes value )
    {
        this.nodes = value;
    }

    public Connections getConnections()
    {
        return connections;
    }

    public void setConnections( Connections value )
    {
        this.connections = value;
    }

    public RunStatus getRunStatus()
    {
        return runStatus;
    }

    public void setRunStatus( RunStatus value )
    {
        this.runStatus = value;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public void setOrientation( String value )
    {
        this.orientation = value;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes( String value )
    {
        this.notes = value;
    }
}
