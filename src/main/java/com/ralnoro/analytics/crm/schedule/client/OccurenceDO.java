/*
 * Holds one occurrence of a scheduled job: its sequence number, start and export dates, status,
 * count and two flags, together with execution-record fields such as user, client type and
 * duration. The execution-named accessors are aliases: the execution date is the export date,
 * executable is exportable, and executed is exported. The setters of the core fields pass the old
 * and new value to checkFieldPublish before assigning. The execution-record setters and
 * setExportable assign directly. equals, hashCode and toString use only the seven core fields.
 */
package com.ralnoro.analytics.crm.schedule.client;

import java.util.Calendar;
import java.util.Date;

public class OccurenceDO extends com.ralnoro.analytics.crm.client.BaseDO {
	private static final long serialVersionUID = 1L;

	private int _sequenceNumber;
	private Date _startDate;
	private Date _exportDate;
	private String _statusId;
	/**
	 * -1 is the default when no count is given.
	 */
	private Long _count = new Long(-1);
	private boolean _exportable = false;
	private boolean _exported = false;

	public OccurenceDO() {
		// The status is set through the setter, so it passes through checkFieldPublish like any
		// later change.
		this.setStatusId("__5");
	}

	/**
	 * The execution date is stored in the export-date field. The start date stays null, so
	 * getEndDate fails on such an object until a start date is set.
	 */
	public OccurenceDO(int sequenceNo, Date executionDate, String statusId) {
		_sequenceNumber = sequenceNo;
		_exportDate = executionDate;
		_statusId = statusId;
	}

	/**
	 * An execution record: the occurrence number, when it started, its status, who ran it and from
	 * which client, the execution number, the subject and the occurrence's surrogate key.
	 */
	public OccurenceDO(int sequenceNo, Date startDate, String statusId, String userName, int clientType,
			int executionNumber, String subject, Long surrogateKeyNbr) {
		// The fields are assigned directly, without checkFieldPublish. The export date stays null
		// and the count keeps its default of -1.
		_sequenceNumber = sequenceNo;
		_startDate = startDate;
		_statusId = statusId;
		_userName = userName;
		_clientType = clientType;
		_executionNumber = executionNumber;
		_subject = subject;
		_surrogateKeyNbr = surrogateKeyNbr;
	}

	/**
	 * The Date and Long references are shared rather than copied, so mutating a Date through one
	 * object is seen by the other.
	 */
	public OccurenceDO(OccurenceDO other) {
		_sequenceNumber = other._sequenceNumber;
		_startDate = other._startDate;
		_exportDate = other._exportDate;
		_statusId = other._statusId;
		_count = other._count;
		_exportable = other._exportable;
		_exported = other._exported;
		_userName = other._userName;
		_clientType = other._clientType;
		_executionNumber = other._executionNumber;
		_subject = other._subject;
		_surrogateKeyNbr = other._surrogateKeyNbr;
		_executionTime = other._executionTime;
	}

	public int getSequenceNumber() {
		return _sequenceNumber;
	}

	public void setSequenceNumber(int iVal) {
		// The check runs before the assignment, so if it throws the field keeps its old value.
		checkFieldPublish("change publish state", _sequenceNumber, iVal);
		_sequenceNumber = iVal;
	}

	public void setSequenceNumber(Integer integerVal) {
		// A null Integer throws NullPointerException when it is unboxed.
		this.setSequenceNumber(integerVal.intValue());
	}

	public Date getStartDate() {
		return _startDate;
	}

	public void setStartDate(Date date) {
		checkFieldPublish("change publish state", _startDate, date);
		_startDate = date;
	}

