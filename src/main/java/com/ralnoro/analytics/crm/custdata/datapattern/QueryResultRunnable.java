package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * An extension to an AERunnable that has a result.
 *
 */
public interface QueryResultRunnable extends AERunnable {

	/**
	 * Result of the run; BaseAction builds it from the count and status the run recorded.
	 */
	public MAResultData getResultData() throws ApplicationException;

	/**
	 * Returns a flag indicating whether this runnable needs a context with an
	 * Information Map present.
	 * 
	 * @return {@code true} if this runnable needs an Information Map, {@code false}
	 *         otherwise.
	 */
	public boolean needsInformationMap();

	/**
	 * Returns a flag indicating whether any platform specific workarounds should be
	 * set when the runnable is run.
	 * 
	 * @return {@code true} if workarounds should be set
	 */
	public boolean needsPlatformWorkaround();

	/**
	 * Count from the run. BaseAction reports -1 until a count is set.
	 */
	public int getCount();
}
