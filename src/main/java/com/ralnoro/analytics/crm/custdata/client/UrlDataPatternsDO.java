/*
 * Groups the data patterns and subjects found under one URL, which is fixed at construction; both
 * lists start empty, and the setters replace them by reference, so null can be stored.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The data patterns and the subjects of an information map, by the map's URL.
 */
public class UrlDataPatternsDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _url;
	/**
	 * Raw list, so its element type is not checked.
	 */
	private List _dataPatterns = new ArrayList();
	private List<SubjectDO> _subjects = new ArrayList<SubjectDO>();

	public UrlDataPatternsDO(String url) {
		_url = url;
	}

	public String getUrl() { return _url; }

	public List getDataPatterns() { return _dataPatterns; }
	public void setDataPatterns(List dataPatterns) { _dataPatterns = dataPatterns; }

	public List<SubjectDO> getSubjects() { return _subjects; }
	public void setSubjects(List<SubjectDO> subjects) { _subjects = subjects; }
}
