package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds which optimize columns are selected, along with the product, team
 * and score column name lists.
 */
public class OptimizeConfigDO extends BaseDO {
	private static final long serialVersionUID = 2L;
	public static final int NAME_COL = 0;
	public static final int CODE_COL = 1;
	public static final int CHANNEL_COL = 2;
	public static final int COUNT_COL = 3;
	public static final int OPT_COUNT_COL = 4;
	public static final int PRODUCT_COL = 5;
	public static final int SCORE1_COL = 6;
	public static final int SCORE2_COL = 7;
	public static final int OUT_TEAM_COL = 8;
	public static final int OUT_UNIT_USAGE_COL = 9;
	public static final int IN_CHANNEL_COL = 10;
	public static final int IN_TEAM_COL = 11;
	public static final int IN_UNIT_USAGE_COL = 12;
	public static final int MIN_BUDGET_COL = 13;
	public static final int MAX_BUDGET_COL = 14;
	public static final int MIN_OFFERS_COL = 15;
	public static final int MAX_OFFERS_COL = 16;
	public static final int OFFER_GROUP_COL = 17;
	public static final int OFFER_SUBGROUP_COL = 18;
	public static final int EXPORT_DATE_COL = 19;
	public static final int UNIT_COST_COL = 20;
	public static final int SCORE3_COL = 21;
	public static final int SCORE4_COL = 22;
	public static final int SCORE5_COL = 23;

	/**
	 * Must stay one past the highest index (SCORE5_COL is 23, so 24). A new column constant needs
	 * this raised, or its index falls outside _optimizeColumns.
	 */
	public static final int NUM_COLS = 24;

	private boolean[] _optimizeColumns = new boolean[NUM_COLS];

	private List _productList = new ArrayList();
	private List _teamList = new ArrayList();
	private List _scoreColumnNames = new ArrayList(5);

	public OptimizeConfigDO() {
		super();

		// Every column starts selected. Only the indexes not forced on in getOptimizeColumns can
		// later become false.
		for (int i = 0; i < _optimizeColumns.length; i++) {
			_optimizeColumns[i] = true;
		}
	}
	
	/**
	 * @return The names of the score columns
	 */
	public List getScoreColumnNames() {
		return _scoreColumnNames;
	}

	/**
	 * @param scoreColumnNames
	 *            The names of the score columns
	 */
	public void setScoreColumnNames(List scoreColumnNames) {
		this._scoreColumnNames = scoreColumnNames;
	}

	// The name/count columns and the budget through unit cost columns are always forced on
	public boolean[] getOptimizeColumns() {
		// Indexes 0 to 4 and 13 to 20 are written back into the stored array on every read. A
		// false set for them through setOptimizeColumns never comes back out.
		int i;
		for (i = NAME_COL; i <= OPT_COUNT_COL; i++) {
			_optimizeColumns[i] = true;
		}

		for (i = MIN_BUDGET_COL; i <= UNIT_COST_COL; i++) {
			_optimizeColumns[i] = true;
		}

		// Callers get a fresh array, so editing the result does not change this object's
		// selection.
		boolean[] rv = new boolean[_optimizeColumns.length];

		for (i = 0; i < rv.length; i++) {
			rv[i] = _optimizeColumns[i];
		}

		return rv;
	}

	public void setOptimizeColumns(boolean[] optimizeColumns) {
		// A shorter array updates only the leading entries and the rest keep their values. For
		// example, length 10 sets 0 to 9 and leaves 10 to 23 as they were. Extra entries in a
		// longer array are ignored.
		int len = Math.min(optimizeColumns.length, _optimizeColumns.length);
		for (int i = 0; i < len; i++) {
			_optimizeColumns[i] = optimizeColumns[i];
		}
	}

	/**
	 * @return Returns the productList.
	 */
	public List getProductList() {
		return _productList;
	}

	/**
	 * @param productList
	 *            The productList to set.
	 */
	public void setProductList(List productList) {
		this._productList = productList;
	}

	/**
	 * @return Returns the teamList.
	 */
	public List getTeamList() {
		return _teamList;
	}

	/**
	 * @param teamList
	 *            The teamList to set.
	 */
	public void setTeamList(List teamList) {
		this._teamList = teamList;
	}
}
