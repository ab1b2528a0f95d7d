package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A line item of a limit node: the cell it limits, its priority and value, the count or percent
 * required, and the actual, unique and total counts found. Counts and percents not known yet are
 * -1.
 */
public class LimitNodeLineItemDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _cellId;
	private int _priority;
	private Object _value;
	private long _requiredCount = -1;
	private int _requiredPercent = -1;
	private long _actualCount = -1;
	private int _actualPercent = -1;
	private long _uniqueCount = -1;
	private long _totalCount = -1;

	public String getCellId() { return _cellId; }
	public void setCellId(String cellId) { _cellId = cellId; }

	public int getPriority() { return _priority; }
	public void setPriority(int priority) { _priority = priority; }

	public Object getValue() { return _value; }
	public void setValue(Object value) { _value = value; }

	public long getRequiredCount() { return _requiredCount; }
	public void setRequiredCount(long requiredCount) { _requiredCount = requiredCount; }

	public int getRequiredPercent() { return _requiredPercent; }
	public void setRequiredPercent(int requiredPercent) { _requiredPercent = requiredPercent; }

	public long getActualCount() { return _actualCount; }
	public void setActualCount(long actualCount) { _actualCount = actualCount; }

	public int getActualPercent() { return _actualPercent; }
	public void setActualPercent(int actualPercent) { _actualPercent = actualPercent; }

	public long getUniqueCount() { return _uniqueCount; }
	public void setUniqueCount(long uniqueCount) { _uniqueCount = uniqueCount; }

	public long getTotalCount() { return _totalCount; }
	public void setTotalCount(long totalCount) { _totalCount = totalCount; }
}
