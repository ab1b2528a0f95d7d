/*
 * Builds a SEASON statement from an optional statistic list and an optional TRANSPOSE flag.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.SeasonalCodeGenerator;

public class SeasonalCodeGeneratorImpl implements SeasonalCodeGenerator {

	private STATISTIC[] statistics=null;
	private Boolean transpose=null;
	
	public void setSTATISTICS(STATISTIC[] statistics)
			throws CodeGeneratorException {
		this.statistics = statistics;
	}

	public void setTRANSPOSEOPTION(boolean transpose)
			throws CodeGeneratorException {
		this.transpose = transpose;
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		// Whichever part comes first writes the SEASON keyword, so it appears only once. With
		// neither part set, the result is just ";" and a newline.
		if(statistics!=null){
			sb.append("SEASON ");
			for(int i=0;i<statistics.length;i++){
				sb.append(statistics[i]).append(" ");
			}
		}
		if(transpose!=null){
			if(statistics==null){
				sb.append("SEASON ");
			}
			sb.append("/ TRANSPOSE=");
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
