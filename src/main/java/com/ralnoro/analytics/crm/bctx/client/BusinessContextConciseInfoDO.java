package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

import java.util.Date;

/**
 * Concise data object for a business context.
 *    
 * @see BusinessContextDO
 */
public class BusinessContextConciseInfoDO extends CIConciseInfoDO implements Comparable<BusinessContextConciseInfoDO> {
	private static final long serialVersionUID = 1L;

	// fully qualified URL to the information map set up for this business context
	private String _informationMapUrl;
	// name of information map associated with this business context
	private String _infoMapName;
	
	// root data folder associated with a business context
	private String _rootDataFolderPath;

	// read-only access control on this business context
	private boolean _readOnly;

	/**
	 * Constructor.
	 * @param informationMapUrl fully qualified URL of the infomap associated with this business context
	 * @param infoMapName name of infomap
	 * @param rootDataFolderPath information map root data folder path
	 */
	public BusinessContextConciseInfoDO (String id, String name,
			String type, String description, Date dateModified,
			String whoModified, String informationMapUrl, String infoMapName, String rootDataFolderPath) {
		// The read-only flag is not a constructor argument, so it starts false here and in the
		// default constructor until setReadOnly is called.
		super(id, name, type, description, dateModified, whoModified);
		
		// The values are stored as given through the setters, with no check, so null or empty
		// strings are kept as they are.
		setInformationMapUrl(informationMapUrl);
		setInfoMapName(infoMapName);
		setRootDataFolderPath(rootDataFolderPath);
	}
	
	/**
	 * Default constructor.
	 */
	public BusinessContextConciseInfoDO() {
	}

	/**
	 * Accessor for the fully qualified URL to the information map 
	 * associated with this business context
	 * @return Returns the informationMapUrl.
	 */
	public String getInformationMapUrl() {
		return _informationMapUrl;
	}
	
	/**
	 * Sets the fully qualified URL of the information map to be associated with
	 * this business context
	 * @param informationMapUrl The informationMapUrl to set.
	 */
	public void setInformationMapUrl(String informationMapUrl) {
		_informationMapUrl = informationMapUrl;
	}

	/**
	 * Accessor for the information map name
	 * @return information map name
	 */
	public String getInfoMapName() {
		return _infoMapName;
	}
	
	/**
	 * Sets the information map name
	 * @param infoMapName information map name
	 */
	public void setInfoMapName(String infoMapName) {
		_infoMapName = infoMapName;
	}

	public String getRootDataFolderPath() {
		return _rootDataFolderPath;
	}

	public void setRootDataFolderPath(String rootDataFolderPath) {
		_rootDataFolderPath = rootDataFolderPath;
	}

	/**
	 * @return true if this business context is read only
	 */
	public boolean getReadOnly() {
		// This delegates to isReadOnly so that both accessor names always report the same flag.
		return isReadOnly();
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	/**
	 * Set the read only flag on this business context
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		_readOnly = readOnly;
	}

	/**
	 * Business contexts are ordered by name, regardless of case (no name first).
	 */
	public int compareTo(BusinessContextConciseInfoDO other) {
		String name = getName() == null ? "" : getName();
		String otherName = other.getName() == null ? "" : other.getName();
		return String.CASE_INSENSITIVE_ORDER.compare(name, otherName);
	}

}
