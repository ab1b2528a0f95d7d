/*
 * Builds the option text that follows the PROC CLUSTER keyword from values stored by its setters,
 * which only record them. getCode writes the options in a fixed order (data=, outtree=, method=,
 * noprint, print=, plots=) and ends with ";\n", so the result closes the PROC statement itself.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.cluster;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator;

public class ClusterOptionsCodeGeneratorImpl implements ClusterOptionsCodeGenerator {

	private String DATALibname;
	private String DATADataset;
	private String OUTTREELibname;
	private String OUTTREEDataset;
	/**
	 * WARD is the default, so method= is written unless a caller passes null to setClusterMethod.
	 */
	private ClusterMethod METHOD = ClusterMethod.WARD;
	private boolean NOPRINT = false;
	/**
	 * -1 is the marker for "no print= option"; only exactly -1 is skipped, so 0 or any other
	 * negative value is written out.
	 */
	private int printGenerations = -1;
	private Plot [] PLOTS;
	
	@Override
	public void setData(String libname, String dataset) {
		DATALibname = libname;
		DATADataset = dataset;
	}

	@Override
	public void setClusterMethod(ClusterMethod method) {
		this.METHOD = method;
	}

	public void setNoPrint() {
		this.NOPRINT = true;
	}

	@Override
	public void setOuttree(String libname, String dataset) {
		OUTTREELibname = libname;
		OUTTREEDataset = dataset;
	}

	public void setPrint(int n) {
		this.printGenerations = n;
	}

	@Override
	public void setPlots(Plot [] plots) {
		this.PLOTS = plots;		
	}


	@Override
	public String getCode() throws CodeGeneratorException {
		StringBuilder code = new StringBuilder();
		if(DATADataset != null){
			code.append("data=");
			if(DATALibname != null){
				code.append(DATALibname).append(".");
			}
			// The library qualifier is added only when one was set, so setData(null, "d") yields
			// "data=d " and setData("l", "d") yields "data=l.d ".
			code.append(DATADataset).append(" ");
		}
		
		if(OUTTREEDataset != null){
			code.append("outtree=");
			if(OUTTREELibname != null){
				code.append(OUTTREELibname).append(".");
			}
			code.append(OUTTREEDataset).append(" ");			
		}
		
		if(METHOD != null){
			// No space follows the method value, so each later option brings its own leading
			// space, e.g. "data=l.d method=X noprint print=3".
			code.append("method=").append(METHOD);
		}
		
		if(NOPRINT){
			code.append(" ").append("noprint");
		}
				
		if(printGenerations != -1){
			code.append(" ").append("print=").append(printGenerations);
		}
		
		if(PLOTS != null && PLOTS.length > 0){
			code.append(" ").append("plots=(");
			for(Plot plot : PLOTS){
				// Each plot is followed by a space, so the list closes as "plots=(A B )".
				code.append(plot).append(" ");
			}
			code.append(")");
		}
		
		code.append(";\n");
		return code.toString();
	}

	
}
