package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

/**
 * <p>
 * Title: TreatmentConciseInfoDO
 * </p>
 * <p>
 * Description: This class provides a client object to display lists of treatment in the UI.
 * <p>
 */
public class TreatmentConciseInfoDO extends CIConciseInfoDO
{
    /**
     * You must update super-version number when you change 
     * this DO!  It indicates that you think that the old version
     * and the new version ARE incompatible and therefore cannot
     * be substituted.
     */
    private static final long serialVersionUID = 3;
    
	private String _code; 
    private FolderDO _folder;
    /**
     * Holds 0 when unset or when set from a null Long.
     */
    private long     _realVersion;
    private LinkDO   _assetLink;
    /**
     * May be null. The primitive setter always stores a non-null value.
     */
    private Long     _surrogateKeyNbr;
    
    private String   _businessContextId = null;
    
	/**
	 * Constructor
	 *
	 * @param id    The unique identifier of the object
     * @param name  The name of the object.
	 * @param type  The type of treatment.
	 * @param description The description of the object.
	 * @param dateModified The date this object was last modified.
	 * @param whoModified The user who modified the object.
	 * @param code The code for the object.
	 */
    public TreatmentConciseInfoDO(String id, String name, String type, String description, 
    		                      Date dateModified, String whoModified, String code)
    {
        super(id, name, type, description, dateModified, whoModified);
        // These values were also passed to the superclass constructor. The setters run after it,
        // so their values are the ones kept.
        setDescription(description);
        setDateModified(dateModified);
        setWhoModified(whoModified);
        setCode(code);
    }

    public TreatmentConciseInfoDO()
    {
        super();
    }
    
    
	/**
	 * Sets the treatment code value.
	 * 
	 * @param code the treatement code
	 */
    public void setCode(String code)
    {
        _code = code;
    }

    /**
     * Gets the treatment code
     * @return value of the code
     */
    public String getCode()
    {
        return _code;
    }
    
    /**
     * Gets the folder in which this object is placed
     * 
     * @return treatment catalog child folder.
     */
    public FolderDO getFolder()
    {
        return _folder;
    }

    /**
     * Sets the folder in which this object is placed
     * 
     * @param folder
     *            the folder containing the object
     */
    public void setFolder(FolderDO folder)
    {
        _folder = folder;
    }
    
    public long getRealVersion()
    {
        return _realVersion;
    }
    
    public void setRealVersion(long realVersion)
    {
        _realVersion = realVersion;
    }
    
    public void setRealVersion(Long realVersion)
    {
        // Null maps to 0 so the primitive field never fails on unboxing.
        if (realVersion != null)
        {
            _realVersion = realVersion.longValue();
        }
        else
        {
            _realVersion = 0;
        }
    }
    
    /**
     * Gets the asset link info for this object
     * 
     * @return link to the asset
     */
    public LinkDO getAssetLink()
    {
        return _assetLink;
    }
    
    /**
     * Sets the asset link information
     * 
     * @param assetLink the Link to the asset
     */
    public void setAssetLink(LinkDO assetLink)
    {
        _assetLink = assetLink;
    }
    
    /**
     * Sets the id of the Business Context  
     *  
     * @param id - Business Context ID
     */
    public void setBusinessContextId(String id)
    {
        _businessContextId = id;
    }
    
    /**
     * Gets the id of the Business Context 
     * 
     * @return Business Context ID 
     */
    public String getBusinessContextId()
    {
        return _businessContextId;
    }

    /**
     * Returns the surrogate key value for this Treatment.
     * 
     * @return the surrogate key value for this Treatment.
     */
    public Long getSurrogateKeyNbr()
    {
        return _surrogateKeyNbr;
    }

    /**
     * Sets the surrogate key value for this Treatment.
     * 
     * @param surrogateKeyNbr the surrogate key value for this Treatment
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr)
    {
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    /**
     * Sets the surrogate key value for this Treatment.
     * 
     * @param surrogateKeyNbr the surrogate key value for this Treatment
     */
    public void setSurrogateKeyNbr(long surrogateKeyNbr)
    {
        // Boxes and delegates, so both overloads store through one path.
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    // members taken from the fuller copy of this class (020_ralnoro)

	private ImageDO _image;

	private Date _startDate;

    private Date _endDate;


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

    /**
     * The treatment's concise form for the client, its folder's path given below the root folder
     * path; folder, asset link, image and dates are converted only when set.
     */
    public TreatmentConciseVO toTreatmentConciseVO(String rootFolderPath) {
        TreatmentConciseVO vo = new TreatmentConciseVO();
        vo.code = getCode();
        if (getFolder() != null) {
            vo.folder = getFolder().toFolderVO(rootFolderPath);
        }
        if (getAssetLink() != null) {
            vo.reference = new LinkVO();
            vo.reference.link = getAssetLink().getLink();
            vo.reference.label = getAssetLink().getLabel();
        }
        if (getImage() != null) {
            vo.image = getImage().toVO();
        }
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.dateModified = getDateModified();
        vo.whoModified = getWhoModified();
        if (getStartDate() != null) {
            vo.startDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getStartDate());
        }
        if (getEndDate() != null) {
            vo.endDate = new com.ralnoro.ci.services.common.util.LocalDateTimeDTO(getEndDate());
        }
        return vo;
    }
}
