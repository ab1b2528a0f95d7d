/*
 * Holds three lists read by position: the class variable index, whether its values are included or
 * excluded, and the list of values for it. toString steps through the index list and expects the
 * other two lists to be non-null and at least as long.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

public class ClassVariableFilterRequest implements Serializable
{
    private static final long serialVersionUID = 1461055334437909898L;
    
	private List<Integer> classVariableIndexes;
	private List<Boolean> includes;
	private List<List<String>> classValues;

	public void setClassVariableIndexes(List<Integer> classVariableIndexes)
	{
		this.classVariableIndexes = classVariableIndexes;
	}
	public List<Integer> getClassVariableIndexes()
	{
		return classVariableIndexes;
	}
	public void setIncludes(List<Boolean> includes)
	{
		this.includes = includes;
	}
	public List<Boolean> getIncludes()
	{
		return includes;
	}
	public void setClassValues(List<List<String>> classValues)
	{
		this.classValues = classValues;
	}
	public List<List<String>> getClassValues()
	{
		return classValues;
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("classWhere [");
		for (int i = 0; i < classVariableIndexes.size(); i++)
		{
			sb.append("classvar=").append(classVariableIndexes.get(i));
			// The Boolean is unboxed here, so each entry must be non-null.
			if (includes.get(i))
			{
				sb.append(" [(INCLUDE) ");
			}
			else
			{
				sb.append(" [(EXCLUDE) ");
			}
			// Example: index 2, include true and values ["X","Y"] give "classvar=2 [(INCLUDE) X Y
			// ] ".
			List<String> values = classValues.get(i);
			for (int j = 0; j < values.size(); j++)
			{
				sb.append(values.get(j)).append(" ");
			}
			sb.append("] ");
		}

		sb.append("]");
		return sb.toString();
	}


}
