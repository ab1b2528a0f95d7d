package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasFolder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a SAS Report Export Object.
 */
public class ReportExportDO
extends LockableDO
implements HasFolder {
	private static final long serialVersionUID = 1L;

	/**
	 * Status runs 0 to 2. A new export has status 0 (running) until set, and setStatus does not
	 * range-check.
	 */
	public final static int STATUS_RUNNING = 0;
	public final static int STATUS_ERROR  = 1;
	public final static int STATUS_DONE = 2;
	
	public final static int QUERYTYPE_DYNAMIC = 0;
	public final static int QUERYTYPE_STATIC = 1;
	public final static int QUERYTYPE_TEST_SQL = 2;
	
	private Date _dateModified;
	/**
	 * Starts as an empty string, not null.
	 */
	private String _whoModified = "";
	private int _queryType;
	private String _query;
	
	private String _infoMap;
	/**
	 * -1 until setCount is called.
	 */
	private long _count = -1;
	private String _resultSet;
	private String _subject;

	private int _status;
	private String _creationContext;

	/**
	 * Listed in fieldsToNotPersist, yet still in fieldsInConciseDO.
	 */
	private FolderDO _folder;   // from interface HasFolder

	ProblemReport _problems;

	// begin transient section
	@SuppressWarnings("hiding")
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[]{
		"folder"
	});


	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	@SuppressWarnings("hiding")
	private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{
		"dateModified", "whoModified", "queryType", "subject", "status", "folder", "count", "resultSet", "infoMap"
	});

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	public ReportExportDO(String id) {
		setId(id);
	}

	public ReportExportDO() {
	}

	public String getQuery() {
		return _query;
	}

	public void setQuery(String query) {
		_query = query;
	}

	/**
	 * get our infoMap
	 */
	public String getInfoMap() {
		return _infoMap;
	}

	/**
	 * Set our infoMap
	 * @param infoMap
	 */
	public void setInfoMap(String infoMap) {
		_infoMap = infoMap;
	}

	/**
	 * Get  the resultSet server/lib.
	 */
	public String getResultSet() {
		return _resultSet;
	}
	
	/**
	 * Set our resultSet server/lib.
	 * @param resultSet
	 */
	public void setResultSet(String resultSet) {
		_resultSet = resultSet;
	}

	public String getSubject() {
		return _subject;
	}

	public void setSubject(String subject) {
		_subject = subject;
	}

	public String getCreationContext() {
		return _creationContext;
	}
	
	public void setCreationContext(String creationContext) {
		_creationContext = creationContext;
	}

	@Override
	public String toString() {
		return getName();
	}

	public Date getDateModified() {
		return _dateModified;
	}

	public void setDateModified(Date modDate) {
		_dateModified = modDate;
	}

	public String getWhoModified() {
		return _whoModified;
	}

	public void setWhoModified(String whoModified) {
		_whoModified = whoModified;
	}
	
	public int getQueryType() {
		return _queryType;
	}

	public void setQueryType(int queryType) {
		_queryType = queryType;
	}

	public long getCount() {
		return _count;
	}

	public void setCount(long count) {
		_count = count;
	}

	public int getStatus() {
		return _status;
	}
	
	/**
	 * Use the ReportExportDO STATUS_xxx enums, 0,1,2.
	 * Running, Error, Done.
	 * @param status
	 */
	public void setStatus(int status) {
		_status = status;
	}

	public FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(FolderDO folder) {
		_folder = folder;
	}

	/**
	 * Sets the problems associated with a report export.
	 * @param pr
	 */
	public void setProblems(ProblemReport pr) {
		_problems = pr;
	}
	
	/**
	 * The problems associated with a report.
	 */
	public ProblemReport getProblems() {
		return _problems;
	}

	/**
	 * Replaces the quoted InfoMap reference in the query with the given URL, stripped of its sbip:// server part.
	 * @param newFullURL the new reference to the InfoMap in the query.
	 */
	public void replaceImapInQuery(String newFullURL) {
		// A no-op unless the info map, the URL and the query are all non-null. Only whether
		// _infoMap is present matters here, not its value.
		if (null != _infoMap
				&&  null != newFullURL
				&&  null != _query) {
			String server = findServerInQuery();
			if (null != server) {
				_query = _query.replace(server, "\"" + stripServerFromURL(newFullURL) + "\"");
			}
		}
	}

	/**
	 * Removes the sbip:// + machineName portion from the url and returns it.
	 * If the [machine] portion of the url is not provided or not properly prefixed it is returned as is.
	 * @param url
	 * @return the url without a leading sbip://myMachineName portion, if expected format was found. Otherwise the exact same url is returned.
	 * <br/>If url is null, then url is returned.
	 * <br/>If server name not specified, then url is returned.
	 */
	private static String stripServerFromURL(String url) {
		String w = null;
		if (null == url) {
			w = url;
		}
		else if (url.toLowerCase().startsWith("sbip://")) {
			final int serverSlash = url.indexOf('/', "sbip://".length());
			if (serverSlash > -1) {
				w = url.substring(serverSlash);
			}
			else {
				w = url;  //no slash after the server
			}
		}
		else {
			w = url;  //no sbip:// prefix
		}

		return w;
	}

	private String findServerInQuery() {
		if (null == _query) {
			return null;
		}
		// finds the first quoted "(InformationMap)" or "(BriefInformationMap)" reference in the query.
		Pattern p = Pattern.compile("\"[^\"]+\\((Brief)?InformationMap\\)\"");
		Matcher m = p.matcher(_query);
		if (m.find()) {
			// The returned text includes both surrounding quotes and the suffix in parentheses.
			return m.group();
		}
		return null;
	}
}
