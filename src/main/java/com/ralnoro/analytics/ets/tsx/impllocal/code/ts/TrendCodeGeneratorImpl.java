/*
 * Builds TREND statement text from the optional statistics, NPERIODS and TRANSPOSE values that the
 * setters store. getCode writes the keyword and statistics, then a slash followed by the options,
 * and always ends with a semicolon and newline.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.TrendCodeGenerator;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;

/**
* Default code generator for the TREND statement
*
*/
public class TrendCodeGeneratorImpl implements TrendCodeGenerator{
	private STATISTIC[] statistics;
	private Integer nperiods;
	private Boolean transpose;

	public void setSTATISTICS(STATISTIC[] statistics) throws CodeGeneratorException {
		this.statistics = statistics;
	}

	public void setNPERIODSOption(int nperiods) throws CodeGeneratorException {
		this.nperiods = new Integer(nperiods);
	}

	public void setTRANSPOSEOPtion(boolean transpose) throws TimeSeriesException {
		this.transpose = new Boolean(transpose);
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder() ;
		if (statistics != null) {
			sb.append("TREND ");
			for (int i =0; i < statistics.length; i++) {
				sb.append(statistics[i]).append(" ");
			}
		}

		// The keyword must come before the slash even without statistics, so statistics null,
		// nperiods 5 and transpose false give "TREND / NPERIODS= 5 TRANSPOSE= NO ;\n".
		if (nperiods != null || transpose != null) {
			if (statistics == null) {
				sb.append("TREND ");
			}
			sb.append("/ " );
		}

		if (nperiods != null) {
			sb.append("NPERIODS= ").append(nperiods.intValue()).append(" ");
		}

		if (transpose != null) {
			sb.append("TRANSPOSE= " );
			if (transpose.booleanValue()) {
				sb.append("YES ");
			} else {
				sb.append("NO ") ;
			}
		}

		// With nothing set, only ";\n" is returned, and an empty statistics array gives "TREND
		// ;\n".
		sb.append(";\n");
		return sb.toString();
	}

}
