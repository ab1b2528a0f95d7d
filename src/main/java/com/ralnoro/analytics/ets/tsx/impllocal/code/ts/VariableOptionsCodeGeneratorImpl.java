/*
 * Stores per-variable options and renders them as space-separated NAME=value text. getCode returns
 * an empty string when nothing is set, which lets VariableCodeGeneratorImpl omit the slash that
 * introduces options.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;

public class VariableOptionsCodeGeneratorImpl implements VariableOptionsCodeGenerator{
	private IDCodeGenerator.ACCUMULATE  accumulate = null;
	private int[] dif = null;
	private int[] sDif = null;
	private IDCodeGenerator.SETMISSING setMissing = null;
	private VariableOptionsCodeGenerator.TRANSFORM transform = null;
	/**
	 * Holds the Box-Cox parameter read from the enum when BOXCOX is set, and is reset to 0 for any
	 * other transform.
	 */
	private double currBoxCoxValue = 0.0;

	public void setACCUMULATEOption(IDCodeGenerator.ACCUMULATE  accumulate) throws CodeGeneratorException {
		this.accumulate = accumulate;
	}

	public void setDIFOption(int[] DIF) throws CodeGeneratorException {
		this.dif = DIF;
	}

	public void setSDIFOption(int[]  sDif) throws CodeGeneratorException {
		this.sDif = sDif;
	}

	public void setSETMISSINGOption(IDCodeGenerator.SETMISSING setMissing) throws CodeGeneratorException {
		this.setMissing = setMissing;
	}

	public void setTRANSFORMOption(VariableOptionsCodeGenerator.TRANSFORM transform) throws CodeGeneratorException {
		this.transform = transform;
		if (transform == TRANSFORM.BOXCOX) {
			currBoxCoxValue = transform.getBoxCoxValue();
		} else {
			currBoxCoxValue =0;
		}
	}

	/**
	 * Builds a parenthesised list of order ones: order 3 gives "(1,1,1)", order 1 gives "(1)" and
	 * 0 gives an empty string. A negative order also yields "(1)" because the loop does not run.
	 */
	private String getDifStmt(int order) {
		if (order == 0) { return "";}

	    StringBuilder sb = new StringBuilder("(");
	    sb.append("1");

	    for (int i = 2; i <= order ; ++i) {
	    	sb.append(",1");
	    }
	    sb.append(")");

	    return sb.toString();
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();

		if (accumulate != null) {
			sb.append("ACCUMULATE= ").append(accumulate).append(" ");
		}

		// Only the first array element is used, and a null or empty array or a zero first entry
		// leaves DIF out.
		if (dif != null && dif.length > 0 && dif[0] != 0) {
			sb.append("DIF=");
			sb.append(getDifStmt(dif[0])).append(" ");
		}

		if (sDif != null && sDif.length > 0 && sDif[0] != 0) {
			sb.append("SDIF=");
			sb.append(getDifStmt(sDif[0])).append(" ");
		}

		if (setMissing != null) {
			sb.append("SETMISSING= ").append(setMissing).append(" ");
		}

		if (transform != null) {
			sb.append("TRANSFORM=");
			if (transform == TRANSFORM.BOXCOX) {
				// The double is written with Java's default formatting, so a value of 0.5 gives
				// "TRANSFORM=BOXCOX(0.5)  " with two trailing spaces, and 1 is written as 1.0.
				sb.append("BOXCOX(").append(currBoxCoxValue).append(") ").append(" ");
			} else {
				sb.append(transform.toString()).append(" ");
			}
		}

		return sb.toString();
	}
}
