/*
 * Builds the ID statement that names the time identifier variable, followed by its options.
 * Setters only store values, and null marks an option as unset. getCode prints the name and then
 * each set option as KEY=value. The output order is fixed by getCode and does not depend on the
 * order in which the setters were called.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;

public class IDCodeGeneratorImpl implements IDCodeGenerator {
	/**
	 * Printed unconditionally by getCode, so it should be set before the code is generated.
	 */
	private String idName=null;
	private String interval=null;
	private ACCUMULATE accumulate=null;
	private ALIGN align=null;
	private BOUNDARYALIGN boundaryalign=null;
	private String end=null;
	private String format=null;
	/**
	 * Boxed so that an unset flag is distinct from false; only true produces output.
	 */
	private Boolean notsorted=null;
	private SETMISSING setmissing=null;
	private String start=null;
	
	public void setID(String idName) throws CodeGeneratorException {
		this.idName=idName;
	}

	public void setINTERVAL(String interval) throws CodeGeneratorException {
		this.interval=interval;
	}

	public void setACCUMULATEOption(ACCUMULATE accumulate) throws CodeGeneratorException {
		this.accumulate=accumulate;
	}

	public void setALIGNOption(ALIGN align) throws CodeGeneratorException {
		this.align=align;
	}

	public void setBOUNDARYALIGNOption(BOUNDARYALIGN boundaryalign) throws CodeGeneratorException {
		this.boundaryalign=boundaryalign;
	}

	public void setENDOption(String end) throws CodeGeneratorException {
		this.end=end;
	}

	public void setFORMATOption(String format) throws CodeGeneratorException {
		this.format=format;
	}

	public void setNOTSORTEDOption(boolean notsorted) {
		this.notsorted=notsorted;
	}

	public void setMISSINGOption(SETMISSING setmissing) throws CodeGeneratorException {
		this.setmissing=setmissing;
	}

	public void setSTARTOption(String start) throws CodeGeneratorException {
		this.start=start;
	}

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		// Example: idName date, interval month and NOTSORTED true, with nothing else set, give "ID
		// date INTERVAL=month NOTSORTED ;" and a newline.
		sb.append("ID ").append(idName).append(" ");
		
		if(interval!=null){
			sb.append("INTERVAL=").append(interval).append(" ");
		}
		if(accumulate!=null){
			sb.append("ACCUMULATE=").append(accumulate).append(" ");
		}
		if(align!=null){
			sb.append("ALIGN=").append(align).append(" ");
		}
		if(boundaryalign!=null){
			sb.append("BOUNDARYALIGN=").append(boundaryalign).append(" ");
		}
		if(end!=null){
			sb.append("END=").append(end).append(" ");
		}
		if(format!=null){
			sb.append("FORMAT=").append(format).append(" ");
		}
		// NOTSORTED is a bare keyword with no value, so false and unset both print nothing.
		if(notsorted!=null && notsorted){
			sb.append("NOTSORTED ");
		}
		if(setmissing!=null){
			sb.append("SETMISSING=").append(setmissing).append(" ");
		}
		if(start!=null){
			sb.append("START=").append(start).append(" ");
		}
		sb.append(";\n");
		return sb.toString();
	}
}
