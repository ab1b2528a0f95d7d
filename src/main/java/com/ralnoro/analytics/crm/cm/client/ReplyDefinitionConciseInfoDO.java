/*
 * Holds the short form of a reply definition on top of the inherited fields: channel, subject,
 * response ids, information map URL and name, folder, business context, response count and owner,
 * each behind an unchecked getter and setter. toReplyDefinitionConciseVO builds a view object for
 * lists from the inherited id, name, description, type and modification date, and adds the folder
 * only when one is set.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;

import java.util.ArrayList;
import java.util.List;

/**
 Concise info on a reply definition.
 */
public class ReplyDefinitionConciseInfoDO
extends CIConciseInfoDO {
	private static final long serialVersionUID = 2L;

	private String _channel;
	private SubjectDO _subject;
	/**
	 * A raw List, so any element type fits; both setters store the reference they are given.
	 */
	private List _responseIds;
	
	private String _infoMapUrl;
	private String _infoMapName;
	
	public String getChannel() {
		return _channel;
	}
	
	public void setChannel(String channel) {
		_channel = channel;
	}

	public SubjectDO getSubject() {
		return _subject;
	}

	public void setSubject(SubjectDO subject) {
		_subject = subject;
	}

	public void setResponseIds(List responseIds) {
		_responseIds = responseIds;
	}

	/**
	 * An ArrayList overload that stores its argument just as the List form does.
	 */
	public void setResponseIds(ArrayList responseIds) {
		_responseIds = responseIds;
	}

	public List getResponseIds() {
		return _responseIds;
	}

	public String getInfoMapUrl() {
		return _infoMapUrl;
	}

	public void setInfoMapUrl(String infoMapUrl) {
		this._infoMapUrl = infoMapUrl;
	}

	public String getInfoMapName() {
		return _infoMapName;
	}

	public void setInfoMapName(String infoMapName) {
		this._infoMapName = infoMapName;
	}

    /** The folder of the definition. */
    private FolderDO _folder;

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    /** The business context the definition belongs to. */
    private String _businessContextId;

    public String getBusinessContextId() {
        return _businessContextId;
    }

    public void setBusinessContextId(String businessContextId) {
        _businessContextId = businessContextId;
    }

    /** The number of responses of the definition. */
    private int _numResponses;

    /**
     * Set on its own; nothing here derives it from the size of _responseIds.
     */
    public int getNumResponses() {
        return _numResponses;
    }

    public void setNumResponses(int numResponses) {
        _numResponses = numResponses;
    }

    private String _owner;

    public String getOwner() {
        return _owner;
    }

    public void setOwner(String owner) {
        _owner = owner;
    }

    /** The definition for the client's lists: its id, name, description, type, modification date and folder. */
    public ReplyDefinitionConciseVO toReplyDefinitionConciseVO(String rootFolderPath) {
        ReplyDefinitionConciseVO vo = new ReplyDefinitionConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.objectType = getType();
        vo.dateModified = getDateModified();
        // Without a folder, vo.folder is left as the new object holds it and rootFolderPath goes
        // unused.
        if (_folder != null) {
            vo.folder = _folder.toFolderVO(rootFolderPath);
        }
        return vo;
    }
}
