/*
 * Builds a CORR statement from cross-correlation settings the same way as the autocorrelation
 * builder, but with no NPARMS option. Setters record values, and getCode prints the set values in
 * a fixed order.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.CrossCorrelationCodeGenerator;

public class CrossCorrelationCodeGeneratorImpl implements CrossCorrelationCodeGenerator {
	
	private STATISTIC[] statistics=null;
	private Integer nlag=null;
	private int[] lags=null;
	private Boolean transpose=null;
	

	public void setStatistic(STATISTIC[] statistics) {
		this.statistics = statistics;
	}
	public void setNLAGOption(int nlag) {
		this.nlag = nlag;
	}
	public void setLAGSOption(int[] lags) {
		this.lags = lags;
	}
	public void setTRANSPOSEOption(boolean transpose) {
		this.transpose = transpose;
	}
	/**
	 * Statistics must be set before this runs. An empty lags array still prints "LAGS=() ". For
	 * example, nlag 3 and lags {1,4} give "/NLAG=3 LAGS=(1,4) ".
	 */
	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		sb.append("CORR ");
		for(int i=0;i<statistics.length;i++){
			sb.append(statistics[i]).append(" ");
		}
		if(nlag!=null || lags!=null || transpose!=null){
			sb.append("/");
		}
		if(nlag!=null){
			sb.append("NLAG=").append(nlag).append(" ");
		}
		if(lags!=null){
			sb.append("LAGS=(");
			for(int i=0;i<lags.length;i++){
				if(i>0){
					sb.append(",");
				}
				sb.append(lags[i]);
			}
			sb.append(") ");
		}
		// TRANSPOSE is printed whenever it has been set: YES for true, NO for false. When it is
		// unset, nothing is printed.
		if(transpose!=null){
			sb.append("TRANSPOSE=");
			if(transpose){
				sb.append("YES ");
			}else{
				sb.append("NO ");
			}
		}
		sb.append(";\n");
		return sb.toString();
	}
}
