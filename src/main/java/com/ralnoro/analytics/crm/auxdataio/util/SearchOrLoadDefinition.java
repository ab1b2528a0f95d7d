package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * This class is for use by the MAObjectReference class. An instance provides
 * data regarding a search which will be performed to determine if and
 * object exists which matches its parameters. It may also be used to 
 * provide information about loading the object if it is valid without
 * treating it as a search.
 */
public class SearchOrLoadDefinition
   {
   // Private members
   private String _name      = null;
   private String _className = null;
   /**
    * Held by reference, so later changes to the FolderDO object are visible through getFolder.
    */
   private FolderDO _folder     = null;
   private String _id        = null; 
   private String _ciObjectType = null;
   /**
    * No constructor sets this, so it stays false unless setDefsAllContexts is called.
    */
   private boolean _defsAllContexts = false;
	
   /**
    * All fields stay null, and _defsAllContexts stays false.
    */
   public SearchOrLoadDefinition()
   {
   }
   
   /**
    * Leaves _id null and _defsAllContexts false.
    */
   public SearchOrLoadDefinition(
      String name, String className, String ciObjectType, FolderDO folder
   )
      {
      setName(name);
      setClassName(className);
      setCiObjectType(ciObjectType);
      setFolder(folder);
      }

   /**
    * Same as the four-argument form, but also records the id.
    */
   public SearchOrLoadDefinition(
      String name, String className, String ciObjectType, FolderDO folder, 
      String id
   )
      {
      setName(name);
      setClassName(className);
      setCiObjectType(ciObjectType);
      setFolder(folder);
      setId(id);
      }

    /**
     * @return Returns the className.
     */
    public String getClassName()
    {
        return _className;
    }
    /**
     * @param s The className to set.
     */
    public void setClassName(String s)
    {
        _className = s;
    }
    /**
     * @return Returns the folder.
     */
    public FolderDO getFolder()
    {
        return _folder;
    }
    /**
     * @param f The folder to set.
     */
    public void setFolder(FolderDO f)
    {
        _folder = f;
    }
    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return _name;
    }
    /**
     * @param s The name to set.
     */
    public void setName(String s)
    {
        _name = s;
    }
	/**
	 * @return the id
	 */
	public String getId() {
		return _id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this._id = id;
	}
    /**
     * @return Returns the ciObjectType.
     */
    public String getCiObjectType()
    {
        return _ciObjectType;
    }
    /**
     * @param ciObjectType The ciObjectType to set.
     */
    public void setCiObjectType(String ciObjectType)
    {
        this._ciObjectType = ciObjectType;
    }

	public void setDefsAllContexts(boolean defsAllContexts) {
		_defsAllContexts = defsAllContexts;
	}

	public boolean isDefsAllContexts() {
		return _defsAllContexts;
	}

    // members taken from the fuller copy of this class (019_crm)


	public SearchOrLoadDefinition(String name, String className, FolderDO folder) {
		setName(name);
		setClassName(className);
		setFolder(folder);
	}


	public SearchOrLoadDefinition(String name, String className, FolderDO folder,String id) {
		setName(name);
		setClassName(className);
		setFolder(folder);
		setId(id);
	}
}
