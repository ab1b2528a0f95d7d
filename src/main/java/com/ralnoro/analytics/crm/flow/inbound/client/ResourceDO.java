package com.ralnoro.analytics.crm.flow.inbound.client;

/**
 * Inbound data object representing a resource
 */
public class ResourceDO extends InboundDO {

	private static final long serialVersionUID = 2L;

	//resource types
	public static final String JDBC_CONNECTION = "JDBCConnection";
    public static final String JDBC_LIBRARY = "JDBCLibrary";
    public static final String READ_DATA_PROCESS = "ReadDataProcess";
    public static final String WRITE_DATA_PROCESS = "WriteDataProcess";
    public static final String READ_WRITE_DATA_PROCESS = "ReadWriteDataProcess";
    public static final String MODEL = "Model";
    public static final String WEBSERVICE = "WebService";
    
	private String _resourceType;
	
	/**
	 * Default constructor
	 */
	public ResourceDO() {}

	/**
	 * Constructor taking an id
	 * @param id The id to set
	 */
	public ResourceDO(String id) {
		setId(id);
	}
	
	/**
	 * Get the resource type
	 * @return the resource type
	 */
	public String getResourceType(){
		return _resourceType;
	}
	
	/**
	 * Set the resource type
	 * @param type
	 */
	public void setResourceType(String type){
		_resourceType = type;
	}

	/**
	 * This method returns the name of this object.
	 */
	@Override
	public String toString() {
	    // Returns the name as stored, which may be null.
	    return getName();
	}
	
	/**
	 * Two Resources are considered equal if their names match, ignoring case
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResourceDO) {
			ResourceDO resourcedo = (ResourceDO)obj;
			// Compares names ignoring case and ignores the id. Two null names are equal.
			if (resourcedo.getName() == null) {
				return getName() == null;
			}
			return (resourcedo.getName().equalsIgnoreCase(getName()));
		}
		return false;
	}

	/** The transfer form: name, physical name and resource type. */
	public ResourceVO toResourceVO() {
		ResourceVO vo = new ResourceVO();
		updateResourceVO(vo);
		return vo;
	}

	/** Fills the fields that every resource VO has. */
	protected void updateResourceVO(ResourceVO vo) {
		vo.name = getName();
		vo.physicalName = getPhysicalName();
		vo.resourceType = getResourceType();
	}
}
