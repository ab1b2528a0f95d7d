/*
 * Holds a named entity's description, content path, version and creation and update timestamps as
 * a serializable bean. NAME_XFORM maps an instance to its name, and NAME_COMPARATOR orders
 * instances by name ignoring case, which EnvironmentDescription.locate passes on for its lookup.
 * The string forms of the timestamps go through ConversionUtility.toSqlTimestamp.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class EntityDescription implements Serializable
{

    private static final long serialVersionUID = 1L;
    
    public static final Mapper<EntityDescription, String> NAME_XFORM = new Mapper<EntityDescription, String>()
    {
        public String map(final EntityDescription input)
        {
            // Reads the field directly, whereas the comparator goes through getName.
            return input.name;
        }
    };

    public static final Comparator<EntityDescription> NAME_COMPARATOR =
        new Comparator<EntityDescription>()
        {
            public int compare(final EntityDescription o1, final EntityDescription o2)
            {
                // Throws NullPointerException if either name is null, because compareToIgnoreCase
                // is called on the first name and given the second.
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        };


    private String name;

    private String description;

    private String contentPath;

    private String version;

    private Date metaDataCreated;

    private Date metaDataUpdated;

    
    
    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public EntityDescription()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public Date getMetaDataCreated()
    {
        return metaDataCreated;
    }

    public String getMetaDataCreatedAsString()
    {
    	// Converts through ConversionUtility.toSqlTimestamp and returns the result's toString;
    	// what a null creation date gives depends on that utility.
    	return ConversionUtility.toSqlTimestamp(metaDataCreated).toString();
    }
    
    public void setMetaDataCreated(final Date metaDataCreated)
    {
        this.metaDataCreated = metaDataCreated;
    }

    public Date getMetaDataUpdated()
    {
        return metaDataUpdated;
    }
    
    public String getMetaDataUpdatedAsString()
    {
    	// Same conversion as the creation timestamp, applied to the update date.
    	return ConversionUtility.toSqlTimestamp(metaDataUpdated).toString();
    }
    
    public void setMetaDataUpdated(final Date metaDataUpdated)
    {
        this.metaDataUpdated = metaDataUpdated;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(final String version)
    {
        this.version = version;
    }

    public String getContentPath()
    {
        return contentPath;
    }

    public void setContentPath(final String path)
    {
    	contentPath = path;
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }
}