	public Date getEndDate() {
		// The result is 24 hours after the start, for example 10:00 on one day to 10:00 on the
		// next. A null start date makes Calendar.setTime throw.
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.getStartDate());
		cal.add(Calendar.HOUR, 24);
		return cal.getTime();
	}

	public Date getExportDate() {
		return _exportDate;
	}

	public void setExportDate(Date date) {
		checkFieldPublish("change publish state", _exportDate, date);
		_exportDate = date;
	}

	public Date getExecutionDate() {
		return this.getExportDate();
	}

	public void setExecutionDate(Date date) {
		// This delegates to setExportDate, so the publish check applies here too.
		this.setExportDate(date);
	}

	public String getStatusId() {
		return _statusId;
	}

	public void setStatusId(String statusId) {
		checkFieldPublish("change publish state", _statusId, statusId);
		_statusId = statusId;
	}

	public Long getCount() {
		return _count;
	}

	public void setCount(Long count) {
		checkFieldPublish("change publish state", _count, count);
		_count = count;
	}

	public void setExportable(boolean export) {
		// Unlike setExported, this setter does not call checkFieldPublish.
		_exportable = export;
	}

	public void setExecutable(boolean export) {
		this.setExportable(export);
	}

	public void setExecutable(Boolean export) {
		// Auto-unboxing makes a null Boolean throw NullPointerException.
		this.setExportable(export);
	}

	public boolean isExportable() {
		return _exportable;
	}

	public boolean isExecutable() {
		return this.isExportable();
	}

	public boolean getExportable() {
		return _exportable;
	}

	public boolean getExecutable() {
		return this.getExportable();
	}

	public void setExecuted(boolean export) {
		this.setExported(export);
	}

	public void setExecuted(Boolean export) {
		// A null Boolean throws NullPointerException when it is unboxed.
		this.setExported(export.booleanValue());
	}

	public boolean isExecuted() {
		return this.isExported();
	}

	public boolean getExecuted() {
		return this.getExported();
	}

	public void setExported(boolean export) {
		checkFieldPublish("change publish state", _exported, export);
		_exported = export;
	}

	public void setExported(Boolean export) {
		this.setExported(export.booleanValue());
	}

	public boolean isExported() {
		return _exported;
	}

	public boolean getExported() {
		return _exported;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (other instanceof OccurenceDO) {
			OccurenceDO that = (OccurenceDO) other;
			// The same seven fields are compared as hashCode hashes, so equal objects get equal
			// hashes. The execution-record fields are ignored.
			return ((this._sequenceNumber == that._sequenceNumber)
					&& bothNullOrEqual(this._startDate, that._startDate)
					&& bothNullOrEqual(this._exportDate, that._exportDate)
					&& bothNullOrEqual(this._statusId, that._statusId)
					&& bothNullOrEqual(this._count, that._count)
					&& (this._exportable == that._exportable)
					&& (this._exported == that._exported));
		} else {
			return false;
		}
	}

	private boolean bothNullOrEqual(Object v1, Object v2) {
		// Two nulls count as equal, and one null against a value counts as unequal.
		return (v1 == v2) || ((v1 != null) && (v2 != null) && v1.equals(v2));
	}

	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash. A null field adds 0, a true
		// flag adds 1 and a false flag adds 0, and int overflow wraps silently.
		int result = _sequenceNumber;
		result = 31 * result + (_startDate == null ? 0 : _startDate.hashCode());
		result = 31 * result + (_exportDate == null ? 0 : _exportDate.hashCode());
		result = 31 * result + (_statusId == null ? 0 : _statusId.hashCode());
		result = 31 * result + (_count == null ? 0 : _count.hashCode());
		result = 31 * result + (_exportable ? 1 : 0);
		result = 31 * result + (_exported ? 1 : 0);
		return result;
	}

	public String toString() {
		// Only the core fields are printed; the execution-record fields are left out.
		StringBuffer stb = new StringBuffer();
		stb.append("SequenceNumber:").append(_sequenceNumber);
		stb.append(", StartDate:").append(_startDate);
		stb.append(", ExportDate:").append(_exportDate);
		stb.append(", StatusID:").append(_statusId);
		stb.append(", Count:").append(_count);
		stb.append(", Exportable:").append(_exportable);
		stb.append(", Exported:").append(_exported);
		return stb.toString();
	}

	// the execution record's own fields
	private String _userName;
	/**
	 * Unlike the core fields, the execution-record fields below have setters that assign without
	 * checkFieldPublish.
	 */
	private int _clientType;
	private int _executionNumber;
	private String _subject;
	private Long _surrogateKeyNbr;
	private Long _executionTime;

	public String getUserName() { return _userName; }
	public void setUserName(String userName) { _userName = userName; }

	public int getClientType() { return _clientType; }
	public void setClientType(int clientType) { _clientType = clientType; }

	public int getExecutionNumber() { return _executionNumber; }
	public void setExecutionNumber(int executionNumber) { _executionNumber = executionNumber; }

	public String getSubject() { return _subject; }
	public void setSubject(String subject) { _subject = subject; }

	public Long getSurrogateKeyNbr() { return _surrogateKeyNbr; }
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) { _surrogateKeyNbr = surrogateKeyNbr; }

	/** How long the execution took, in milliseconds. */
	public Long getExecutionTime() { return _executionTime; }
	public void setExecutionTime(Long executionTime) { _executionTime = executionTime; }
	/**
	 * The primitive value is boxed, so the stored time is never null after this overload.
	 */
	public void setExecutionTime(long executionTime) { _executionTime = Long.valueOf(executionTime); }
}
