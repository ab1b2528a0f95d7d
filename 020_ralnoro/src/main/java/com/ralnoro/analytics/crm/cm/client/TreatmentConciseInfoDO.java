/*
 * Carries the header data of a treatment on top of the shared concise fields of CIConciseInfoDO,
 * and turns itself into the client-side TreatmentConciseVO. The setters and getters only hold
 * state. toTreatmentConciseVO is the one method that reads across the fields, and it converts the
 * nested folder, link and image objects only when they are present.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.Date;

public class TreatmentConciseInfoDO extends CIConciseInfoDO {
	private static final long serialVersionUID = 4;	
    private String _code;
    private FolderDO _folder;

	private long _realVersion;
	private LinkDO _assetLink;
	private Long _surrogateKeyNbr;
	private String _businessContextId = null;
	private ImageDO _image;
	private Date _startDate;
    private Date _endDate;

	/**
	 * The shared fields go to the superclass constructor, and the treatment code is stored here.
	 */
	public TreatmentConciseInfoDO(String id, String name, String type, 
									String description, Date dateModified, 
									String whoModified, String code) {
		super(id, name, type, description, dateModified, whoModified);
		setDescription(description);
		setDateModified(dateModified);
		setWhoModified(whoModified);
		setCode(code);		
	}

	public TreatmentConciseInfoDO() {
		super();
	}
	
	public void setCode(String code) {
		_code = code;
	}
	
	public String getCode() {
		return _code;
	}

	public FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

	/**
	 * @return Returns the realVersion.
	 */
	public long getRealVersion() {
		return _realVersion;
	}

	/**
	 * @param realVersion The realVersion to set.
	 */
	public void setRealVersion(long realVersion) {
		_realVersion = realVersion;
	}

	/**
	 * Overload for a boxed value where null becomes 0, so setRealVersion((Long) null) leaves
	 * getRealVersion() at 0 and setRealVersion(Long.valueOf(7)) gives 7.
	 */
	public void setRealVersion(Long vTmp) {
		if (vTmp != null) {
			_realVersion = vTmp.longValue();
		} else {
			_realVersion = 0;
		}
		
	}	

	/**
	 * @return Returns the link.
	 */
	public LinkDO getAssetLink() {
		return _assetLink;
	}

	/**
	 * @param link The link to set.
	 */
	public void setAssetLink(LinkDO link) {
		_assetLink = link;
	}

	public void setBusinessContextId(String id) {
		_businessContextId = id;
	}
	
	public String getBusinessContextId() {
		return _businessContextId;
	}

	public Long getSurrogateKeyNbr() {
		return _surrogateKeyNbr;
	}

	public void setSurrogateKeyNbr(Long bizkey) {
		this._surrogateKeyNbr = bizkey;
	}
	
	/**
	 * Boxes the primitive and delegates to the Long overload, so both forms end in the same field.
	 */
	public void setSurrogateKeyNbr(long bizkey) {
		this.setSurrogateKeyNbr(new Long(bizkey));
	}

	/**
	 * parentFolderName is used only by the folder conversion.
	 */
	public TreatmentConciseVO toTreatmentConciseVO(String parentFolderName) {
		TreatmentConciseVO result = new TreatmentConciseVO();
		result.code = this.getCode();

		// Folder, link and image are converted only when set; otherwise the matching field of the
		// VO keeps its default null.
		if(this.getFolder()!=null){
			result.folder = this.getFolder().toFolderVO(parentFolderName);
		}

		if(this.getAssetLink()!=null) {
			result.reference = this.getAssetLink().toLinkVO();
		}
		if(this.getImage()!=null) {
			result.image = this.getImage().toVO();
		}
		result.id=this.getId();
		result.name=this.getName();
		result.description=this.getDescription();
		result.dateModified=this.getDateModified();
		result.whoModified=this.getWhoModified();
		result.hidden=this.isHidden();
		// Start and end dates are wrapped in LocalDateTimeDTO whether or not they were set.
		result.startDate=new LocalDateTimeDTO(this.getStartDate());
		result.endDate=new LocalDateTimeDTO(this.getEndDate());

		return result;
	}

	public ImageDO getImage() {
		return _image;
	}

	public void setImage(ImageDO image) {
		_image = image;
	}

	public Date getStartDate() {
		return _startDate;
	}

	public void setStartDate(Date startDate) {
		_startDate = startDate;
	}

	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date endDate) {
		_endDate = endDate;
	}
}
