package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * One output cell of a test split (champion/challenger) node as its stored process receives it:
 * name, type, code, size (a count, or a proportion for percent sizing), limit (-1 for none), how
 * the control group is sized (count or percent) and the table that gets the cell's members.
 */
public class ChampionChallengerCellDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _cellName;
	private final String _cellType;
	private final String _cellCode;
	private final Number _size;
	private final long _limit;
	private final int _countOrPercent;
	private final String _maTableName;

	public ChampionChallengerCellDescriptor(String cellName, String cellType, String cellCode, Number size,
			long limit, int countOrPercent, String maTableName) {
		_cellName = cellName;
		_cellType = cellType;
		_cellCode = cellCode;
		_size = size;
		_limit = limit;
		_countOrPercent = countOrPercent;
		_maTableName = maTableName;
	}

	public String getCellName() {
		return _cellName;
	}

	public String getCellType() {
		return _cellType;
	}

	public String getCellCode() {
		return _cellCode;
	}

	public Number getSize() {
		return _size;
	}

	public long getLimit() {
		return _limit;
	}

	public int getCountOrPercent() {
		return _countOrPercent;
	}

	public String getMaTableName() {
		return _maTableName;
	}
}
