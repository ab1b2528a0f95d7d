package com.ralnoro.apps.session.storedprocess;

import java.io.Serializable;
import java.util.Date;

/**
 * Class encapsulating a SAS Stored Process description
 */

public class StoredProcessDescription implements Serializable {
    private static final long serialVersionUID = 6555344816881767280L;

    //    
    // fields
    //
	String name;
	String description;
	/**
	 * Holds the Date object passed in. getMetaDataCreated returns that same mutable object, so
	 * changes made by callers show here.
	 */
	Date metaDataCreated;
	
	//
	// ctor
	//
	
    public StoredProcessDescription() { }
    
	public StoredProcessDescription(String name, String desc, Date metaDataCreated)
	{
		this.name = name;
		this.description = desc;
		this.metaDataCreated = metaDataCreated;
	}
	
	//
	// accessors
	//

	/**
	 * Returns a <code>String</code> containing the description of the stored process.
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 * Returns a <code>String</code> containing the name of the stored process.
	 */
	public String getName()
	{
		return name;
	}

    /**
     * Returns a <code>Date</code> containing the date the meta data for the
     * stored process was created or last updated.
     */
	public Date getMetaDataCreated() {
		return metaDataCreated;
	}

	//
	// object overrides
	//

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Stored Process ").append(name);
		// The description is shown in parentheses only when it is non-null and non-empty, e.g.
		// "Stored Process X (Y)" versus "Stored Process X". A null name prints as "null".
		if (description != null && description.length() > 0)
			buffer.append(" (").append(description).append(')');

		return buffer.toString();
	}
}
