package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * This class holds information on an object that includes an ID as well as a
 * name and folder. 
 */
public class IdNameAndFolderDO
    extends NameAndFolderDO
{
    static final long serialVersionUID = 1;
    /**
     * Package-private, so classes in this package can assign it directly without going through
     * setId.
     */
    String _id = null;

    /**
     * Constructor - default values for id, name and folder 
     */
    public IdNameAndFolderDO()
    {
        super();
    }
    
    /**
     * Constructor - initialize id, name and folder to specified values. 
     * @param id String representing the object id
     * @param name String representing the object name
     * @param folder FolderDO representing the object's folder
     */
    public IdNameAndFolderDO(String id, String name, FolderDO folder)
    {
        super(name, folder);
        setId(id);
    }
    
    /**
     * Constructor from a NameAndFolderDO.  
     * @param nameAndFolderDO Reference to a NameAndFolderDO object
     */
    public IdNameAndFolderDO(NameAndFolderDO nameAndFolderDO)
    {
        // Copies only the name and folder. The id starts null, so isUnresolved reports true
        // whenever isSet does, until setId is called.
        super(nameAndFolderDO);
    }

    /**
     * Sets the id
     * @param id The id to set
     */
    public void setId(String id)
    {
        _id = id;
    }

    /**
     * Gets the id
     * @return The id
     */
    public String getId()
    {
        return _id;
    }

    /**
     * Checks if an definition is unresolved.
     * A definition is considered unresolved when the <code>IdNameAndFolderDO</code>
     * has been set but its id is null or empty.
     *
     * @return true when the definition is unresolved.
     */    
    public boolean isUnresolved()
    {
        boolean isUnresolved = false;
        // An empty id counts the same as a null one, and an unset object is never unresolved.
        if (isSet() && (_id == null || _id.length() == 0))
        {
            isUnresolved = true;
        }
        return isUnresolved;
    }
}
