/*
 * Holds the outcome of a batch of variable adds and changes: how many of each were sent, the names
 * of those that failed, and any RiskException raised. Instances come from one of two constructors
 * and are then read-only, since there are no setters.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

public class ReadVarsResults 
{
	/**
	 * Both failure lists share the same element type; the only gap between them is whether the
	 * name failed as an add or as a change.
	 */
	List<String> _failedAdds = null;
	List<String> _failedMods = null;
	/**
	 * Stays null unless the full constructor is given an exception.
	 */
	RiskException _exception = null;
	int _submittedAddCount = 0;
	int _submittedModCount = 0;
	
	/**
	 * Starts with empty lists, a null exception and zero counts, so the getters never return null
	 * after this constructor.
	 */
	public ReadVarsResults() {
		_failedAdds = new ArrayList();
		_failedMods = new ArrayList();
	}
	   
	/**
	 * Stores the given lists by reference, without copying them, and does not check for null. The
	 * getters then return exactly what was passed, which may be null.
	 */
	public ReadVarsResults(RiskException exception,
			 List<String> failedAdds, List<String> failedMods,
			 int submittedAddCount, int submittedModCount)
	{
		_exception = exception;
		_failedAdds = failedAdds;
		_failedMods = failedMods;
		_submittedAddCount = submittedAddCount;
		_submittedModCount = submittedModCount;
	}
	
	public RiskException getException() {
		return _exception;
	}
	
	/**
	 * A count of names submitted for adding; compare it with getFailedAddNames().size() to find
	 * how many succeeded.
	 */
	public int getSubmittedAddCount() {
		return _submittedAddCount;
	}
	
	public int getSubmittedModCount() {
		return _submittedModCount;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller are seen by every later call.
	 */
	public List<String> getFailedAddNames() {
		return _failedAdds;
	}
	
	public List<String> getFailedModNames() {
		return _failedMods;
	}
}
