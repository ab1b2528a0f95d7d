/*
 * Lightweight listing form of a treatment campaign set: the concise info from CIConciseInfoDO plus
 * folder, owner, surrogate key and deployment mark. It implements SurrogateKey with a single key
 * per set. toTreatmentCampaignSetConciseVO copies all of this into the client's listing object.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class TreatmentCampaignSetConciseInfoDO extends CIConciseInfoDO implements SurrogateKey {

	private static final long serialVersionUID = 4L;

	private FolderDO _folder;
	private Long _surrogateKeyNbr;
	private boolean _markedForDeployment;
	private java.lang.String _owner = "";

	public TreatmentCampaignSetConciseInfoDO() {
		super();
	}

	public com.ralnoro.analytics.crm.ma.client.FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(com.ralnoro.analytics.crm.ma.client.FolderDO folder) {
		this._folder = folder;
	}

	/**
	 * Always 0 here; no usage count is kept for a concise set.
	 */
	public int getUsage() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getMarkedForDeployment()
	 */
	public boolean getMarkedForDeployment() {
		return _markedForDeployment;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setMarkedForDeployment(boolean)
	 */
	public void setMarkedForDeployment(boolean markedForDeployment) {
		this._markedForDeployment = markedForDeployment;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getSurrogateKeyNbr()
	 */
	public Long getSurrogateKeyNbr() {
		return _surrogateKeyNbr;
	}
	/**
	 * Not supported (try {@link #getSurrogateKeyNbr()}).
	 * 
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getSurrogateKeyNbr(int)
	 */
	public Long getSurrogateKeyNbr(int occurrenceID) throws IllegalArgumentException {
		// Throws for every occurrence id, since this class keeps one key per set; callers must use
		// getSurrogateKeyNbr() instead.
		throw new IllegalArgumentException("CampaignSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setSurrogateKeyNbr(java.lang.Long)
	 */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		// The change hook gets the new and the old key before the field is overwritten, since
		// afterwards the old value would be lost.
		handleSurrogateKeyChange(surrogateKeyNbr, this._surrogateKeyNbr);
		this._surrogateKeyNbr = surrogateKeyNbr;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setSurrogateKeyNbr(long)
	 */
	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		// Boxes the primitive and goes through the Long setter, so the change hook runs on this
		// path too.
		setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	}

	public java.lang.String getOwner() {
		return this._owner;
	}

	public void setOwner(java.lang.String owner) {
		this._owner = owner;
	}

	/**
	 * @return the set as the client lists it, its folder's path shortened by the given root
	 *         folder path
	 */
	public TreatmentCampaignSetConciseVO toTreatmentCampaignSetConciseVO(String rootFolderPath) {
		TreatmentCampaignSetConciseVO vo = new TreatmentCampaignSetConciseVO();
		vo.id = getId();
		vo.name = getName();
		vo.description = getDescription();
		// A set without a folder gets a null folder in the result. Otherwise the folder converts
		// itself relative to rootFolderPath, which is the only use of that argument.
		vo.folder = (_folder == null) ? null : _folder.toFolderVO(rootFolderPath);
		vo.owner = _owner;
		vo.surrogateKeyNbr = _surrogateKeyNbr;
		vo.markedForDeployment = _markedForDeployment;
		vo.dateModified = getDateModified();
		vo.whoModified = getWhoModified();
		return vo;
	}
}
