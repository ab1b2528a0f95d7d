package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;
import java.util.Objects;

/**
 * A concise version of SeedListDO.
 */
public class SeedListConciseInfoDO extends CIConciseInfoDO {
	/**
	 * Equality looks only at the id, so name, folder and modification details are ignored.
	 */
	private static final long serialVersionUID = 4L;
	private String _createdBy;
	private Date _dateModified;
	private String _whoModified;
	private String _infoMapUrl;
	private FolderDO _folder;
	private String _oldID;
	private int _hashValue;

	public SeedListConciseInfoDO() {
	}

	public SeedListConciseInfoDO(final String id) {
		this(); // first built blank
		setId(id);
	}

	public String getCreatedBy() {
		return _createdBy;
	}

	public void setCreatedBy(final String user) {
		this._createdBy = user;
	}

	@Override
	public Date getDateModified() {
		return _dateModified;
	}

	@Override
	public void setDateModified(final Date modDate) {
		_dateModified = modDate;
	}

	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

	public FolderDO getFolder() {
		return _folder;
	}

	@Override
	public String getWhoModified() {
		return _whoModified;
	}

	@Override
	public void setWhoModified(final String user) {
		_whoModified = user;
	}

	/**
	 * Writes the same field as setWhoModified; either setter changes what getWhoModified returns.
	 */
	public void setModifiedUser(final String user) {
		_whoModified = user;
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getInfoMapUrl() {
		return _infoMapUrl;
	}

	public void setInfoMapUrl(String infoMapUrl) {
		this._infoMapUrl = infoMapUrl;
	}

	public void setOldID(String s) {
		this._oldID = s;
	}

	public String getOldID() {
		return _oldID;
	}

	public int getHashValue() {
		return _hashValue;
	}

	public void setHashValue(int hashValue) {
		this._hashValue = hashValue;
	}

	/**
	 * Returns true if the other object is a SeedListConciseInfoDO whose id equals this id.
	 * 
	 * @param obj
	 *            other object
	 * @return true if this object and other object are same SeedList
	 */
	@Override
	public boolean equals(Object obj) {
		// Tests to see if this ID equals the ID of another SeedListConciseInfoDO.
		if (!(obj instanceof SeedListConciseInfoDO)) {
			return false;
		}
		// Either id may be unset; an unset id equals only another unset id.
		return Objects.equals(((SeedListConciseInfoDO) obj).getId(), getId());
	}

	/**
	 * Convert the business object to a lite transfer object.
	 * 
	 * @param rootFolderPath
	 *            path of the root folder, or null
	 * @return a lite DTO
	 */
	public SeedListConciseVO toConciseVO(String rootFolderPath) {
		SeedListConciseVO rv = new SeedListConciseVO();
		rv.id = getId();
		rv.name = getName();
		rv.dateModified = getDateModified();
		rv.whoModified = getWhoModified();
		rv.description = getDescription();
		// The folder is copied only when both a root path and a folder are present; otherwise it
		// stays null. Creator, info map URL, old id and hash value are not carried into the VO.
		if (rootFolderPath != null && getFolder() != null)
			rv.folder = getFolder().toFolderVO(rootFolderPath);
		return rv;
	}

    // members taken from the fuller copy of this class (022_crm)

    
    /**
     * This class keeps its own _id; the getId and setId declared here read and write this field.
     */
    private String _id;

      
    public String getId() { return _id; }

    public void setId(String id) { _id = id; }
}
