package com.ralnoro.analytics.crm.prefs.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class ObjectRefDO extends BaseDO {
	private static final long serialVersionUID = 1L;
	/**
	 * _type is a free string and is never checked against these constants.
	 */
	public static final String CAMPAIGN_TYPE = "campaign";
	public static final String CAMPAIGN_GROUP_TYPE = "campaigngroup";
	public static final String DIAGRAM_TYPE = "diagram";
	public static final String IB_DIAGRAM_TYPE = "ibDiagram";

    private String _businessContextName;
    private String _id;
    private String _name;
    private FolderDO _folder;
    // indicates the type of object e.g. campaign, campaigngroup, diagram
    private String _type;

    /**
     * Constructor
     * 
     * @param bctxName
     *            The business context name.
     * @param id
     *            The id of the object.
     * @param name
     *            The name of the object.
     * @param folder
     *            The folder DO.
     * @param type
     *            The object type.
     */
    public ObjectRefDO(String bctxName, String id, String name, FolderDO folder, String type) {
        this._businessContextName = bctxName;
    	this._id = id;
        this._name = name;
        this._folder = folder;
        this._type = type;
    }

    /**
     * @return Returns the business context name.
     */
    public String getBusinessContextName() {
        return _businessContextName;
    }
    
    /**
     * @return Returns the id of this object.
     */
    public String getId() {
        return _id;
    }

    /**
     * @return Returns the name of this object.
     */
    public String getName() {
        return _name;
    }

    /**
     * @return Returns the folder that the object is in.
     */
    public FolderDO getFolder() {
        return _folder;
    }

    /**
     * @return Returns the type of the object, e.g. "campaign",
     *         "campaigngroup", "diagram" or "ibDiagram".
     */
    public String getType() {
        return _type;
    }

    @Override
    public String toString() {
        // Returns null when the name is null.
        return getName();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and gives false.
        if (obj instanceof ObjectRefDO) {
            ObjectRefDO other = (ObjectRefDO) obj;
            // Only id and type count; name, folder and business context are ignored. A null id or
            // type on this object throws NullPointerException.
            return (getId().equals(other.getId()) && getType().equals(
                    other.getType()));
        }
        return false;
    }
}
