/*
 * Serializable value naming which statistic to compute, for which variable, and under what result
 * name. Two requests compare equal by value on all three fields. The setters hold no checks, so
 * any field may be null.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

public class StatisticRequest implements Serializable
{
	/**
	 * Because equals and hashCode read these mutable fields, changing one after the request is
	 * stored in a hash-based collection leaves it in the wrong bucket.
	 */
	private Statistic _statistic;
	private String _variableName;
	private String _resultName;
	
	public StatisticRequest()
	{
		
	}
	
	/**
	 * Goes through the setters rather than the fields, so a subclass overriding a setter sees
	 * these values too.
	 */
	public StatisticRequest(Statistic statistic, String variableName, String resultName)
	{
		this();
		
		setStatistic(statistic);
		setVariableName(variableName);
		setResultName(resultName);
	}
	
	public Statistic getStatistic()
	{
		return _statistic;
	}
	
	public void setStatistic(Statistic statistic)
	{
		_statistic = statistic;
	}
	
	public String getVariableName()
	{
		return _variableName;
	}
	
	public void setVariableName(String variableName)
	{
		_variableName = variableName;
	}
	
	public String getResultName()
	{
		return _resultName;
	}
	
	public void setResultName(String resultName)
	{
		_resultName = resultName;
	}

	/**
	 * A field that is null on this object matches only a null field in the other, so reversing the
	 * operands gives the same answer.
	 */
	public boolean equals(Object o)
	{
		// instanceof is false for null, so equals(null) returns false, while a subclass instance
		// can still compare equal.
		if (!(o instanceof StatisticRequest))
			return false;
		
		StatisticRequest request = (StatisticRequest) o;
		
		Statistic statistic = getStatistic();
		if ( statistic == null ? request.getStatistic() != null : !statistic.equals(request.getStatistic()) )
			return false;
		
		String name = getVariableName();
		if (name == null ? request.getVariableName() != null : !name.equals(request.getVariableName()))
			return false;
		
		name = getResultName();
		if (name == null ? request.getResultName() != null : !name.equals(request.getResultName()))
			return false;
				
		return true;
	}

	/**
	 * Built from the same three fields that equals compares.
	 */
	public int hashCode()
	{
		// A null field adds 0, so two all-null requests both hash to 0 and are equal; with only
		// resultName set, h stays 0 and the result is just that String's hash.
		int h = (getStatistic() != null) ? getStatistic().hashCode() : 0;
		h = 31 * h + ((getVariableName() != null) ? getVariableName().hashCode() : 0);
		return 31 * h + ((getResultName() != null) ? getResultName().hashCode() : 0);
	}
}
