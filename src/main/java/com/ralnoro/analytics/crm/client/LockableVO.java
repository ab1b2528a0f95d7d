package com.ralnoro.analytics.crm.client;

import java.util.Date;

/**
 * Value Object class for the base client side.
 */

public abstract class LockableVO extends BaseVO {

	
	public String id;

	public boolean readOnly = false;

	/**
	 * Filled only for read-only objects that have no no-permission reason. It is null when nothing
	 * is locked.
	 */
	public String lockedBy;

	/**
	 * Set instead of lockedBy when the user lacks write permission.
	 */
	public String lockedReason;

	public boolean saved;
    
	public boolean hidden;

	public String name;

	public String description;

	/**
	 * Contains IBO type of the object for VO objects that are not specficic to
	 * an IBO type.
	 */
	public String objectType;

	/** The date this object was last modified on the server. */
	public Date dateModified;

	/** The person who last modified this object. */
	public String whoModified;
	
	public Object icon;
    
    /**
    * Suppresses the read only warning that users would otherwise get when viewing
    * an object they cannot modify.
    */
    public boolean suppressUserReadOnlyWarning = false;

	private static final long serialVersionUID = 1L;

}
