/*
 * Serializable holder for one column's three identifying strings, each null until set.
 */
package com.ralnoro.analytics.mo.model.inputdata;

/**
 * A column of an input data table: its name, physical name and metadata id.
 */
public class ColumnDO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The name, physical name and metadata id are independent: setting one never changes another,
     * and none is checked for null or blank.
     */
    private String name;
    private String physicalName;
    private String metadataId;

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getPhysicalName ()
    {
        return physicalName;
    }

    public void setPhysicalName (String physicalName)
    {
        this.physicalName = physicalName;
    }

    public String getMetadataId ()
    {
        return metadataId;
    }

    public void setMetadataId (String metadataId)
    {
        this.metadataId = metadataId;
    }

}
