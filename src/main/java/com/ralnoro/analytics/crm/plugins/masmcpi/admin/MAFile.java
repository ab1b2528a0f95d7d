package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Date;

import javax.swing.Icon;

/**
 * The model object for files that are viewed in the folder view for the
 * Admin UI of MCPI.
 */
public class MAFile implements Comparable {
	/**
	 * Type codes are distinct powers of two, but every check uses ==, so a file holds exactly one
	 * type and a combined value matches no case.
	 */
	public static final int TYPE_FOLDER = 1;
	public static final int TYPE_CAMPAIGN = 2;
	public static final int TYPE_DIAGRAM = 4;
	public static final int TYPE_CELL = 8;

	private String _name;
	/**
	 * Description and the three code fields start as empty strings, not null, while the name and
	 * modified date have no default.
	 */
	private String _description = "";    //$NON-NLS-1$
	private int _type;
	private Date _modified;
	private Object _details;
    private FolderDO _parentFolder;
	private String _diagramName = ""; //$NON-NLS-1$
	private String _campaignCode = ""; //$NON-NLS-1$
	private String _commCode = ""; //$NON-NLS-1$

	/**
	 * Icons load once when the class initializes. There is no cell icon, so getIcon returns null
	 * for TYPE_CELL.
	 */
	public static final Icon FOLDER_ICON = SMCResources.getImageIcon("folder.image");
	public static final Icon CAMPAIGN_ICON = SMCResources.getImageIcon("campaign.image");
	public static final Icon DIAGRAM_ICON = SMCResources.getImageIcon("diagram.image");


	/**
	 * Creates a new MAFile instance.
	 * @param parentFolder the parent folder
	 * @param type the type of this file
	 * @param name the name of this file
	 */
	public MAFile(FolderDO parentFolder, int type, String name) {
        // The type is not validated. An unknown value yields a null type string and icon, and
        // isFile returns true.
        _parentFolder = parentFolder;
        _type = type;
        _name = name;
	}

    /**
     * Returns the name of this file.
     * @return the name
     */
	public String getName()
	{
		return _name;
	}

	/**
	 * Returns the description of this file.
	 * @return the description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Set the description for this file
	 * @param description The description
	 */
	public void setDescription(String description)
	{
		_description = description;
	}

	/**
	 * Returns the type of this file.  Checks this against
     * the static type constants.
	 * @return the file type.
	 */
	public int getType()
	{
		return _type;
	}

	/**
	 *
	 * @return The display name of the type of this file
	 */
	public String getTypeString()
	{
		// Stays null for any type outside the four constants.
		String retVal = null;

		switch (_type)
		{
			case TYPE_FOLDER:
				retVal = AppResources.getResource("file.type.folder.txt");   //$NON-NLS-1$
				break;
			case TYPE_CAMPAIGN:
				retVal = AppResources.getResource("file.type.campaign.txt");    //$NON-NLS-1$
				break;
			case TYPE_DIAGRAM:
				retVal = AppResources.getResource("file.type.diagram.txt");     //$NON-NLS-1$
				break;
			case TYPE_CELL:
				retVal = AppResources.getResource("file.type.cell.txt");        //$NON-NLS-1$
				break;
            default:
                break;
		}
		return retVal;
	}

    /**
     * @return Returns the Folder for this file.
     */
    public FolderDO getParentFolder()
    {
        return _parentFolder;
    }

	/**
	 * Checks to see if this file represents the model instance of a folder.
	 * @return true if the file represents a folder
	 */
	public boolean isFolder()
	{
		return (_type == TYPE_FOLDER);
	}

	/**
	 * Checks to see if this file represents the model instance of a file.
	 * @return true if the file represents a file
	 */
	public boolean isFile()
	{
		// True for every non-folder type, including unknown values.
		return !(isFolder());
	}

	/**
	 * Returns the Date that this file was last modified
	 * @return the Date this file was last modified
	 */
	public Date lastModified()
	{
		return _modified;
	}

