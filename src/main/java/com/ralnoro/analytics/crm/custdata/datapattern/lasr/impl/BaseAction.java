package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MASLASRResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.lasr.LASRClientInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A base LASR action.
 *
 */
public abstract class BaseAction implements LASRAction {

	/**
	 * The logger is named after the concrete subclass, so timing lines show which action ran.
	 */
	private final Log log = LoggingService.getInstance().getLog(this.getClass().getName());

	private final LASRContextProvider provider;

	private final String partitionColumn;

	private final String resultInColumn;

	private final boolean acquireCount;

	private final List<String> partitionColumnAsList;

	private final StopWatch sw = new StopWatch();
	/**
	 * A count of -1 means none has been recorded. Status false makes isFailed report failure until
	 * an action sets it to true.
	 */
	private volatile int count = -1;
	private volatile boolean status = false;

	/**
	 * Per-thread nesting depth for timing logs. Actions nested on the same thread are indented
	 * three spaces per level.
	 */
	private final static ThreadLocal<AtomicInteger> localIndent = new ThreadLocal<>();
	
	BaseAction(@NonNull LASRContextProvider provider, @NonNull String partitionColumn, boolean acquireCount,
			String resultInColumn) {
		this.provider = provider;
		this.partitionColumn = partitionColumn;
		this.acquireCount = acquireCount;
		this.resultInColumn = resultInColumn;
		partitionColumnAsList = Collections.singletonList(partitionColumn);
	}

	public LASRContextProvider getProvider() {
		return provider;
	}

	public String getPartitionColumn() {
		return partitionColumn;
	}

	/**
	 * Partition column on the input table as list.
	 * 
	 * @return a single element list holding the partition column
	 */
	protected List<String> getPartitionColumnAsList() {
		return partitionColumnAsList;
	}

	/**
	 * Returns the LASR client
	 * 
	 * @return the LASRClientInterface used by this action.
	 */
	protected LASRClientInterface getLASRClient() {
		return getProvider().getLASRClient();
	}

	@Override
	public boolean needsInformationMap() {
		return false;
	}

	@Override
	public boolean needsPlatformWorkaround() {
		return false;
	}

	/**
	 * Determines if count should be acquired.
	 * 
	 * @return true if count is needed
	 */
	public boolean isAcquireCount() {
		return acquireCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	@Override
	public String getResultBooleanColumn() {
		return resultInColumn;
	}

	/**
	 * Returns the output column
	 * 
	 * @return the column that would contain the value or is the result. Should never
	 *         return a null value.
	 */
	public abstract Set<String> getOutputColumns();

	/**
	 * Returns the result data.
	 */
	@Override
	public MAResultData getResultData() throws ApplicationException {
		return new MASLASRResultData(null, count, status);
	}

	public Log getLog() {
		return log;
	}

	/**
	 * The first call on a thread starts the depth at 0, and each later call adds one. For example,
	 * a compound action and its child get depths 0 and 1.
	 */
	protected void startTiming() {
		sw.start();
		if (null == localIndent.get()) {
			localIndent.set(new AtomicInteger(0));
		} else {
			localIndent.get().incrementAndGet();
		}
	}

	/**
	 * The depth is unwound only when debug logging is on, and the thread entry is removed once it
	 * drops below 0. Depth 1 gives three spaces of indent.
	 */
	protected void stopAndLogTiming() {
		if (getLog().isDebugEnabled()) {
			sw.stop();
			StringBuilder b = new StringBuilder();
			if (null != localIndent.get()) {
				for (int i = 0; i < localIndent.get().get(); i++) {
					b.append("   ");
				}
				if (-1 >= localIndent.get().decrementAndGet()) {
					localIndent.remove();
				}
			}
			b.append(this.getClass().getSimpleName()).append(" took: ").append(sw.toString());
			getLog().debug(b.toString());
		}
	}

	@Override
	public final void run() throws ApplicationException {
		// Data is loaded before the action runs, so a load failure skips runAction and the status
		// log. The finally block logs status even when runAction throws.
		ensureDataLoaded();
		try {
			runAction();
		} finally {
			if (getLog().isDebugEnabled()) {
				getLog().debug("   After action status is: " + (isFailed() ? "FAILED" : "success"));
			}
		}
	}

	/**
	 * Returns the input table. This would be the base table used.
	 * 
	 * @return the table being used.
	 */
	public LASRTableData getInputTable() {
		return getProvider().getLASRTable();
	}

	/**
	 * User runs the the action.
	 * 
	 * @throws ApplicationException thrown if an exception occurs.
	 */
	abstract void runAction() throws ApplicationException;

	@Override
	public void ensureDataLoaded() throws ApplicationException {
		// Temporary tables are not loaded through the dynamic data manager, and a null input table
		// skips loading.
		if (getInputTable() != null && !getInputTable().isTemporaryTable()) {
			getProvider().getDynamicDataManager().loadTables(Collections.singleton(getInputTable().getFullyQualifiedName()));
		}
	}

	@Override
	public boolean isFailed() {
		return !getStatus();
	}
}
