package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.util.ConversionUtility;

import java.io.Serializable;
import java.util.Date;

/**
 * The ProjectDescription object holds basic information about a forecasting project.
 */
public class ProjectDescription implements Serializable {

	// Property fields
    private String name;                        // Name of the project
    private Date metaDataCreated;
    private Date metaDataUpdated;
    private String createdByUser;               // userID of the user that created this project
    private String owningUser;                  // userID of the user that owns this project
    private boolean owned;                      // True if this is an owned project
    /**
     * Only a stored flag; nothing in this class acts on it.
     */
    private boolean locked;
    /**
     * A new description allows open and delete until these flags are cleared.
     */
    private boolean openAllowed = true;
    private boolean deleteAllowed = true;
    private String updatedByUser;
    private String dataSpecificationName;
    private String libraryName;
    private String dataSetName;
    /**
     * Defaults to false, so a new description is private until enabled.
     */
    private boolean publicAccessEnabled;
    private String version;
	private String persistenceLocation;         // Persistence location of the forecasting project represented by this object
	private String note;
	/**
	 * Environment and host name, like version, note, library name and persistence location, are
	 * not printed by toString().
	 */
	private String environmentName;
	private String hostName;


	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String value) {
		this.hostName = value;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String value) {
		this.environmentName = value;
	}

	public java.util.Date getMetaDataCreated() {
		return this.metaDataCreated;
	}

	public String getMetaDataCreatedAsString() {
		// Formatted through the SQL timestamp conversion, so the text differs from the Date form
		// printed by toString().
		return ConversionUtility.toSqlTimestamp(this.metaDataCreated).toString();
	}

	public void setMetaDataCreated(java.util.Date date) {
		metaDataCreated = date;
	}

	public java.util.Date getMetaDataUpdated() {
		return this.metaDataUpdated;
	}

	public String getMetaDataUpdatedAsString() {
		// Formatted the same way as getMetaDataCreatedAsString.
		return ConversionUtility.toSqlTimestamp(this.metaDataUpdated).toString();
	}

	public void setMetaDataUpdated(java.util.Date date) {
		metaDataUpdated = date;
	}
	/**
	 * Returns true if this project has been locked.
	 *
	 * @return true is this project has been locked, false otherwise
	 */
	public boolean isLocked()
	{
		return locked;
	}

    public void setLocked(final boolean locked)
    {
        this.locked = locked;
    }

    public boolean isOwned()
    {
        return owned;
    }

    public void setOwned(boolean owned)
    {
        this.owned = owned;
    }

    public boolean isDeleteAllowed() {
		return deleteAllowed;
	}

	public void setDeleteAllowed(boolean deleteAllowed) {
		this.deleteAllowed = deleteAllowed;
	}

	/**
	 * Returns true if open of this project is allowed, false otherwise.
	 *
	 * @return true if open of this project is allowed false otherwise
	 */
	public boolean isOpenAllowed()
	{
		return openAllowed;
	}

	public void setOpenAllowed(boolean openAllowed) {
		this.openAllowed = openAllowed;
	}

	/**
	 * Returns the user identifier of the user that created this project.
	 *
	 * @return project creation user identifier
	 */
	public String getCreatedByUser()
	{
		return createdByUser;
	}

	public void setCreatedByUser(String createdByUser)
	{
		this.createdByUser = createdByUser;
	}

	/**
	 * Returns the user identifier of the user that owns this project.
	 *
	 * @return the owner user identifier
	 */
	public String getOwningUser()
	{
		return owningUser;
	}

	public void setOwningUser(final String owner)
	{
		this.owningUser = owner;
	}

	/**
	 * Returns the user identifier of the user that updated this project.
	 *
	 * @return user that updated this project
	 */
	public String getUpdatedByUser()
	{
		return updatedByUser;
	}

	public void setUpdatedByUser(String updatedByUser) {
		this.updatedByUser = updatedByUser;
	}

	/**
	 * Returns the name of the history data set used by this project.
	 *
	 * @return the name of the history data set.
	 */
    public String getQualifiedDataSetName() {
        // Both parts are required: library "WORK" and data set "SALES" give "WORK.SALES"; if
        // either is null the result is null, not "null.SALES".
        return (this.libraryName != null && this.dataSetName != null) ? this.libraryName + '.' + this.dataSetName : null;
    }

    /**
     * Returns the name of the history data set used by this project excluding path and engine prefixes.
     *
     * @return the name of the history data set.
     */
    public String getDataSetName() {
        return this.dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    /**
     *  Returns Library containing history dataset.
     *
     * @return the library name
     */
    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String library) {
        this.libraryName = library;
    }

	/**
	 * Returns the name of the data specification associated with this project.
	 *
	 * @return the name of the dataspec.
	 */
	public String getDataSpecificationName()
	{
		return dataSpecificationName;
	}

	public void setDataSpecificationName(String dataSpecificationName)
	{
		this.dataSpecificationName = dataSpecificationName;
	}

	/**
	 * Returns project content format version ID.
	 *
	 * @return char string with version ID of the forecasting system that was used to last update this project.
	 */
	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * Returns the persistence location of the forecasting project.
	 *
	 * @return
	 */
	public String getPersistenceLocation()
	{
		return persistenceLocation;
	}

	/**
	 * Sets persistence location for the forecasting project.
	 *
	 * @param location
	 */
	public void setPersistenceLocation(String location)
	{
		this.persistenceLocation = location;
	}

	/**
	 * Returns the alphanumeric note associated with this project.
	 *
	 * @return
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Sets the alphanumeric note associated with this project.
	 *
	 * @param note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns true if this project is public and allows other non-owner users to open it, or false otherwise.
	 * @return
	 */
	public boolean isPublicAccessEnabled() {
		return publicAccessEnabled;
	}

	/**
	 * Sets whether this project is public, allowing other non-owner users to open it, or private.
	 * @param publicAccessEnabled if true then project will allow limited ro limitless open by other users, or if false then
	 *  project will only be opened for editing by owning user.
	 */
	public void setPublicAccessEnabled(boolean publicAccessEnabled) {
		this.publicAccessEnabled = publicAccessEnabled;
	}

	@Override
	public String toString()
	{
		// The output starts with a newline and prints the name twice, once in the header and once
		// as name=.
		StringBuffer sb = new StringBuffer("\nProjectDescription for project ");

		sb.append(this.name);
		sb.append("\n createdByUser=").append(this.createdByUser);
		sb.append("\n owningUser=").append(this.owningUser);
		sb.append("\n dataSetName=").append(this.dataSetName);
		sb.append("\n dataSpecificationName=").append(this.dataSpecificationName);
		sb.append("\n deleteAllowed=").append(this.deleteAllowed);
		sb.append("\n locked=").append(this.locked);
		sb.append("\n metaDataCreated=").append(this.metaDataCreated);
		sb.append("\n metaDataUpdated=").append(this.metaDataUpdated);
		sb.append("\n name=").append(this.name);
		sb.append("\n openAllowed=").append(this.openAllowed);
		sb.append("\n publicAccessEnabled=").append(this.publicAccessEnabled);
		sb.append("\n updatedByUser=").append(this.updatedByUser);

		return sb.toString();
	}
}
