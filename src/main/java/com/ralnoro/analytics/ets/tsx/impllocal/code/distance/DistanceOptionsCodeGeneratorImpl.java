/*
 * Produces the option text that follows "PROC DISTANCE ": data=, out= and method=, ending with the
 * ";\n" that closes the statement.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.distance;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceOptionsCodeGenerator;

public class DistanceOptionsCodeGeneratorImpl implements
		DistanceOptionsCodeGenerator {

	private DistanceMethod method;
	private String DATAlibname;
	private String DATAdataset;
	private String OUTlibname;
	private String OUTdataset;

	public void setDistanceMethod(DistanceMethod method)
			throws CodeGeneratorException {
		this.method = method;
	}





	public void setInputDataset(String libname, String dataset)
			throws CodeGeneratorException {
		this.DATAlibname = libname;
		this.DATAdataset = dataset;
	}

	public void setOutputDataset(String libname, String dataset)
			throws CodeGeneratorException {
		this.OUTlibname = libname;
		this.OUTdataset = dataset;
	}


	
	public String getCode(){
		StringBuilder code = new StringBuilder();
		// The dataset name decides whether the option appears at all; a libname without a dataset
		// is ignored. When the libname is null the name is left unqualified, and ("work","a")
		// gives "data=work.a ".
		if (this.DATAdataset != null) {
			code.append("data=");
			if (this.DATAlibname != null) {
				code.append(this.DATAlibname).append(".");
			}
			code.append(this.DATAdataset).append(" ");
		}
		if (this.OUTdataset != null) {
			code.append("out=");
			if (this.OUTlibname != null) {
				code.append(this.OUTlibname).append(".");
			}
			code.append(this.OUTdataset).append(" ");
		}
		if (this.method != null) {
			// The method is written through its toString, with no trailing space.
			code.append("method=").append(this.method);
		}
		// The terminator is always appended, so with nothing set the result is just ";\n".
		code.append(";\n");
		return code.toString();
	}

}
