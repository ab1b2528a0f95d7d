/*
 * Receives a job's outcome, a value or an exception, plus its identifiers.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

public interface AsyncResultHandler<T> {

	void setValue(T value);
	void setException(Exception ex);
	
	String getUniqueId();
	String getProxyName();
		
}
