/*
 * Assembles a whole procedure step from statement generators that are built separately. Setters
 * only store references. getCode writes the procedure header, appends each configured part's own
 * code in a fixed order, and closes with "run;". Parts left null are skipped, so any subset may be
 * set. The output order comes from getCode, not from the order of setter calls. An exception from
 * any part's getCode propagates, and no partial text is returned.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.AutoCorrelationCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.CrossCorrelationCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.DecompositionCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.SeasonalCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TrendCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;

public class TimeSeriesCodeGeneratorImpl implements TimeSeriesCodeGenerator {

	/**
	 * Its code is appended directly after the header; no separator is added here.
	 */
	private TimeSeriesOptionsCodeGenerator options=null;
	private String[] byVariableNames=null;
	private AutoCorrelationCodeGenerator autoCorrelationCodeGenerator=null;
	private CrossCorrelationCodeGenerator crossCorrelationCodeGenerator=null;
	private DecompositionCodeGenerator decompositionCodeGenerator=null;
	private SeasonalCodeGenerator seasonalCodeGenerator=null;
	private TrendCodeGenerator trendCodeGenerator=null;
	private VariableCodeGenerator[] variableCodeGenerators=null;
	private VariableCodeGenerator[] crossVariableCodeGenerators=null;
	private IDCodeGenerator idCodeGenerator=null;
	/**
	 * Appended verbatim, so it must carry its own keyword and terminator.
	 */
	private String whereStatement=null;

	public void setOptions(TimeSeriesOptionsCodeGenerator options) throws TimeSeriesException {
		this.options = options;
	}

	public void setBYVariables(String[] variables) throws TimeSeriesException {
		this.byVariableNames = variables;
	}

	public void setCORR(AutoCorrelationCodeGenerator acg) throws TimeSeriesException {
		this.autoCorrelationCodeGenerator = acg;
	}

	public void setCROSSCORR(CrossCorrelationCodeGenerator ccg)	throws TimeSeriesException {
		this.crossCorrelationCodeGenerator = ccg;
	}

	public void setDECOMP(DecompositionCodeGenerator decompositionCodeGenerator) throws TimeSeriesException {
		this.decompositionCodeGenerator = decompositionCodeGenerator;
	}

	public void setSEASON(SeasonalCodeGenerator sg) throws TimeSeriesException {
		this.seasonalCodeGenerator = sg;
	}

	public void setTREND(TrendCodeGenerator tg) throws TimeSeriesException {
		this.trendCodeGenerator = tg;
	}

	public void setVAR(VariableCodeGenerator[] vars) throws TimeSeriesException {
		this.variableCodeGenerators = vars;
	}

	public void setCROSSVAR(VariableCodeGenerator[] vars) throws TimeSeriesException {
		this.crossVariableCodeGenerators = vars;
	}

	public void setID(IDCodeGenerator idcg) throws TimeSeriesException {
		this.idCodeGenerator = idcg;
	}

	/**
	 * Each configured part's getCode is called exactly once per call to this method.
	 */
	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		sb.append("proc TIMESERIES ");
		
		if(this.options!=null){
			String s = this.options.getCode();
			sb.append(s);
		}
		// An empty array is treated like null. Otherwise each name follows " by " with a trailing
		// space, and the line ends with its own ";". Example: names region and store give " by
		// region store ;".
		if(this.byVariableNames!=null && this.byVariableNames.length > 0){
			sb.append(" by ");
			for(int i=0;i<this.byVariableNames.length;i++){
				sb.append(this.byVariableNames[i]).append(" ");
			}
			sb.append(";\n");
		}
		if(this.autoCorrelationCodeGenerator!=null){
			String s = this.autoCorrelationCodeGenerator.getCode();
			sb.append(s);
		}
		if(this.crossCorrelationCodeGenerator!=null){
			String s = this.crossCorrelationCodeGenerator.getCode();
			sb.append(s);
		}
		if(this.decompositionCodeGenerator!=null){
			String s = this.decompositionCodeGenerator.getCode();
			sb.append(s);
		}
		if(this.seasonalCodeGenerator!=null){
			String s = this.seasonalCodeGenerator.getCode();
			sb.append(s);
		}
		if(this.trendCodeGenerator!=null){
			String s = this.trendCodeGenerator.getCode();
			sb.append(s);
		}
		// Each element's code gets its own " VAR " prefix, so two generators produce two separate
		// VAR statements. Elements must be non-null.
		if(this.variableCodeGenerators!=null){
			for(int i=0;i<this.variableCodeGenerators.length;i++){
				String s = this.variableCodeGenerators[i].getCode();
				sb.append(" VAR ").append(s);
			}
		}
		if(this.crossVariableCodeGenerators!=null){
			for(int i=0;i<this.crossVariableCodeGenerators.length;i++){
				String s = this.crossVariableCodeGenerators[i].getCode();
				sb.append(" CROSSVAR ").append(s);
			}
		}
		if(this.idCodeGenerator!=null){
			String s = this.idCodeGenerator.getCode();
			sb.append(s);
		}
		if(this.whereStatement!=null){
			sb.append(this.whereStatement);
		}
		// The step is always closed. With no parts set, the result is "proc TIMESERIES run;" and a
		// newline.
		sb.append("run;\n");
		return sb.toString();
	}

	/**
	 * Only stores the text for getCode; this body does no checking and throws nothing, despite the
	 * declared exception.
	 */
	public void setWHERE(String whereStatement) throws TimeSeriesException {
		this.whereStatement = whereStatement;
	}


	
	
}
