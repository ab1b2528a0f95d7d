package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.ma.client.FolderDO;
import java.util.Date;
import java.util.List;

/**
 * This class represents a concise view of the FieldInfoGroup
 * object. This object is used by list screens.
 */
public class FieldInfoGroupConciseInfoDO extends CISharableDefinitionConciseDO
{
    /** SVUID */
    private static final long serialVersionUID = 1L;
    
    List _available;
    
    /**
     * This constructor takes in values and sets the fields
     * 
     * @param id
     *           A String containing the ID of the field info group
     * @param name
     *           A String containing the name of the field info group
     * @param objectType
     *           A String containing the object type
     * @param description
     *           A String containing the description of the field info group
     * @param dateModified
     *           A Date indicating when this object was last modified
     * @param whoModified
     *           A String value containing the name of the user who last modified this object
     *  @param available
     *           A String List object indicating the available usage for this object
     */
    public FieldInfoGroupConciseInfoDO(String id, String name, String objectType, String description, Date dateModified, 
    		String whoModified, List available)
    {
		// The superclass constructor gets every value except the usage list, which only
		// setAvailable stores.
		super(id, name, objectType, description, dateModified, whoModified );
		
		setDescription(description);
		setDateModified(dateModified);
		setWhoModified(whoModified);
		setAvailable(available);
  }


    /**
     * This constructor sets no values
     */
    public FieldInfoGroupConciseInfoDO()
    {
        super();
    }

    /**
     * This method sets the available usages for this object
     * 
     * @param available
     *           A list object containing the available usages
     */
    public void setAvailable(List available)
    {
        this._available = available;
    }

    /**
     * This method gets the available usages for this object
     * 
     * @return A list containing the names of the available usages
     */
    public List getAvailable()
    {
        return this._available;
    }
    
    /**
     * This method determines if this object is available for the given
     * usage
     * 
     * @param scope
     *           A String containing the name of the usage
     */
    public boolean isAvailable(String scope)
    {
    	// A null usage list means the group is available for no usage. A null scope is passed on
    	// to contains.
    	if (this._available != null)
    	{
    		return this._available.contains(scope);
    	}
    	else return false;
    }

    // members taken from the fuller copy of this class (020_ralnoro)

    private FolderDO _folder = null;

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }


    public FolderDO getFolder() {
        return _folder;
    }

    /** The group for the client's lists; the folder is set when both the root and a folder exist. */
    public CustomDetailGroupConciseVO toVO(String folderRoot) {
        CustomDetailGroupConciseVO result = new CustomDetailGroupConciseVO();
        if (folderRoot != null && getFolder() != null) {
            result.folder = getFolder().toFolderVO(folderRoot);
        }
        result.id = getId();
        result.name = getName();
        result.description = getDescription();
        result.dateModified = getDateModified();
        result.whoModified = getWhoModified();
        result.available = getAvailable();
        result.sharedId = getSharedId();
        result.shared = getSharedId() != null;
        return result;
    }
}
