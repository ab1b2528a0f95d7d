/*
 * Holds the settings for one sort of risk factor records as plain int fields: direction, ordering
 * type, variable type, cube, horizon, outvar and statistic. The shorter constructors chain into
 * the seven-argument one and fill the fields they do not take with 0 or -1. toString turns the
 * constant codes back into names for diagnostics.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

/**
 * Input request type for sorting risk factor records for query, info measure, and sensitivity requests.
 */

public class SortRequest implements Serializable {
	private static final long serialVersionUID = -2455479368802795671L;

	/**
	 * The ordering direction for the sort.
	 */
	public static final int DIR_ASCENDING = 0;
	/**
	 * toString prints DIR_ASCENDING (0) as ASCENDING and every other direction value as
	 * DESCENDING.
	 */
	public static final int DIR_DESCENDING = 1;
	
	/**
	 * The ordering type for sort.
	 */
	public static final int TYPE_VALUE = 0;
	/**
	 * toString prints TYPE_VALUE (0) as VALUE and every other type value as ABSOLUTE.
	 */
	public static final int TYPE_ABSOLUTE = 1;
	
	/**
	 * The variable type for the sort
	 */
	public static final int VARTYPE_EXPRESSION = -2;
	public static final int VARTYPE_MTM = -1;
	public static final int VARTYPE_OUTVAR = 0;
	public static final int VARTYPE_INSTVAR = 1;
	public static final int VARTYPE_COMPUTED = 2;
	public static final int VARTYPE_BENCHMARK = 3;
	public static final int VARTYPE_PORTFOLIO = 4;
	public static final int VARTYPE_OUTVAR_USER = 5;

	private int direction;
	private int type;
	private int varType;
	private int cube;
	private int horizon;
	private int outvar;
	private int statistic;
	
	/**
	 * All fields stay 0 here. That gives an ascending VALUE sort on VARTYPE_OUTVAR, with horizon,
	 * outvar and statistic at 0 rather than the -1 the other constructors use.
	 */
	public SortRequest() {
	}

	public SortRequest(int direction, int type, int outvar) {
		// Outvar form: varType and cube are 0, and horizon and statistic are -1. For example,
		// SortRequest(1, 0, 3) prints as direction=DESCENDING type=VALUE varType=OUTVAR (SYSTEM)
		// cube=0 horizon=-1 outvar=3 statistic=-1.
		this(direction, type, 0, 0, -1, outvar, -1);
	}

	public SortRequest(int direction, int type, int horizon, int statistic) {
		// Horizon and statistic form: varType and cube are 0 and outvar is -1.
		this(direction, type, 0, 0, horizon, -1, statistic);
	}

	public SortRequest(int direction, int type, int varType, int cube, int horizon, int outvar, int statistic) {
		this.direction = direction;
		this.type = type;
		this.varType = varType;
		this.cube = cube;
		this.horizon = horizon;
		this.outvar = outvar;
		this.statistic = statistic;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public int getDirection() {
		return direction;
	}

	public void setVarType(int varType) {
		this.varType = varType;
	}
	public int getVarType() {
		return varType;
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	
	public void setCube(int cube) {
		this.cube = cube;
	}
	public int getCube() {
		return cube;
	}
	
	public void setHorizon(int horizon) {
		this.horizon = horizon;
	}
	public int getHorizon() {
		return horizon;
	}
	
	public void setOutvar(int outvar) {
		this.outvar = outvar;
	}
	public int getOutvar() {
		return outvar;
	}

	public void setStatistic(int statistic) {
		this.statistic = statistic;
	}
	public int getStatistic() {
		return statistic;
	}

	@Override
	public String toString() {
		// The plain "OUTVAR" label is kept only when varType falls outside -2 to 5. VARTYPE_OUTVAR
		// (0) is printed as "OUTVAR (SYSTEM)".
		String varTypeStr = "OUTVAR";
		switch (varType) {
		case VARTYPE_EXPRESSION:
			varTypeStr = "EXPRESSION";
			break;
		case VARTYPE_MTM:
			varTypeStr = "MTM";
			break;
		case VARTYPE_OUTVAR:
			varTypeStr = "OUTVAR (SYSTEM)";
			break;
		case VARTYPE_INSTVAR:
			varTypeStr = "INSTVAR";
			break;
		case VARTYPE_COMPUTED:
			varTypeStr = "COMPUTED";
			break;
		case VARTYPE_BENCHMARK:
			varTypeStr = "BENCHMARK";
			break;
		case VARTYPE_PORTFOLIO:
			varTypeStr = "PORTFOLIO";
			break;
		case VARTYPE_OUTVAR_USER:
			varTypeStr = "OUTVAR (USER)";
			break;
		default:
			break;
		}
		
		StringBuffer sb = new StringBuffer();
		String s = (direction == DIR_ASCENDING) ? "ASCENDING":"DESCENDING";
		sb.append("direction=").append(s);
		s = (type == TYPE_VALUE) ? "VALUE":"ABSOLUTE";
		sb.append(" type=").append(s);
		sb.append(" varType=").append(varTypeStr);
		sb.append(" cube=").append(cube);
		sb.append(" horizon=").append(horizon);
		sb.append(" outvar=").append(outvar);
		sb.append(" statistic=").append(statistic);
		return sb.toString();
	}
}
