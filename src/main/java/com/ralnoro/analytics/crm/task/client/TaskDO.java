/*
 * Holds one task's summary in mutable fields: the constructor fixes only the id, and every other
 * field stays null, or 0 for elapsed time, until its setter is called.
 */
package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Date;

/**
 * Summary data of a task (a task sequence): its name, type, status, priority, start and elapsed
 * time, target, and the problem report or error of a failed run.
 */
public class TaskDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _id;
	private SID _sessionId;
	private String _name;
	private TaskType _type;
	private TaskStatus _status;
	private Integer _priority;
	private Date _start;
	/**
	 * A primitive, so it reads 0 rather than null before it is set; nothing here converts its
	 * unit.
	 */
	private long _elapsedTime;
	private String _targetId;
	private ProblemReport _problemReport;
	private Exception _error;

	/**
	 * The id has no setter, so it keeps this value.
	 */
	public TaskDO(String id) {
		_id = id;
	}

	public String getId() { return _id; }

	public SID getSessionId() { return _sessionId; }
	public void setSessionId(SID sessionId) { _sessionId = sessionId; }

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public TaskType getType() { return _type; }
	public void setType(TaskType type) { _type = type; }

	public TaskStatus getStatus() { return _status; }
	public void setStatus(TaskStatus status) { _status = status; }

	public Integer getPriority() { return _priority; }
	public void setPriority(Integer priority) { _priority = priority; }
	/**
	 * Boxes the int, so getPriority() is non-null afterwards; the Integer overload can still store
	 * null.
	 */
	public void setPriority(int priority) { _priority = Integer.valueOf(priority); }

	public Date getStart() { return _start; }
	/**
	 * Stores this Date instance itself, so later changes to it show through getStart().
	 */
	public void setStart(Date start) { _start = start; }
	/**
	 * Reads the value as milliseconds since the epoch, as java.util.Date does.
	 */
	public void setStart(long start) { _start = new Date(start); }

	public long getElapsedTime() { return _elapsedTime; }
	public void setElapsedTime(long elapsedTime) { _elapsedTime = elapsedTime; }

	public String getTargetId() { return _targetId; }
	public void setTargetId(String targetId) { _targetId = targetId; }

	public ProblemReport getProblemReport() { return _problemReport; }
	public void setProblemReport(ProblemReport problemReport) { _problemReport = problemReport; }

	public Exception getError() { return _error; }
	public void setError(Exception error) { _error = error; }
}
