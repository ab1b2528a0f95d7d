/*
 * Collects SSA options through setters and renders them as one statement string ending in a
 * semicolon and newline. Options left unset stay null and are omitted. getCode only reads state,
 * so it can be called repeatedly, and a later setter call overwrites the earlier value.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.SSACodeGenerator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the SSA statement. Groups accumulate across addGROUPOption calls and are never cleared
 * here.
 */
public class SSACodeGeneratorImpl implements SSACodeGenerator {

	private ArrayList<double[]> groups = new ArrayList<double[]>();
	
	/**
	 * These are boxed and stay null until set, so getCode can tell an unset option from a zero or
	 * false one.
	 */
	private Integer length=null;
	private Integer nperiods=null;
	private Double threshold=null;
	private Boolean transpose=null;
	
	public void addGROUPOption(double[] group)throws CodeGeneratorException {
		groups.add(group);
	}

	public void setLENGTHOption(int length) throws CodeGeneratorException {
		this.length = length;		
	}

	public void setNPERIODSOption(int nperiods) throws CodeGeneratorException {
		this.nperiods = nperiods;
	}

	public void setTHRESHOLDPCTOption(double threshold) throws CodeGeneratorException {
		this.threshold = threshold;
	}

	public void setTRANSPOSEOption(boolean transpose) throws CodeGeneratorException {
		this.transpose = transpose;		
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		// The slash is always written, even when no option follows it.
		sb.append("SSA / ");
		// The keyword is written once, before all groups, when at least one group exists; an empty
		// array still yields "()".
		if(groups.size() > 0){
			sb.append("group= ");
		}
		// Each group becomes its own parenthesized list with double formatting, so groups {1,2}
		// and {3} give "(1.0 2.0 )(3.0 )".
		for(Iterator<double[]> iterator=groups.iterator();iterator.hasNext();){
			sb.append("(");
			double[] vals = iterator.next();
			for(int i=0;i<vals.length;i++){
				sb.append(vals[i]).append(" ");
			}
			sb.append(")");
		}
		if(length!=null){
			sb.append("LENGTH=").append(length).append(" ");
		}
		if(nperiods!=null){
			sb.append("NPERIODS=").append(nperiods).append(" ");
		}
		if(threshold!=null){
			sb.append("THRESHOLDPCT=").append(threshold).append(" ");
		}
		if(transpose!=null){
			// Auto-unboxing here relies on the null check above.
			if(transpose){
				sb.append("TRANSPOSE=YES ");
			}else{
				sb.append("TRANSPOSE=NO ");
			}
		}
		// Trailing spaces are kept, so with only length 12 set the result is "SSA / LENGTH=12
		// ;\n".
		sb.append(";\n");
		return sb.toString();
	}
}