   /**
    * Sets the last modified date for this file
    * @param modified The date the file was modified
    */
	public void setLastModified(Date modified)
	{
		_modified = modified;
	}

    /**
     * Attempts to get the icon for the specific file.
     *
     * @return the icon for this file, null if no icon exists for
     *         this file type.
     */
	public Icon getIcon()
	{
		// Cells and unknown types fall through and return null.
		Icon rval = null;

		switch (_type)
		{
            case TYPE_FOLDER:
                rval = FOLDER_ICON;
                break;
            case TYPE_CAMPAIGN:
                rval = CAMPAIGN_ICON;
                break;
            case TYPE_DIAGRAM:
                rval = DIAGRAM_ICON;
                break;
            default:
                break;
		}
		return rval;
	}

	public Object getDetails()
	{
		return _details;
	}

	/**
	 * @param details The details to set.
	 */
	public void setDetails(Object details) {
		_details = details;
	}

	/**
	 * @return Returns the _diagramName.
	 */
	public String getDiagramName() {
		return _diagramName;
	}

	/**
	 * @param name The _diagramName to set.
	 */
	public void setDiagramName(String name) {
		_diagramName = name;
	}

	/**
	 * @return Returns the _campaignCode.
	 */
	public String getCampaignCode() {
		return _campaignCode;
	}

	/**
	 * @param code The _campaignCode to set.
	 */
	public void setCampaignCode(String code) {
		_campaignCode = code;
	}

	/**
	 * @return Returns the _commCode.
	 */
	public String getCommunicationCode() {
		return _commCode;
	}

	/**
	 * @param code The _commCode to set.
	 */
	public void setCommunicationCode(String code) {
		_commCode = code;
	}

    ///////////////////////////////////////////////////////////////////
    // Object Overrides
    ///////////////////////////////////////////////////////////////////

	/**
     * @see java.lang.Object#toString()
     */
    public String toString() {
		return _name;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 *
     * The equals method for this class checks to see if the two objects
     * are of the same type and have the same name.
	 */
	public boolean equals(Object obj) {
		// Only the name and type take part; description, dates, details and codes are ignored.
		// Assumes the other file's name is non-null.
		boolean rval = false;

		if (obj instanceof MAFile) {
			MAFile file = (MAFile) obj;
			rval = (file.getName().equals(_name) && file.getType() == _type);
		}
		return rval;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 *
	 * Uses the same name and type that equals compares.
	 */
	public int hashCode() {
		return 31 * ((_name == null) ? 0 : _name.hashCode()) + _type;
	}

	///////////////////////////////////////////////////////////////////
	// Comparable Implementation
	///////////////////////////////////////////////////////////////////

	/**
	 * Compares this file to the passed in MAFile instance.  Folders are
	 * placed before files; otherwise the names are compared.  The values of
	 * this file model are returned as less than 0 when this instance
	 * should be placed before the passed in instance, 0 when this instance
	 * should be placed in the same position as the passed in instance
	 * (although tree sets and tree maps would remove one of these references)
	 * and greater than 0 when this instance should be placed after the passed
	 * in instance.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object obj) {
		// The argument must be a non-null MAFile, otherwise the cast or the calls fail.
		MAFile otherFile = (MAFile) obj;
		int rval;

		// Within the same group (both folders or both non-folders), ordering is by name only. A
		// campaign and a diagram with the same name therefore compare as 0 even though equals
		// returns false.
		if ((isFolder() && otherFile.isFolder()) || (!isFolder() && !otherFile.isFolder())) {
			rval = BaseDO.compareStrings(getName(), otherFile.getName());
		} else {
			// A folder sorts before any non-folder regardless of name, so folder "Zeta" precedes
			// campaign "Alpha".
			rval = (isFolder()) ? -1 : 1;
		}

		return rval;
	}
}
