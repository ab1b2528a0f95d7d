package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds two element lists and a flat set of attributes. Every attribute is a String, including
 * counts, rates and times, so this class does no parsing or range checking.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "targets", "segments" }, name = "MiningResultMetadata" )
public class MiningResultMetadata implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the targets property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the targets property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getTargets().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link MiningResultTarget }     *       *       */
    protected List<MiningResultTarget> targets;
    /**      * Gets the value of the segments property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the segments property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getSegments().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link MiningResultSegment }     *       *       */
    protected List<MiningResultSegment> segments;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String workspaceName;
    @XmlAttribute
    protected String uuid;
    @XmlAttribute
    protected String scoreCodeType;
    @XmlAttribute
    protected String miningFunction;
    @XmlAttribute
    protected String miningAlgorithm;
    @XmlAttribute
    protected String nodeAlgorithm;
    @XmlAttribute
    protected String nodeId;
    @XmlAttribute
    protected String nodeDescription;
    // time, rawLastTimeRun and lastTimeRun are independent strings. Nothing here derives one from
    // another, so setting one leaves the other two as they were.
    @XmlAttribute
    protected String time;
    @XmlAttribute
    protected String rawLastTimeRun;
    @XmlAttribute
    protected String lastTimeRun;
    @XmlAttribute
    protected String userId;
    @XmlAttribute
    protected String dataSource;
    @XmlAttribute
    protected String library;
    @XmlAttribute
    protected String table;
    @XmlAttribute
    protected String segment;
    // samplingRate is stored exactly as given. Nothing here checks that it is numeric or within
    // any range.
    @XmlAttribute
    protected String samplingRate;
    // Because this is a String, an absent attribute is null rather than false, and any text is
    // accepted.
    @XmlAttribute
    protected String useExternalData;
    // nTarget and nSegment are not tied to the sizes of the targets and segments lists. Adding to
    // either list does not update them.
    @XmlAttribute
    protected String nTarget;
    @XmlAttribute
    protected String nSegment;
    @XmlAttribute
    protected String spkFile;
    public MiningResultMetadata()
    {
        super();
    }

    // The list is created lazily so targets can be added through the returned live list.
    // Marshalling reads the field, so a list that was never touched produces no target elements.
    public List<MiningResultTarget> getTargets()
    {
        if ( targets == null )
        {
            targets = new ArrayList<MiningResultTarget>();
        }
        return targets;
    }

    // Uses the same lazy pattern as getTargets. The segments list is separate, and every call
    // returns the same instance.
    public List<MiningResultSegment> getSegments()
    {
        if ( segments == null )
        {
            segments = new ArrayList<MiningResultSegment>();
        }
        return segments;
    }

    public String getId()
    {
        return id;
    }

    public void setId( String value )
    {
        this.id = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String value )
    {
        this.description = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String value )
    {
        this.name = value;
    }

    public String getWorkspaceName()
    {
        return workspaceName;
    }

    public void setWorkspaceName( String value )
    {
        this.workspaceName = value;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid( String value )
    {
        this.uuid = value;
    }

    public String getScoreCodeType()
    {
        return scoreCodeType;
    }

    public void setScoreCodeType( String value )
    {
        this.scoreCodeType = value;
    }

    public String getMiningFunction()
    {
        return miningFunction;
    }

    public void setMiningFunction( String value )
    {
        this.miningFunction = value;
    }

    public String getMiningAlgorithm()
    {
        return miningAlgorithm;
    }

    public void setMiningAlgorithm( String value )
    {
        this.miningAlgorithm = value;
    }

    public String getNodeAlgorithm()
    {
        return nodeAlgorithm;
    }

    public void setNodeAlgorithm( String value )
    {
        this.nodeAlgorithm = value;
    }

    public String getNodeId()
    {
        return nodeId;
    }

    public void setNodeId( String value )
    {
        this.nodeId = value;
    }

    public String getNodeDescription()
    {
        return nodeDescription;
    }

    public void setNodeDescription( String value )
    {
        this.nodeDescription = value;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime( String value )
    {
        this.time = value;
    }

    public String getRawLastTimeRun()
    {
        return rawLastTimeRun;
    }

    public void setRawLastTimeRun( String value )
    {
        this.rawLastTimeRun = value;
    }

    public String getLastTimeRun()
    {
        return lastTimeRun;
    }

    public void setLastTimeRun( String value )
    {
        this.lastTimeRun = value;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId( String value )
    {
        this.userId = value;
    }

    public String getDataSource()
    {
        return dataSource;
    }

    public void setDataSource( String value )
    {
        this.dataSource = value;
    }

    public String getLibrary()
    {
        return library;
    }

    public void setLibrary( String value )
    {
        this.library = value;
    }

    public String getTable()
    {
        return table;
    }

    public void setTable( String value )
    {
        this.table = value;
    }

    public String getSegment()
    {
        return segment;
    }

    public void setSegment( String value )
    {
        this.segment = value;
    }

    public String getSamplingRate()
    {
        return samplingRate;
    }

    public void setSamplingRate( String value )
    {
        this.samplingRate = value;
    }

    public String getUseExternalData()
    {
        return useExternalData;
    }

    public void setUseExternalData( String value )
    {
        this.useExternalData = value;
    }

    // The getter is named with a capital N, so bean introspection reports the property as
    // "NTarget". The XML attribute still comes from the field name, nTarget, because access is by
    // field.
    public String getNTarget()
    {
        return nTarget;
    }

    public void setNTarget( String value )
    {
        this.nTarget = value;
    }

    public String getNSegment()
    {
        return nSegment;
    }

    public void setNSegment( String value )
    {
        this.nSegment = value;
    }

    public String getSpkFile()
    {
        return spkFile;
    }

    public void setSpkFile( String value )
    {
        this.spkFile = value;
    }
}
