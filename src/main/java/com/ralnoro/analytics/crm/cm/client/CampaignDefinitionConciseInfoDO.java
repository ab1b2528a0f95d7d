package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

public class CampaignDefinitionConciseInfoDO extends CISharableDefinitionConciseDO implements Comparable {

	private static final long serialVersionUID = 5L;
	
	private Date _dateModified;
	private String _whoModified;
	private String _owner;
	private String _flowType = "maFlow";
	private String _decisionCampaignType = "decisionCampaign";

	public CampaignDefinitionConciseInfoDO() {
		super();
		setType("campaignDefinition");
	}

	/**
	 * Unlike the no-arg constructor, this one does not set the type to "campaignDefinition". The
	 * flow type argument replaces the "maFlow" default, even when it is null.
	 */
	public CampaignDefinitionConciseInfoDO(
		String name,
		String description,
		Date dateModified,
		String whoModified,
		String owner,
		String flowType
	) {
		super();
		setName( name );
		setDescription( description );
		_dateModified = dateModified;
		_whoModified = whoModified;
		_owner = owner;
		_flowType = flowType;
	}


	@Override
	public Date getDateModified() {
		return _dateModified;
	}

	@Override
	public void setDateModified( Date modDate ) {
		_dateModified = modDate;
	}
	
	/**
	 * Set the mod date from a string holding milliseconds since the epoch.
	 */
	public void setDateModified(String modDate) {
		// Throws NumberFormatException for null or non-numeric text. For example, "0" gives the
		// epoch start and "86400000" gives one day later.
		long longDateValue = Long.parseLong(modDate);
		_dateModified = new Date(longDateValue);		
	}
	
	@Override
	public String getWhoModified()
	{
		return _whoModified;
	}
	
	@Override
	public void setWhoModified( String user )
	{
		_whoModified = user;
	}

	/**
	 * Same field as setWhoModified.
	 */
	public void setModifiedUser( String user ) {
		_whoModified = user;
	}

	public String getOwner() {
		return _owner;
	}
	
	public void setOwner( String user )
	{
		_owner = user;
	}
	
	@Override
	public String getFlowType() {
		return _flowType;
	}

	@Override
	public void setFlowType( String flowType ) {
		_flowType = flowType;
	}


	@Override
	public String toString() {

		return getName();
	}

	@Override
	public int compareTo(Object o)
	{
		
		// Ordering is by name only, while equals compares ids. Two definitions can therefore
		// compare as 0 without being equal.
		return BaseDO.compareStrings( this.getName(), ((CampaignDefinitionConciseInfoDO)o).getName() );
	}

	/**
	 * Two instances are equal when their ids are equal.
	 * 
	 * @param obj the object to compare with
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CampaignDefinitionConciseInfoDO)) {
			return false;
		}
		// Only ids are compared; the name and the other fields do not matter. An instance whose id
		// is null equals only itself.
		Object otherId = ((CampaignDefinitionConciseInfoDO) obj).getId();
		return otherId == null ? obj == this : otherId.equals(getId());
	}

	public String getDecisionCampaignType() {
		return _decisionCampaignType;
	}

	public void setDecisionCampaignType( String decisionFlowType ) {
		_decisionCampaignType = decisionFlowType;
	}

    /** The definition type (selection, decision or treatment campaign definition). */
    private String _definitionType;

    public String getDefinitionType() {
        return _definitionType;
    }

    public void setDefinitionType(String definitionType) {
        _definitionType = definitionType;
    }

    /** The folder of the definition. */
    private FolderDO _folder;

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    /** The definition for the client's lists: id, name, description, type, modification and folder. */
    public CampaignDefinitionConciseVO toVO(String rootFolderPath) {
        CampaignDefinitionConciseVO vo = new CampaignDefinitionConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.objectType = getType();
        vo.dateModified = getDateModified();
        vo.whoModified = getWhoModified();
        if (rootFolderPath != null && _folder != null) {
            vo.folder = _folder.toFolderVO(rootFolderPath);
        }
        return vo;
    }
}
