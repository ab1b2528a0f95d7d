package com.ralnoro.analytics.crm.cm.client;


import java.util.List;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

public class CampaignGroupConciseInfoDO extends CIConciseInfoDO {

	private static final long serialVersionUID = 5L;

	/**
	 * This differs from the campaign class, whose optimization method defaults to
	 * "analytical_optimization" and not to an empty string.
	 */
	private boolean _optimizationGroup = false; // whether this is an optimization group
	private String _optimizeStatus = "optimizeNotReady";
	private String _lightsOutOptimizationStatus = "optimizeNotReady";
	private FolderDO _folder = null;

	private FolderDO _rootDataFolder = null;
	private String _owner = "";
	private String _subjectId = "";
	private String _subject = "";
	private boolean _groupPublished = false;
	private String _code = "";

	private String _optimizationMethod = "";



	public CampaignGroupConciseInfoDO(
		String id,
		String name,
		String type,
		String description,
		Date dateModified,
		String whoModified,
		boolean optimize) {
		// Description, date and modifier go to super and are then set again through the setters.
		super( id, name, type, description, dateModified, whoModified );
		setDescription( description );
		setDateModified( dateModified );
		setWhoModified( whoModified );
		setOptimizationGroup( optimize );
	}

	public CampaignGroupConciseInfoDO() {
		super();
	}


	public void setOptimizationGroup( boolean flag ) {
		_optimizationGroup = flag;
	}

	public boolean isOptimizationGroup() {
		return _optimizationGroup;
	}

	public boolean isReadyForOptimization() {
		// Only "optimizeReady" counts; a pending status returns false here, unlike in
		// CampaignConciseInfoDO.
		return "optimizeReady".equals( _optimizeStatus );
	}

	public void setOptimizeStatus( String status ) {
		_optimizeStatus = status;
	}

	public String getOptimizeStatus() {
		return _optimizeStatus;
	}

	public void setLightsOutOptimizationStatus( String status ) {
		_lightsOutOptimizationStatus = status;
	}

	public String getLightsOutOptimizationStatus() {
		return _lightsOutOptimizationStatus;
	}

	/**
	 * Sets the containing folder of this CampaignGroup.
	 * 
	 * @param folder
	 *            is the folder corresponding to this CampaignGroup.
	 */
	public void setFolder( FolderDO folder ) {
		_folder = folder;
	}

	/**
	 * Gets the containing folder of this CampaignGroup.
	 */
	public FolderDO getFolder() {
		return _folder;
	}


	/**
	 * Sets the data root folder of this CampaignGroup.
	 */
	public void setRootDataFolder( FolderDO path ) {
		_rootDataFolder = path;
	}

	/**
	 * Gets the data root folder of this CampaignGroup, or null if none was set.
	 */
	public FolderDO getRootDataFolder() {
		return _rootDataFolder;
	}

	/**
	 * Gets the relatively short path for this campaign group.
	 * When a data root folder is set, the short path is the path relative to it;
	 * otherwise the full path is the short path.
	 * 
	 * @return short path for this CampaignGroup.
	 */
	public String getShortFolderPath() {
		// _folder must be set before calling this; a null folder throws NullPointerException on
		// either branch.
		String ret; // short path
		if ( _rootDataFolder != null ) {
			// The root's full path is passed first and the group folder's path second.
			ret = FolderDO.chopPrefix( _rootDataFolder.getFullPathName(), _folder.getFullPathName() );
		}
		else {
			ret = _folder.getFullPathName();
		}
		return ret;
	}

	public String getOwner() {
		return _owner;
	}

	public void setOwner( String owner ) {
		_owner = owner;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public void setSubjectId( String id ) {
		_subjectId = id;
	}

	public String getSubject() {
		return _subject;
	}

	public void setSubject( String sub ) {
		_subject = sub;
	}

	public boolean isGroupPublished() {
		return _groupPublished;
	}

	public void setGroupPublished( boolean published ) {
		_groupPublished = published;
	}

	public String getCode() {
		return _code;
	}

	public void setCode( String code ) {
		_code = code;
	}


	public String getOptimizationMethod() {
		return _optimizationMethod;
	}

	public void setOptimizationMethod( String m ) {
		_optimizationMethod = m;
	}

    // members taken from the fuller copy of this class (020_ralnoro)


    private boolean _iOwn = false;

    private boolean _iCanEdit = false;


    /**
     * List of String. Each string represents info of a campaign member.
     */
    private List<String> _memberRefInfo = null;


    /**
     * Null until set; the primitive overload boxes its argument into this same field.
     */
    private Long _surrogateKeyNbr = null;


    public boolean getIOwn() {
        return _iOwn;
    }


    public void setIOwn(boolean iOwn) {
        _iOwn = iOwn;
    }


    public boolean getICanEdit() {
        return _iCanEdit;
    }


    public void setICanEdit(boolean canEdit) {
        _iCanEdit = canEdit;
    }


    public List<String> getMemberRefInfo() {
        return _memberRefInfo;
    }


    public void setMemberRefInfo(List<String> memberInfoList) {
        _memberRefInfo = memberInfoList;
    }


    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }


    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        _surrogateKeyNbr = surrogateKeyNbr;
    }


    /**
     * Delegates to the Long setter so there is only one place that stores the key.
     */
    public void setSurrogateKeyNbr(long surrogateKeyNbr) {
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    /**
     * _folder must be set, or this throws. Subject, subject id, published flag, lights-out status
     * and surrogate key are not copied into the VO.
     */
    public CampaignGroupConciseVO toVO(String rootFolderPath) {
        CampaignGroupConciseVO cgcVO = new CampaignGroupConciseVO();
        cgcVO.dateModified = getDateModified();
        cgcVO.description = getDescription();
        cgcVO.id = getId();
        cgcVO.iCanEdit = getICanEdit();
        cgcVO.iOwn = getIOwn();
        cgcVO.members = CampaignGroupDO.getMemberNames(getMemberRefInfo());
        cgcVO.name = getName();
        cgcVO.whoModified = getWhoModified();
        cgcVO.code = getCode();
        cgcVO.folder = getFolder().toFolderVO(rootFolderPath);
        cgcVO.optimizationGroup = isOptimizationGroup();
        // The status is passed on only for optimization groups; other groups always get null.
        cgcVO.optimizeStatus = cgcVO.optimizationGroup ? getOptimizeStatus() : null;
        cgcVO.owner = getOwner();
        return cgcVO;
    }
}
