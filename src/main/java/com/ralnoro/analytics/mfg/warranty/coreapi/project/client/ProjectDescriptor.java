/*
 * Describes one project: its id, name, description, dates and owner, plus flags for auto update,
 * registered sessions and running analyses. Identity follows the id. When the id is set, hashCode
 * uses it, and equals treats descriptors with equal ids as equal even if their other fields
 * differ.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Descriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Date;

public class ProjectDescriptor extends BaseDTO implements Descriptor 
{
    /**
     * From Serializable interface.
     */
    private static final long serialVersionUID = 16448L;

    private ID _id;
    private String _name;
    private String _description;
    private Date _createdDate;
    private Date _completionDate;
    private boolean _autoUpdateData;
    private UserIdentity _owner;
    private boolean _hasRegisteredSessions;
    private boolean _hasRunningAnalyses;

    //@overrides
    public Object clone()
    {
        try
        {
            // The two dates are replaced with copies so that the clone and the original do not
            // share Date objects.
            ProjectDescriptor clone = (ProjectDescriptor)super.clone();

            if (_createdDate != null)
            {
                clone._createdDate = (Date)_createdDate.clone();
            }

            if (_completionDate != null)
            {
                clone._completionDate = (Date)_completionDate.clone();
            }

            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            // Intended to catch a very unlikely occurrence.
            throw new Error("Assertion failure");
        }
    }

    public ID getId() 
    {
        return _id;
    }

    public void setId(ID id) 
    {
        _id = id;
    }

    public String getName() 
    {
        return _name;
    }

    public void setName(String name) 
    {
        _name = name;
    }

    public String getDescription() 
    {
        return _description;
    }

    public void setDescription(String description) 
    {
        _description = description;
    }

    public Date getCreatedDate() 
    {
        return _createdDate;
    }

    public void setCreatedDate(Date createdDate) 
    {
        _createdDate = createdDate;
    }

    public Date getCompletionDate() 
    {
        return _completionDate;
    }

    public void setCompletionDate(Date completionDate) 
    {
        _completionDate = completionDate;
    }

    public boolean getAutoUpdateData()
    {
        return _autoUpdateData;
    }

    public void setAutoUpdateData(boolean b)
    {
        _autoUpdateData = b;
    }

    public UserIdentity getOwner()
    {
        return _owner;
    }

    public void setOwner(UserIdentity owner)
    {
        _owner = owner;
    }

    public boolean hasRegisteredSessions()
    {
        return _hasRegisteredSessions;
    }

    public void setHasRegisteredSessions(boolean hasRegisteredSessions)
    {
        _hasRegisteredSessions = hasRegisteredSessions;
    }

    public boolean hasRunningAnalyses()
    {
        return _hasRunningAnalyses;
    }

    public void setHasRunningAnalyses(boolean hasRunningAnalyses)
    {
        _hasRunningAnalyses = hasRunningAnalyses;
    }

    public String toString()
    {
        // Prints only the id, or the text null when no id is set.
        return _id != null ? _id.toString() : "null";
    }

    public int hashCode()
    {
        // Without an id the hash falls back to the base class, matching equals, which then relies
        // on super.equals alone.
        if (_id != null)
        {
            return _id.hashCode();
        }
        else
        {
            return super.hashCode();
        }
    }

    public boolean equals(Object obj)
    {
        // The base comparison is tried first. Ids are compared only if it fails, and only when
        // this descriptor has an id and obj is a ProjectDescriptor.
        boolean rval = super.equals(obj);

        if (!rval && _id != null && obj instanceof ProjectDescriptor)
        {
            rval = _id.equals(((ProjectDescriptor)obj)._id);
        }

        return rval;
    }
}
