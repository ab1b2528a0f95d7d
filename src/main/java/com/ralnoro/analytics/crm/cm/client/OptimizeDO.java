/*
 * Holds one optimization's settings (optimized count, product, up to five score references,
 * outbound and inbound team, channel and unit usage) together with its results and per-cell
 * scores. The optimized member table is not kept in a field of its own: setOptimizedMemberTableDO
 * appends a new cell wrapping the table to the result's cell list, creating the result and list
 * when absent, and getOptimizedMemberTableDO reads the first cell back, returning null when there
 * is none or it is not a MemberTableDO. The two static name lists extend whatever BaseDO returns
 * for its persistence and concise-copy hooks.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizeDO extends BaseDO {
	private static final long serialVersionUID = 2L;

	/**
	 * Starts at -1. setOptimizedMemberTableDO copies the current value into each cell it creates,
	 * so the count must be set before the table is added.
	 */
	private long _optimizedCount = -1;
	private String _product = "";
	private VarRefDO _score1;
	private VarRefDO _score2;
	private VarRefDO _score3;
	private VarRefDO _score4;
	private VarRefDO _score5;
	private String _outboundTeam = "";
	private double _outboundUnitUsage = -1;
	private String _inboundChannel = "";
	private String _inboundTeam = "";
	private double _inboundUnitUsage = -1;

	private String _optimizedMemberTable = null;
	private MemberTableDO _optimizedMemberTableDO = null;

	private List _scores = new ArrayList();
	private OptimizationResultDO _optimizedResults;

	/**
	 * Null until first read; getCellScores creates an empty map then, so callers of the getter get
	 * a map even after setCellScores(null).
	 */
	private Map _cellScores = null;

	/**
	 * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsToNotPersist()
	 */
	@Override
	public List<String> getFieldsToNotPersist() {
		// The names are appended in place, so the superclass must return a modifiable list.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	/**
	 * Property names without the underscore prefix; both member-table properties are left out of
	 * persistence, since the DO form is rebuilt from the results.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(
			"optimizedMemberTable",
			"optimizedMemberTableDO");

	/**
	 * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsInConciseDO()
	 */
	@Override
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	/**
	 * optimizedMemberTableDO is listed here although it is not persisted, so it appears in concise
	 * copies only.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList(
			"optimizedCount",
			"product",
			"score1",
			"score2",
			"score3",
			"score4",
			"score5",
			"outboundTeam",
			"outboundUnitUsage",
			"inboundChannel",
			"inboundTeam",
			"inboundUnitUsage",
			"optimizedMemberTableDO");

	/**
	 * @return Returns the optimizedCount.
	 */
	public long getOptimizedCount() {
		return _optimizedCount;
	}

	/**
	 * @param optimizedCount
	 *            The optimizedCount to set.
	 */
	public void setOptimizedCount(long optimizedCount) {
		this._optimizedCount = optimizedCount;
	}

	public String getProduct() {
		return _product;
	}

	public void setProduct(String product) {
		this._product = product;
	}

	public VarRefDO getScore1() {
		return _score1;
	}

	public void setScore1(VarRefDO score1) {
		this._score1 = score1;
	}

	public VarRefDO getScore2() {
		return _score2;
	}

	public void setScore2(VarRefDO score2) {
		this._score2 = score2;
	}

	/**
	 * @return Returns the score3.
	 */
	public VarRefDO getScore3() {
		return _score3;
	}

	/**
	 * @param score3
	 *            The score3 to set.
	 */
	public void setScore3(VarRefDO score3) {
		this._score3 = score3;
	}

	/**
	 * @return Returns the score4.
	 */
	public VarRefDO getScore4() {
		return _score4;
	}

	/**
	 * @param score4
	 *            The score4 to set.
	 */
	public void setScore4(VarRefDO score4) {
		this._score4 = score4;
	}

	/**
	 * @return Returns the score5.
	 */
	public VarRefDO getScore5() {
		return _score5;
	}

	/**
	 * @param score5
	 *            The score5 to set.
	 */
	public void setScore5(VarRefDO score5) {
		this._score5 = score5;
	}

	public String getOutboundTeam() {
		return _outboundTeam;
	}

	public void setOutboundTeam(String outboundTeam) {
		this._outboundTeam = outboundTeam;
	}

	public double getOutboundUnitUsage() {
		return _outboundUnitUsage;
	}

	public void setOutboundUnitUsage(double outboundUnitUsage) {
		// The check gets the new value and the still-unchanged old one, so it has to run before
		// the assignment below.
		checkFieldPublish("change publish state",
			outboundUnitUsage,
			this._outboundUnitUsage);
		this._outboundUnitUsage = outboundUnitUsage;
	}

	public String getInboundChannel() {
		return _inboundChannel;
	}

	public void setInboundChannel(String inboundChannel) {
		this._inboundChannel = inboundChannel;
	}

	public String getInboundTeam() {
		return _inboundTeam;
	}

	public void setInboundTeam(String inboundTeam) {
		this._inboundTeam = inboundTeam;
	}

	public double getInboundUnitUsage() {
		return _inboundUnitUsage;
	}

	public void setInboundUnitUsage(double inboundUnitUsage) {
		this._inboundUnitUsage = inboundUnitUsage;
	}

	public boolean hasOptimizedData() {
		if (getOptimizedResults() != null) {
			// Both a null cell list and an empty one count as no optimized data.
			if (getOptimizedResults().getCellList() != null &&
				getOptimizedResults().getCellList().size() >= 1) {
				return true;
			}
		}
		return false;
	}

	public String getOptimizedMemberTable() {
		return _optimizedMemberTable;
	}

	/**
	 * @return Returns the first optimized cell as a member table, or null.
	 */
	public MemberTableDO getOptimizedMemberTableDO() {

		OptimizationResultDO result = getOptimizedResults();
		if (result == null) {
			return null;
		}

		List cells = result.getCellList();
		if (cells == null || cells.size() < 1) {
			return null;
		}

		// Any first cell that is not a MemberTableDO makes the cast fail; the exception is
		// swallowed and null is returned instead.
		MemberTableDO rv = null;
		try {
			rv = (MemberTableDO) cells.get(0);
		} catch (ClassCastException e) {
			// Ignore
		}
		return rv;

	}

	/**
	 * @param optimizedMemberTableDO
	 *            The optimizedMemberTableDO to add as an optimized cell.
	 */
	public void setOptimizedMemberTableDO(MemberTableDO optimizedMemberTableDO) {

		// Each call appends a cell and never replaces one: adding table A then B leaves two cells,
		// and the getter keeps returning the first.
		OptimizationResultDO result = getOptimizedResults();
		if (result == null) {
			result = new OptimizationResultDO();
			setOptimizedResults(result);
		}

		List cells = result.getCellList();
		if (cells == null) {
			cells = new ArrayList();
			result.setCellList(cells);
		}

		// The cell captures getOptimizedCount() as it is now; a later setOptimizedCount does not
		// change cells already added.
		cells.add(new OptimizedCellDO(null,
				null,
				null,
				optimizedMemberTableDO,
				new Long(getOptimizedCount())));
	}

	public OptimizationResultDO getOptimizedResults() {
		return _optimizedResults;
	}

	public void setOptimizedResults(OptimizationResultDO optimizedResults) {
		this._optimizedResults = optimizedResults;
	}

	public List getScores() {
		return _scores;
	}

	public void setScores(List scores) {
		this._scores = scores;
	}

	/**
	 * A call with an ArrayList argument binds to this overload; it stores the list exactly as the
	 * List overload does.
	 */
	public void setScores(ArrayList scores) {
		this._scores = scores;
	}

	public Map getCellScores() {
		if (_cellScores == null) {
			_cellScores = new HashMap();
		}
		return _cellScores;
	}

	public void setCellScores(Map cellScores) {
		this._cellScores = cellScores;
	}

}
