/*
 * Callback for result set events; notify may throw ExecutionException back to whoever delivers the
 * event.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.execution2.ExecutionException;

import java.util.EventListener;

@SASScope
public interface ResultSetListener extends EventListener
{
	public void notify(ResultSetEvent evt) throws ExecutionException;
}
