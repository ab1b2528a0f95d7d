/*
 * Builds one CORR statement from stored settings: setters only record values, and getCode turns
 * them into text. Boxed fields stay null until their setter runs, and null means the option is
 * left out, so setters may be called in any order or repeated, with the last value kept.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.AutoCorrelationCodeGenerator;

public class AutoCorrelationCodeGeneratorImpl implements AutoCorrelationCodeGenerator {

	private STATISTIC[] statistics=null;
	private Integer nlag=null;
	private int[] lags=null;
	private Integer nparms=null;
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
	public void setNPARMS(int nparms) {
		this.nparms = nparms;
	}
	public void setTRANSPOSEOption(boolean transpose) {
		this.transpose = transpose;
	}
	/**
	 * Statistics must be set before this runs, because the loop reads their length. Example:
	 * statistics A and B, nlag 5 and lags {1,2} give "CORR A B /NLAG=5 LAGS=(1,2) ;" and a
	 * newline.
	 */
	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		sb.append("CORR ");
		for(int i=0;i<statistics.length;i++){
			sb.append(statistics[i]).append(" ");
		}
		// The slash is written once, only when at least one option follows, and without a trailing
		// space.
		if(nlag!=null || lags!=null || nparms!=null || transpose!=null){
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
		if(nparms!=null){
			sb.append("NPARMS=").append(nparms).append(" ");
		}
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
