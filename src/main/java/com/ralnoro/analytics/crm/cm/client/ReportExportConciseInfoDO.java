package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.flow.client.ReportLinkTargetVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Locale;

/**
 * Represents concise info on a report export.
 */
public class ReportExportConciseInfoDO
extends CIConciseInfoDO
{
	private static final long serialVersionUID = 1L;
	/**
	 * Query type and status start at 0, which is QUERYTYPE_DYNAMIC and STATUS_RUNNING in
	 * ReportExportDO.
	 */
	private int _queryType;
	private String _subject;
	private int _status;
	/**
	 * -1 until setCount is called, which keeps an unknown count apart from zero.
	 */
	private long _count = -1;
	private FolderDO _folder;
	private String _resultSet;
	private String _infoMap;

	/**
	 * 	Use the ReportExportDO QUERYTYPE_ values.
	 * @param queryType dynamic, static, test sql
	 */
	public void setQueryType(int queryType) {
		_queryType = queryType;
	}

	/**
	 * get our queryType
	 */
	public int getQueryType() {
		return _queryType;
	}

	/**
	 * Use the ReportExportDO STATUS_ values.
	 * @param status
	 */
	public void setStatus(int status) {
		_status = status;
	}

	/**
	 * Gets the status, one of the ReportExportDO STATUS_ values.
	 */
	public int getStatus() {
		return _status;
	}
	
	/**
	 * Get our folder.
	 */
	public FolderDO getFolder() {
		return _folder;
	}

	/**
	 * Set our folder.
	 * @param folder
	 */
	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

	/**
	 * Sets the massaged subject.
	 * @param subject
	 */
	public void setSubject(String subject) {
		// If massageSubject yields null, a placeholder is stored, so after any call to setSubject
		// getSubject does not return null.
		subject = massageSubject(subject);
		if (null == subject) {
			// placeholder for a missing subject
			subject = "sAsSubjectNotDefined";
		}
		_subject = subject;
	}

	/**
	 * Returns the massaged subject.
	 */
	public String getSubject() {
		return _subject;
	}

	/**
	 * Gets the record count in the resultSet associated w/ this report export.
	 */
	public long getCount() {
		return _count;
	}

	/**
	 * Set the record count.
	 * @param count
	 */
	public void setCount(long count) {
		_count = count;
	}

	/**
	 * Get our resultSet.
	 */
	public String getResultSet() {
		return _resultSet;
	}

	/**
	 * Set our resultset.
	 * @param resultSet
	 */
	public void setResultSet(String resultSet) {
		_resultSet = resultSet;
	}

	/**
	 * Set our infoMap.
	 * @param map
	 */
	public void setInfoMap(String map) {
		_infoMap = map;
	}

	/**
	 * Get our InfoMap.
	 */
	public String getInfoMap() {
		return _infoMap;
	}

	/**
	 * The report export as the target of a report link node: its id, name and folder (with the
	 * path below the given root folder). The locale changes nothing here.
	 */
	public ReportLinkTargetVO toReportLinkTargetVO(String rootFolderPath, Locale locale) {
		ReportLinkTargetVO vo = new ReportLinkTargetVO();
		vo.id = getId();
		vo.name = getName();
		vo.folder = (_folder == null ? null : _folder.toFolderVO(rootFolderPath));
		return vo;
	}
}
