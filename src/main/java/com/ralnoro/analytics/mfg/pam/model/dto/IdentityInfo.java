package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.io.Serializable;

/**
* A client-side class to communicate all identity-related information for a single user or group.
* 
*
*/
public class IdentityInfo implements Serializable 
{
	private static final long serialVersionUID = 16448L;
	
	/**
	 * Privilege states use these codes. Read uses 1 to 3, write 4 to 6, delete 7 to 9, and 0 means
	 * no explicit privilege for any of the three.
	 */
	public static final int PRIV_NO_EXPLICIT_PRIV = 0;	
    public static final int PRIV_GRANT_READ       = 1;
    public static final int PRIV_DENY_READ        = 2;
    public static final int PRIV_REMOVE_READ      = 3;
    public static final int PRIV_GRANT_WRITE      = 4;
    public static final int PRIV_DENY_WRITE       = 5;
    public static final int PRIV_REMOVE_WRITE     = 6;
    public static final int PRIV_GRANT_DELETE     = 7;
    public static final int PRIV_DENY_DELETE      = 8;
    public static final int PRIV_REMOVE_DELETE    = 9;

	public int getPrivReadState() {
		return privReadState;
	}
	/**
	 * Unlike setReadState, this sets the value without raising readChanged, so hasPrivilegeChanges
	 * does not see it.
	 */
	public void setPrivReadState(int privReadState) {
		this.privReadState = privReadState;
	}
	public int getPrivWriteState() {
		return privWriteState;
	}
	/**
	 * Unlike setWriteState, this does not raise writeChanged.
	 */
	public void setPrivWriteState(int privWriteState) {
		this.privWriteState = privWriteState;
	}
	public int getPrivDeleteState() {
		return privDeleteState;
	}
	/**
	 * Unlike setDeleteState, this does not raise deleteChanged.
	 */
	public void setPrivDeleteState(int privDeleteState) {
		this.privDeleteState = privDeleteState;
	}
	public boolean isExplicitlyReadable() {
		return isExplicitlyReadable;
	}
	/**
	 * Writes the same field that setIsExplicitlyPrivileged writes.
	 */
	public void setExplicitlyReadable(boolean isExplicitlyReadable) {
		this.isExplicitlyReadable = isExplicitlyReadable;
	}
	public String getIsExplicitlyReadableByIdentityName() {
		return isExplicitlyReadableByIdentityName;
	}
	public void setIsExplicitlyReadableByIdentityName(
			String isExplicitlyReadableByIdentityName) {
		this.isExplicitlyReadableByIdentityName = isExplicitlyReadableByIdentityName;
	}
	public void setMetadataId(String metadataId) {
		this.metadataId = metadataId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	public void setRole(boolean isRole) {
		this.isRole = isRole;
	}
	
	private String metadataId;
    private String name;
    private String displayName;
    private boolean isGroup;
    private boolean isRole;
    
    private int     privReadState     = 0;	// One of the PRIV_XXX constants;
    private int     privWriteState    = 0;  // separate privilege attributes
    private int     privDeleteState   = 0;  // in order to track changes.
    
    private boolean readChanged;
    private boolean writeChanged;
    private boolean deleteChanged;
    
	private boolean isExplicitlyReadable;                      // True if this id has explicit READ priv
	private String  isExplicitlyReadableByIdentityName;        // ID name of granting id if isExplicitlyReadable

	
    /**
     * Basic constructor
     * @param metadataId the metadata uri of this user/group
     * @param name the 'name' of this user/group
     * @param displayName the 'displayName' of this user/group
     * @param isGroup a boolean indicating whether this identity is a 'group' (true) or not (false)
     * @param isRole a boolean indicating whether this identity is a 'role' (true) or not (false)
     */
    public IdentityInfo(String metadataId,
                        String name, String displayName,
                        boolean isGroup, boolean isRole) {
        this.metadataId     = metadataId;
        this.name           = name;
        this.displayName    = displayName;
        this.isGroup        = isGroup;
        this.isRole         = isRole;
    }

    /**
     * Assigns the same 0 values that the field initializers already gave, so an empty instance has
     * no explicit privileges.
     */
    public IdentityInfo()
    {
    	privDeleteState = PRIV_NO_EXPLICIT_PRIV;
    	privWriteState = PRIV_NO_EXPLICIT_PRIV;
    	privReadState = PRIV_NO_EXPLICIT_PRIV;
    }
	
    // copy constructor
    public IdentityInfo(IdentityInfo copyIdent)
    {
       this.metadataId     = copyIdent.metadataId;
       this.name           = copyIdent.name;
       this.displayName    = copyIdent.displayName;
       this.isGroup        = copyIdent.isGroup;
       this.isRole         = copyIdent.isRole;

       this.privReadState       = copyIdent.privReadState;
       this.privWriteState      = copyIdent.privWriteState;
       this.privDeleteState     = copyIdent.privDeleteState;

       this.readChanged         = copyIdent.readChanged;
       this.writeChanged        = copyIdent.writeChanged;
       this.deleteChanged       = copyIdent.deleteChanged;

       this.isExplicitlyReadable                = copyIdent.isExplicitlyReadable;
       this.isExplicitlyReadableByIdentityName  = copyIdent.isExplicitlyReadableByIdentityName;
    }

    /**
     * getMetadataId.
     * @return String this identity's metadata URI
     */
    public String getMetadataId() { return metadataId; }

    /**
     * getName.
     * @return String this identity's 'name'
     */
    public String getName()       { return name;       }
    
    /**
     * getDisplayName.
     * @return String this identity's 'displayName'.  If it is empty, then 'name' is returned.
     */
    public String getDisplayName() { return (DCUtil.isEmpty(displayName)) ? name : displayName; }

    /**
     * getIsGroup.
     * @return boolean if this identity represents a group (true), or is a user (false)
     */
    public boolean getIsGroup()   { return isGroup; }
    
    public void setIsGroup(boolean newIsGroup)
    {
    	isGroup = newIsGroup;
    }
    
    /**
     * getIsRole.
     * @return boolean if this identity represents a role (true), or is not (false)
     */
    public boolean getIsRole()    { return isRole;   } 
    
    /**
     * This is another way to set isExplicitlyReadable and its granting identity name. The
     * "privileged" flag and the "readable" flag are one field.
     */
    public void setIsExplicitlyPrivileged(boolean isExplicitlyPrivileged, String forIdentity)
    {
      this.isExplicitlyReadable               = isExplicitlyPrivileged;   // This is the 'explicitlyReadable' flag
      this.isExplicitlyReadableByIdentityName = forIdentity;
    }
    
    public boolean getIsExplicitlyPrivileged()
    {
      return(this.isExplicitlyReadable);
    }
    
    public String getIsExplicitlyPrivilegedByIdentityName()
    {
      return(this.isExplicitlyReadableByIdentityName);
    }
    
    /**
     * Always raises readChanged, even when the new state equals the old one.
     */
    public void setReadState(int newReadState)
    {
      this.privReadState = newReadState;
      readChanged        = true;
    }

    public int getReadState()
    {
      return(privReadState);
    }
    
    public void setWriteState(int newWriteState)
    {
      this.privWriteState = newWriteState;
      writeChanged        = true;
    }

    public int getWriteState()
    {
      return(privWriteState);
    }
    
    public void setDeleteState(int newDeleteState)
    {
      this.privDeleteState = newDeleteState;
      deleteChanged        = true;
    }
    
    public int getDeleteState()
    {
      return(privDeleteState);
    }
    
    /**
     * Resets only the change tracking. The privilege states themselves stay as they are.
     */
    public void clearChangedFlags()
    {
       readChanged   = false;
       writeChanged  = false;
       deleteChanged = false;
    }
    
    /**
     * Marks read and write as changed only where they are currently granted, so existing grants
     * are written out again as changes. The delete state is never looked at here. Flags that are
     * already true are never cleared. Returns true if at least one grant was found.
     */
    public boolean autoSetChangedFlagsForExistingPrivs()
    {
      boolean hasAccessPrivsSet = false;  // If so, preset flags 'changed' for existing granted priv flags.
      
      if( privReadState == IdentityInfo.PRIV_GRANT_READ )
      {
         readChanged = true;
         hasAccessPrivsSet = true;
      }
      if( privWriteState == IdentityInfo.PRIV_GRANT_WRITE )
      {
         writeChanged = true;
         hasAccessPrivsSet = true;
      }

      return(hasAccessPrivsSet);
    }

    /**
     * True if any of the three setters (setReadState, setWriteState, setDeleteState) was called
     * since the last clearChangedFlags, or if autoSetChangedFlagsForExistingPrivs marked a grant.
     */
    public boolean hasPrivilegeChanges()
    {
      return( readChanged || writeChanged || deleteChanged );
    }

    public boolean getReadChanged()
    {
      return( readChanged );
    }

    public boolean getWriteChanged()
    {
      return( writeChanged );
    }

    public boolean getDeleteChanged()
    {
      return( deleteChanged );
    }

	/**
	 * Two instances are equal exactly when their names are equal. Metadata id, group and role
	 * flags, and privileges are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IdentityInfo other = (IdentityInfo) obj;
		return name.equals(other.name);
	}
	
	/**
	 * Based only on name, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
