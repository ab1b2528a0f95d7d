package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

public class IdentityInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
    
  /**
   * Values come in groups of three per action: read is 1 to 3, write is 4 to 6, delete is 7 to 9,
   * and 0 means no explicit privilege. The setters accept any int without checking its range.
   */
  public static final int  PRIV_NO_EXPLICIT_PRIV      = 0;
  public static final int  PRIV_GRANT_READ            = 1;
  public static final int  PRIV_DENY_READ             = 2;
  public static final int  PRIV_REMOVE_READ           = 3;
  public static final int  PRIV_GRANT_WRITE           = 4;
  public static final int  PRIV_DENY_WRITE            = 5;
  public static final int  PRIV_REMOVE_WRITE          = 6;
  public static final int  PRIV_GRANT_DELETE          = 7;
  public static final int  PRIV_DENY_DELETE           = 8;
  public static final int  PRIV_REMOVE_DELETE         = 9;
  
  
  
  /**
   * Creates a new instance.
   * 
   * All parms are REQUIRED, except for display name, or when creating this object with
   * a copy object, as in "copying" functionality.
   *  
   * @param metadataId SAS GID.  Note this is required by GUI visual cue (green/red for whose object it is, 
   *         myInfo table driven).  When creating these in groups as in the asset manager's identity picker 
   *         function, the API will [unfortunately] expect to receive that and this part of the filter will 
   *         need to parse a good value to match.   However, it is not called out in the group..eventual
   *         mapping needed is up to the UI owner, to avoid reliance on UI for details of asset 
   *         management engine.
   *  
   * @param name of user or group, or role name
   * 
   * @param displayName name of user or group, or role name
   * 
   * @param isGroup true isr this is a group id or role group
   * 
   * @param isRole true isr this is a role (must also have isGroup=true)
   * 
   */
  public IdentityInfo( String metadataId,
                       String name,
                       String displayName,
                       boolean isGroup,
                       boolean isRole )
  {
    // No argument is checked. A null name with an empty display name makes getDisplayName return
    // null.
    _metadataId = metadataId;
    _name       = name;
    _displayName = displayName;
    _isGroup    = isGroup;
    _isRole     = isRole;
  }    
  
  
  /**
   * Creates a new instance, usually for copying, when creating similar asset privileges
   * 
   * @param copyIdent IdentityInfo to copy from
   */
  public IdentityInfo( IdentityInfo copyIdent )
  {
    // Copies the changed flags too, so the copy reports the same pending changes as the source
    // until clearChangedFlags is called.
    _metadataId                         = copyIdent._metadataId;
    _name                               = copyIdent._name;
    _displayName                        = copyIdent._displayName;
    _isGroup                            = copyIdent._isGroup;
    _isRole                             = copyIdent._isRole;
    _privReadState                      = copyIdent._privReadState;
    _privWriteState                     = copyIdent._privWriteState;
    _privDeleteState                    = copyIdent._privDeleteState;
    _readChanged                        = copyIdent._readChanged;
    _writeChanged                       = copyIdent._writeChanged;
    _deleteChanged                      = copyIdent._deleteChanged;
    _isExplicitlyReadable               = copyIdent._isExplicitlyReadable;
    _isExplicitlyReadableByIdentityName = copyIdent._isExplicitlyReadableByIdentityName;
  }
  

  /**
   * @return the metadata id 
   */
  public String getMetadataId()
  {
    return _metadataId;
  }
  
  
  /**
   * @return name of user or group, or role name
   */
  public String getName()
  {
    return _name;
  }
  
  
  /**
   * @return display name of user or group, or role name; the name if no display name is set
   */
  public String getDisplayName()
  {
    // A display name that QueueClientUtil.isEmpty reports as empty falls back to the name.
    return QueueClientUtil.isEmpty( _displayName) ? _name : _displayName;
  }
  
  
  /**
   * @return true isr this is a group id or role group
   */
  public boolean getIsGroup()
  {
    return _isGroup;
  }
  
  
  /**
   * @return true isr this is a role 
   */
  public boolean getIsRole()
  {
    return _isRole;
  }
  
  
  /**
   * This indicates an inherited (through group/role membership) privilege for this identity
   * is overridden by being explicitly set.
   * 
   * This isn't a requirement and normally is just visual cue, but GUI takes it seriously.
   * 
   * One usage is to make the GUI display different if a user has an explicit read, write, or none
   * access.
   * 
   * When used: the getIdentityExplicitPrivileges() API provides this value for all explicitly set
   * identities privileges.   Code to add these will set this for which ever of these identities 
   * is not visible to the user requesting this list.
   * 
   * @param isExplicitlyPrivileged - true if user not allowed to see the identity having the explicit privileges,
   *                                 else false.
   */
  public void setIsExplicitlyPrivileged( boolean isExplicitlyPrivileged,
                                         String isExplicitlyPrivilegedByIdentityName )
   {
    // Both values go into the _isExplicitlyReadable fields, which the getIsExplicitlyPrivileged
    // getters return unchanged.
    _isExplicitlyReadable = isExplicitlyPrivileged;
    _isExplicitlyReadableByIdentityName = isExplicitlyPrivilegedByIdentityName;
  }  
 
  
  /**
   * @return true if user not allowed to see the identity having the explicit privileges, else false.
   * 
   * @see #setIsExplicitlyPrivileged(boolean, String)
   */
  public boolean getIsExplicitlyPrivileged()
  {
    return _isExplicitlyReadable;
  }  


  
  /**
   * @return the identity who is allowed to view the privilege for the identity which has an explicit privilege
   * 
   * @see #setIsExplicitlyPrivileged(boolean, String)
   */
  public String getIsExplicitlyPrivilegedByIdentityName()
  {
    return _isExplicitlyReadableByIdentityName;
  }  


  
  /**
   * This sets the display value for Read potential, and flags this value as modified.
   * 
   * @param privState 
   */
  public void setReadState( int privState )
  {
    // The flag is set even when the new value equals the old one.
    _privReadState = privState;
    
    _readChanged = true;   //always assume something about user's action changed this
  }
  
  
  /**
   * Use this to get display value for Read potential.
   * 
   * @return display value for Read potential
   */
  public int getReadState( )
  {
    return _privReadState;
  }

  
  /**
   * @param privState  This sets the display value for Write potential 
   *        and marks it flags this value as modified.
   */
  public void setWriteState( int privState )
  {
    _privWriteState = privState;
        
    _writeChanged = true;   //always assume something about user's action changed this    
  }

  
  /**
   * @return  Use this to get display value for Write potential.
   */
  public int getWriteState( )
  {
    return _privWriteState;
  }
  
  
  /**
   * @param privState  This sets the display value for Delete potential of a specific 
   *        asset, and flags this value as modified.
   */
  public void setDeleteState( int privState )
  {
    _privDeleteState = privState;
        
    _deleteChanged = true;   //always assume something about user's action changed this    
  }
  
  
  /**
   * This is the display value for Delete potential
   * 
   * @return display value for Delete potential
   */
  public int getDeleteState( )
  {
    return _privDeleteState;
  }
  
  
  /**
   * Clears the changed flags for Read, Write and Delete potential.
   */
  public void clearChangedFlags( )
  {
    // Only the flags are reset; the read, write and delete states keep their values.
    _readChanged   = false;
    _writeChanged  = false;
    _deleteChanged = false;
  }  
  
  
  /**
   * Flags granted Read and Write potential as modified.
   * 
   * @return if anything was marked to read or write
   */
  public boolean autoSetChangedFlagsForExistingPrivs( )
  {
    // Only grant states count. Deny, remove and every delete state leave their flags untouched.
    // Flags already set stay set, so false does not mean no changes are pending.
    boolean hasAccessPrivsSet = false;
    
    if ( _privReadState == PRIV_GRANT_READ )
    {
      _readChanged = true;
      hasAccessPrivsSet = true;
    }
    
    if ( _privWriteState == PRIV_GRANT_WRITE )
    {
      _writeChanged = true;
      hasAccessPrivsSet = true;
    }
    
    return hasAccessPrivsSet;
  }  
  
  
  /**
   * @return true if this identity's (for Read, Write or Delete) state differs from initial state
   */
  public boolean hasPrivilegeChanges()
  {
    // Reads the flags alone and never compares states with their starting values. Setting a state
    // back to its original value still counts as a change.
    return _readChanged || _writeChanged || _deleteChanged;
  }

  
  /**
   * @return true, if read potential changed for this identity
   */
  public boolean getReadChanged()
  {
    return _readChanged;
  }
  

  /**
   * @return true, if write potential changed for this identity
   */
  public boolean getWriteChanged()
  {
    return _writeChanged;
  }
  

  /**
   * @return true, if delete potential changed for this identity
   */
  public boolean getDeleteChanged()
  {
    return _deleteChanged;
  }
  
  
  protected String _metadataId; 
  protected String _name;
  protected String _displayName;
  protected boolean _isGroup;
  protected boolean _isRole;
  protected int     _privReadState   = PRIV_NO_EXPLICIT_PRIV;   //possibilities from above set, or NO_EXPLICIT_PRIV
  protected int     _privWriteState  = PRIV_NO_EXPLICIT_PRIV;   //possibilities from above set, or NO_EXPLICIT_PRIV
  protected int     _privDeleteState = PRIV_NO_EXPLICIT_PRIV;   //possibilities from above set, or NO_EXPLICIT_PRIV
  protected boolean _readChanged;
  protected boolean _writeChanged;
  protected boolean _deleteChanged;
  protected boolean _isExplicitlyReadable;
  protected String  _isExplicitlyReadableByIdentityName;
}
