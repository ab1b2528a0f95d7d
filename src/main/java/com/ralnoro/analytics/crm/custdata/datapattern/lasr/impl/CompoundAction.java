package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.TablesRemoved;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The lasr action that is useful when we need to run a chain of actions.
 *
 */
public class CompoundAction extends BaseAction implements TablesRemoved {

	/**
	 * Actions run in list order. lastAction holds the most recent one started, and result, count
	 * and failure state are all read from it.
	 */
	private final List<LASRAction> actions;
	private final Set<String> removedTables;
	private final AtomicReference<LASRAction> lastAction = new AtomicReference<>(null);

	/**
	 * Constructs the CompoundAction with actions, could be any LASR action, in the
	 * order of execution necessary.
	 * 
	 * @param provider
	 *            the provider containing the LASRTableData
	 * @param actions
	 *            the list of actions to run in order
	 * @param removedTables
	 *            names of the tables removed by this action, may be null
	 */
	CompoundAction(@NonNull LASRContextProvider provider, @NonNull final List<LASRAction> actions, Set<String> removedTables) {
		// No partition column, count or result column of its own.
		super(provider, null, false, null);
		this.actions = actions;
		// A null or empty argument becomes an immutable empty set; otherwise a copy is held, so
		// later changes to the caller's set are not seen.
		if (null != removedTables && !removedTables.isEmpty()) {
			this.removedTables = new HashSet<>(removedTables);
		} else {
			this.removedTables = Collections.emptySet();
		}
	}

	@Override
	public LASRTableData getResultTable() {
		return (null == lastAction.get()) ? null : lastAction.get().getResultTable();
	}

	@Override
	public MAResultData getResultData() throws ApplicationException {
		return (null == lastAction.get()) ? super.getResultData() : lastAction.get().getResultData();
	}

	@Override
	public void runAction() throws ApplicationException {
		startTiming();
		try {
			// Stops at the first failed action, so later actions never run and lastAction points
			// at the failure, making isFailed true.
			for (LASRAction a : actions) {
				lastAction.set(a);
				a.run();
				if (a.isFailed()) {
					break;
				}
			}
		} finally {
			stopAndLogTiming();
		}
	}

	@Override
	public Set<String> getOutputColumns() {
		return Collections.emptySet();
	}

	@Override
	public void logTaskDump(StringBuffer buf, String indentString, Log log, int indentLevel) throws ApplicationException {
		buf.append("LASR Compound Action");
		FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		indentLevel++;
		buf.append("isFailed: ").append(isFailed());

		FlowUtility.logWithIndent(buf, log, indentString, indentLevel);
		int i = 1;
		for (LASRAction a : actions) {
			buf.append("Action ").append(i).append(':');

			FlowUtility.logWithIndent(buf, log, indentString, indentLevel);

			a.logTaskDump(buf, indentString, log, indentLevel + 1);

			i++;
		}
	}

	@Override
	public void ensureDataLoaded() throws ApplicationException {
		// we only need to get the data in there for the first even if there are
		// more, as each action loads its own data when it runs.
		if (!actions.isEmpty()) {
			actions.get(0).ensureDataLoaded();
		}
	}

	@Override
	public int getCount() {
		// -1 before any action has started.
		return (lastAction.get() == null) ? -1 : lastAction.get().getCount();
	}

	@Override
	@NonNull
    public Set<String> getTablesRemoved() {
		return removedTables;
	}

	@Override
	public boolean isFailed() {
		// Reports not failed before any action has started, unlike BaseAction, whose default
		// status counts as failed.
		if (null != lastAction.get()) {
			return lastAction.get().isFailed();
		} else {
			return false;
		}
	}
}
