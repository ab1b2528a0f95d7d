/*
 * Holds one immutable, serializable set of migration settings: contact-history and horizon day
 * counts, an agent table and column, a group-specific library, the chosen customer attribute names
 * and an optional input generation date. The shorter constructor forwards to the full one with a
 * null date. A day count equal to NOT_SET (-1) marks that setting as unset, which the matching
 * isUse method reports. The getters hand back the stored values unchanged.
 */
package com.ralnoro.analytics.crm.moma.client;

import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MOMAMigration implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * NOT_SET (-1) means no contact history was given; any other value, including 0 or other
	 * negatives, counts as set.
	 */
	final private int contactHistoryDays;

	final private int horizonDays;

	final private AgentTableDO agentTable;

	final private ColumnConciseDO agentColumn;

	final private LibraryConciseDO groupSpecificLibrary;

	final private List<String> selectedCustomerAttributes;

	/** When MO generated the group's optimization input data (null: not generated). */
	final private Date inputGenerationDate;

	public MOMAMigration(int contactHistoryDays, int horizonDays,
			AgentTableDO agentTable, ColumnConciseDO agentColumn,
			LibraryConciseDO groupSpecificLibrary,
			List<String> selectedCustomerAttributes) {
		// Passes null as the generation date, so getInputGenerationDate returns null for objects
		// built through this constructor.
		this(contactHistoryDays, horizonDays, agentTable, agentColumn, groupSpecificLibrary, selectedCustomerAttributes, null);
	}

	public MOMAMigration(int contactHistoryDays, int horizonDays,
			AgentTableDO agentTable, ColumnConciseDO agentColumn,
			LibraryConciseDO groupSpecificLibrary,
			List<String> selectedCustomerAttributes, Date inputGenerationDate) {
		this.inputGenerationDate = inputGenerationDate;
		this.contactHistoryDays = contactHistoryDays;
		this.horizonDays = horizonDays;
		this.agentTable = agentTable;
		this.agentColumn = agentColumn;
		this.groupSpecificLibrary = groupSpecificLibrary;
		// A null list becomes a new empty ArrayList, so the getter never returns null; a non-null
		// list is kept by reference, so later changes by the caller show through.
		this.selectedCustomerAttributes = nonNullList(selectedCustomerAttributes);
	}

	/**
	 * If <code>TRUE</code> then the property has a valid value otherwise the
	 * property is not set.
	 */
	public boolean isUseContactHistory() {
		return NOT_SET != contactHistoryDays;
	}

	public int getContactHistoryDays() {
		return contactHistoryDays;
	}

	/**
	 * If <code>TRUE</code> then the property has a valid value otherwise the
	 * property is not set.
	 */
	public boolean isUseHorizonDays() {
		// Only an exact -1 counts as unset: horizonDays 0 returns true, while -1 returns false.
		return NOT_SET != horizonDays;
	}

	public int getHorizonDays() {
		return horizonDays;
	}

	public AgentTableDO getAgentTable() {
		return agentTable;
	}

	public ColumnConciseDO getAgentColumn() {
		return agentColumn;
	}

	public LibraryConciseDO getGroupSpecificLibrary() {
		return groupSpecificLibrary;
	}

	public List<String> getSelectedCustomerAttributes() {
		return selectedCustomerAttributes;
	}

	public Date getInputGenerationDate() {
		return inputGenerationDate;
	}

	@NonNull
	private static <T> List<T> nonNullList(List<T> list) {
		if (null == list) {
			return new ArrayList<>();
		}
		return list;
	}

	public static final int NOT_SET = -1;
}
