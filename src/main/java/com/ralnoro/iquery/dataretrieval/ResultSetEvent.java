/*
 * Event object that reports what happened to a result set, with CLOSE as the only type, and
 * carries the result set itself; that field is transient, so a deserialized event returns null
 * from getResultSet.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.execution2.ResultSetInterface;

import java.util.EventObject;

@SASScope
public class ResultSetEvent extends EventObject 
{
	private static final long serialVersionUID = 1L;
	
	public enum EventType
	{
		CLOSE;
	}
	private EventType _eventType;
	private transient ResultSetInterface _resultSet;
	
	public ResultSetEvent(Object source, EventType eventType, ResultSetInterface resultSet) 
	{
		super(source);
		
		_eventType = eventType;
		_resultSet = resultSet;
	}
	
	public EventType getEventType() 
	{
		return _eventType;
	}
	
	public ResultSetInterface getResultSet() 
	{
		return _resultSet;
	}
}
