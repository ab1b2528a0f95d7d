package com.ralnoro.analytics.crm.cm.client;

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
	 * Raw list; the element type is not checked when it is set.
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
	 * Behaves the same as the List overload. An ArrayList argument picks this one by overload
	 * resolution.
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
	
}
