/*
 * Names the zero-based column positions of a variable's read details, from NAME_COL at 0 to
 * LONGLABEL_COL at 25. NUM_READ_VAR_COLS, 26, is therefore one past the last index and equals the
 * column count. NUMERIC_COLUMNS picks out the positions that hold numbers.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

public interface VarReadColIdx {

	static final int NUM_READ_VAR_COLS = 26;
	
	/*
	 * column indexes of the variable read details
	 */
	static final int NAME_COL 		= 0;
	static final int KIND_COL 		= 1;
	static final int DATATYPE_COL 	= 2;
	static final int ROLE_COL 		= 3;
	
	static final int GROUP_COL		= 4;
	static final int LENGTH_COL		= 5;
	static final int MLEVEL_COL		= 6;
	static final int DROP_COL		= 7;
	static final int SELECTED_COL	= 8;
	
	static final int FORMAT_COL		= 9;
	static final int CURRENCY_COL		= 10;
	static final int FROMCUR_COL		= 11;
	static final int MATURITY_COL	= 12;
	static final int MUNIT_COL		= 13;
	
	static final int REFNAME1_COL		= 14;
	static final int REFNAME2_COL		= 15;
	static final int SCALE_COL		= 16;
	static final int LABEL_COL	= 17;
	static final int LAGGRID_COL		= 18;
	
	static final int COMPTYPE_COL		= 19;
	static final int ROLLUP_COL		= 20;
	static final int FX_COL		= 21;
	static final int HOLDING_COL	= 22;
	static final int SHORTPOS_COL		= 23;
	static final int OUTVARTYPE_COL		= 24;
	static final int LONGLABEL_COL		= 25;
	
	/**
	 * Holds the length, drop, selected, maturity and scale positions; the other 21 columns are not
	 * in it.
	 */
	Integer[] NUMERIC_COLUMNS = 
		{   LENGTH_COL,  DROP_COL,SELECTED_COL,
			MATURITY_COL, SCALE_COL};
	
}
