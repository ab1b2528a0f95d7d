/*
 * Holds one test case of a flow: its name, description, time zone, request, reply and global
 * variable lists, who ran it last and when, and a results object filled by a run. The type
 * returned by the last run, kept in _returnedType, drives the error and standard-reply checks. The
 * run status and executed node path are read through from the results object. Identity rests on
 * the id alone, and toTestCaseVO copies the state into the transfer form, choosing between two
 * test-date fields.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TestCaseDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	final public static String TYPE_REPLY = "reply"; //$NON-NLS-1$
	final public static String TYPE_STANDARD_REPLY = "standardReply"; //$NON-NLS-1$
	final public static String TYPE_ERROR_REPLY = "errorReply"; //$NON-NLS-1$
	final public static String TYPE_ERROR = "error"; //$NON-NLS-1$
	final public static String STATUS_UNKNOWN = "unknown"; //$NON-NLS-1$
	final public static String STATUS_SUCCESS = "success"; //$NON-NLS-1$
	final public static String STATUS_FAILED = "failed"; //$NON-NLS-1$
	final public static String STATUS_STANDARD_REPLY = "standardReply"; //$NON-NLS-1$

	private String _id;
	private String _name = ""; //$NON-NLS-1$
	private String _type = TYPE_REPLY;
	private String _description = ""; //$NON-NLS-1$
	/**
	 * Captured from the JVM default zone when the object is built, so the test case keeps that
	 * zone until setTimeZoneId replaces it.
	 */
	private String _timeZoneId = TimeZone.getDefault().getID();
	private Date _lastRunDate;
	private String _lastRunBy = ""; //$NON-NLS-1$
	/**
	 * Raw list; getRequestVars casts it to IBVariableDO elements without checking, and
	 * toIBVariableVOs casts each element, so only IBVariableDO objects belong here.
	 */
	private List _requestVars = new ArrayList();
	private List _replyVars = new ArrayList();
	private String _returnedType = TYPE_REPLY;
	private String _flowType = "decisionCampaign"; //$NON-NLS-1$
	
	/**
	 * Starts non-null so getLastRunStatus and getExecutedNodePath can delegate straight away; a
	 * new test case reports the results' default status, STATUS_UNKNOWN.
	 */
	private TestCaseResultsDO _results = new TestCaseResultsDO();

	public TestCaseDO() {

	}

	public TestCaseDO(String id) {
		this._id = id;
	}

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	/**
	 * True when the returned type is errorReply or error; with the default TYPE_REPLY it is false.
	 */
	public boolean getErrorOccurred() {
		return (_returnedType.equals(TYPE_ERROR_REPLY) || _returnedType.equals(TYPE_ERROR));
	}

	public String getLastRunBy() {
		return _lastRunBy;
	}

	public void setLastRunBy(String _lastRunBy) {
		this._lastRunBy = _lastRunBy;
	}

	public Date getLastRunDate() {
		return _lastRunDate;
	}

	public void setLastRunDate(Date _lastRunDate) {
		this._lastRunDate = _lastRunDate;
	}

	public String getLastRunStatus() {
		return getResults().getResultsStatus();
	}

	public List getReplyVars() {
		return _replyVars;
	}

	public void setReplyVars(List _replyVars) {
		this._replyVars = _replyVars;
	}

	public List<IBVariableDO> getRequestVars() {
		return (List<IBVariableDO>) _requestVars;
	}

	public void setRequestVars(List _requestVars) {
		this._requestVars = _requestVars;
	}

	/**
	 * STATUS_STANDARD_REPLY and TYPE_STANDARD_REPLY hold the same string, so this matches a
	 * returned type set from either constant.
	 */
	public boolean isStandardReply() {
		return _returnedType.equals(STATUS_STANDARD_REPLY);
	}

	public boolean isErrorReply() {
		return _returnedType.equals(TYPE_ERROR_REPLY);
	}

	public String getType() {
		return _type;
	}

	public void setReturnedType(String type) {
		this._returnedType = type;
	}

	public String getReturnedType() {
		return _returnedType;
	}

	public void setType(String _type) {
		this._type = _type;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Two test cases are equal when their ids are equal, whatever their names, variables or
	 * results. hashCode uses the same id, so both need the id set before a test case goes into a
	 * hashed collection.
	 */
	public boolean equals(Object obj) {
		boolean rval = false;

		if (obj instanceof TestCaseDO) {
			// check if same id
			rval = ((TestCaseDO) obj).getId().equals(getId());
		}

		return rval;
	}
	
	/**
	 * Uses the hashcode of _id.
	 *  
	 * @see java.lang.Object#hashCode()
	 */	
	public int hashCode() {
		return getId().hashCode();
	}
	
	public TestCaseResultsDO getResults() {
		return _results;
	}
	
	public void setResults(TestCaseResultsDO results) {
		_results = results;
	}

	/**
	 * @return the timeZoneId
	 */
	public String getTimeZoneId() {
		return _timeZoneId;
	}

	/**
	 * @param timeZoneId the timeZoneId to set
	 */
	public void setTimeZoneId(String timeZoneId) {
		_timeZoneId = timeZoneId;
	}

	public List<TestCaseNodeResultsDO> getExecutedNodePath() {
		return getResults().getExecutedNodePath();
	}

	public String getFlowType() {
		return _flowType;
	}

	public void setFlowType(String flowType) {
		this._flowType = flowType;
	}

    private java.util.Date _testDate;
    private java.util.List<IBVariableDO> _globalVars;
    private String _identity;

    public java.util.Date getTestDate() {
        return _testDate;
    }

    public void setTestDate(java.util.Date testDate) {
        _testDate = testDate;
    }

    public java.util.List<IBVariableDO> getGlobalVars() {
        return _globalVars;
    }

    public void setGlobalVars(java.util.List<IBVariableDO> globalVars) {
        _globalVars = globalVars;
    }

    public String getIdentity() {
        return _identity;
    }

    /**
     * @param rootFolderPath the root data folder path of the business context (a test case holds
     *        no folder of its own)
     * @return the transfer form: the variable lists are never null, the results are null when the
     *         test case has none, and campaignType holds the flow type
     */
    public TestCaseVO toTestCaseVO(String rootFolderPath) {
        TestCaseVO vo = new TestCaseVO();
        vo.id = _id;
        vo.name = _name;
        vo.type = _type;
        vo.description = _description;
        vo.timeZoneId = _timeZoneId;
        vo.lastRunDate = _lastRunDate;
        vo.lastRunBy = _lastRunBy;
        // The client's wall-clock value wins when it is set. Otherwise _testDate is wrapped in a
        // LocalDateTimeDTO, and with neither set the transfer form has no test date.
        vo.testDate = (_processingTestDate != null) ? _processingTestDate
                : ((_testDate == null) ? null : new LocalDateTimeDTO(_testDate));
        vo.requestVars = toIBVariableVOs(_requestVars);
        vo.replyVars = toIBVariableVOs(_replyVars);
        vo.globalVars = toIBVariableVOs(_globalVars);
        vo.returnedType = _returnedType;
        // Only the results status is carried over; the executed node path, duration and problems
        // of the results are not put in the transfer form.
        if (_results != null) {
            vo.results = new TestCaseResultsVO();
            vo.results.resultsStatus = _results.getResultsStatus();
        }
        vo.campaignType = _flowType;
        return vo;
    }

    /**
     * Builds a new list in the same order as the input, casting each element to IBVariableDO
     * before converting it; a null list gives an empty list.
     */
    private static List<IBVariableVO> toIBVariableVOs(List vars) {
        List<IBVariableVO> vos = new ArrayList<IBVariableVO>();
        if (vars != null) {
            for (Object var : vars) {
                vos.add(((IBVariableDO) var).toIBVariableVO());
            }
        }
        return vos;
    }

    // the test date as the client gave it (its wall-clock time, no time zone), kept beside the test date
    private LocalDateTimeDTO _processingTestDate;

    public void setProcessingTestDate(LocalDateTimeDTO processingTestDate) {
        _processingTestDate = processingTestDate;
    }
}
