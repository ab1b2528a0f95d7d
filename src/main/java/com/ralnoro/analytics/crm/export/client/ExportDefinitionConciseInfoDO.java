/*
 * Summary of an export definition as lists show it, adding channel, subject, audit, output type,
 * info map and folder fields to CIConciseInfoDO. Both constructors set the type to
 * "exportDefinition", and equals compares ids only. toExportDefinitionConciseVO copies the fields
 * into a view object, shortening the folder path by a root path and turning the output type into a
 * locale-dependent label.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

import java.util.Date;

public class ExportDefinitionConciseInfoDO extends CIConciseInfoDO {
	private static final long serialVersionUID = 3L;
	
	private String	_channelID;
	private Date _dateCreated;
	private String _createdBy;
	private Date _dateModified;
	private String	_whoModified;
	private String  _subjectID;
	private String _subjectName;
	private int		_outputType;
	private String	_infoMapUrl;

	
	public ExportDefinitionConciseInfoDO() {
		setType("exportDefinition");
	}
	
	
	public ExportDefinitionConciseInfoDO(String id) {
		// Calls the no-argument constructor first so the type is set before the id.
		this();
		setId(id);
	}
	
	
	public String getChannelID() {
		return _channelID;
	}
	
	
	public String getSubjectID() {
		return _subjectID;
	}
	
	
	public void setChannelID(String channelID) {
		_channelID = channelID;
	}
	
	
	public void setSubjectID(String subjectID) {
		// Stores subject ids upper-cased, for example "cust" as "CUST". Null and the exact
		// "sAsSubjectNotDefined" value are kept as given.
		if ( null != subjectID && !"sAsSubjectNotDefined".equals(subjectID) )
			subjectID = subjectID.toUpperCase();

		_subjectID = subjectID;
	}
	

	public Date getDateModified() {
		return _dateModified;
	}

	
	public void setDateModified(Date modDate) {
		_dateModified = modDate;
	}
	
	public Date getDateCreated() {
		return _dateCreated;
	}

	
	public void setDateCreated(Date createDate) {
		_dateCreated = createDate;
	}

	
	public String getWhoModified() {
		return _whoModified;
	}
	
	
	public void setWhoModified(String user) {
		_whoModified = user;
	}


	/**
	 * Writes the same field as setWhoModified.
	 */
	public void setModifiedUser(String user) {
		_whoModified = user;
	}
	
	public String getCreatedBy() {
		return _createdBy;
	}
	
	public void setCreatedBy(String user) {
		_createdBy = user;
	}

	public String toString() {
		return this.getName();
	}
	
	
	public String getInfoMapUrl() {
		return _infoMapUrl;
	}

	
	public void setInfoMapUrl(String infoMapUrl) {
		_infoMapUrl = infoMapUrl;
	}

	
	public void setOutputType(int outputType) {
		_outputType = outputType;
	}
	
	
	public void setOutputType(Integer outputType) {
		// A null Integer leaves the current output type unchanged, which is 0 on a fresh object.
		if (null!=outputType)
			_outputType = outputType.intValue();
	}

	
	public int getOutputType() {
		return _outputType;
	}
	
	
	/**
	 * Two <b>ExportDefinitionConciseInfoDO</b> objects are said to be equal if their
	 * IDs are equal.
	 */
	public boolean equals(Object obj) {
		// instanceof is false for null and for other types, so those give false without reading
		// any id.
		if (!(obj instanceof ExportDefinitionConciseInfoDO)) return false;
		return ( ((ExportDefinitionConciseInfoDO)obj).getId().equals(this.getId()) );
	}

	
	public String getSubjectName() {
		return _subjectName;
	}

	
	public void setSubjectName(String subjectName) {
		_subjectName = subjectName;
	}

    /** The folder of the definition. */
    private FolderDO _folder;

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    /** The definition as lists show it, its folder's path shortened by the given root folder path. */
    public ExportDefinitionConciseVO toExportDefinitionConciseVO(String rootFolderPath, java.util.Locale locale) {
        ExportDefinitionConciseVO vo = new ExportDefinitionConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.objectType = getType();
        vo.dateModified = getDateModified();
        vo.whoModified = getWhoModified();
        // The folder view is filled only when both a root path and a folder are present; otherwise
        // vo.folder stays as the view object left it.
        if (null != rootFolderPath && null != _folder)
            vo.folder = _folder.toFolderVO(rootFolderPath);
        vo.subjectId = getSubjectID();
        vo.outputType = getOutputType();
        // The label comes from ExportDefinitionDO's static lookup by output type code and locale.
        vo.outputTypeLabel = ExportDefinitionDO.getOutputTypeString(getOutputType(), locale);
        return vo;
    }
}
