/*
 * Serializable record of a registered entity: its name, description, content path, version, and
 * created and updated dates. It also shares two name-based helpers: a mapper that pulls out the
 * name and a comparator that orders registrations by name, ignoring case.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class EntityRegistration implements Serializable
{
    private static final long serialVersionUID = 1;
    /**
     * Returns the raw name field, so a registration with no name maps to null.
     */
    public static final Mapper<EntityRegistration, String> NAME_XFORM = new Mapper<EntityRegistration, String>()
    {
        @Override
        public String map(EntityRegistration input)
        {
            return input.name;
        }
    };
    /**
     * Names that differ only in case, such as "Prod" and "prod", compare as equal. Both
     * registrations need a non-null name, because compareToIgnoreCase is called on the first name
     * and given the second.
     */
    public static final Comparator<EntityRegistration> NAME_COMPARATOR = new Comparator<EntityRegistration>()
    {
    
        @Override
        public int compare(EntityRegistration o1, EntityRegistration o2)
        {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };
    private String name;

    private String description;
    
    private String contentPath;
    
    private String version;
    
    private Date created;
    
    private Date updated;

    public String getName()
    {
        return name;
    }

    public void setName(String string)
    {
        name = string;
    }

    public Date getCreated()
    {
        return created;
    }
    
    /**
     * The text comes from the string form of the SQL timestamp that ConversionUtility builds from
     * the created date. getUpdatedAsString does the same for the updated date.
     */
    public String getCreatedAsString()
    {
        return ConversionUtility.toSqlTimestamp(created).toString();
    }

    public void setCreated(Date d)
    {
        created = d;
    }
    
    public Date getUpdated()
    {
        return updated;
    }
    
    public String getUpdatedAsString()
    {
        return ConversionUtility.toSqlTimestamp(updated).toString();
    }
    
    public void setUpdated(Date d)
    {
        updated = d;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getContentPath()
    {
        return contentPath;
    }

    public void setContentPath(String path)
    {
        this.contentPath = path;
    }

    public String getDescription() 
    {
        return description;
    }

    public void setDescription(String string)
    {
        description = string;
    }
}
