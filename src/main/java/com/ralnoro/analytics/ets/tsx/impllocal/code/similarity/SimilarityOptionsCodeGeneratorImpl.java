/*
 * Stores library and dataset pairs for the input, output and outsum tables of a similarity
 * analysis. The getters serve the macro path, which reads the input and outsum names directly.
 * getCode renders data=, out= and outsum= options ending in ";\n" to complete a PROC SIMILARITY
 * statement.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.similarity.SimilarityOptionsCodeGenerator;

public class SimilarityOptionsCodeGeneratorImpl implements SimilarityOptionsCodeGenerator {

	private String inputLibrary;
	private String inputDataset;
	private String outputLibrary;
	private String outputDataset;
	private String outsumLibrary;
	private String outsumDataset;

	
	public void setInputDataset(String library, String dataset)
			throws CodeGeneratorException {
		// Both values are trimmed, so " work " is stored as "work". A null library or dataset
		// throws NullPointerException, which means the libname can't be left unset through this
		// setter.
		this.inputLibrary = library.trim();
		this.inputDataset = dataset.trim();
	}

	public void setOutputDataset(String library, String dataset)
			throws CodeGeneratorException {

		// This is trimmed like the input pair. The output pair reaches only the out= option of
		// getCode and is never used by the macro path.
		this.outputLibrary = library.trim();
		this.outputDataset = dataset.trim();
	}

	public void setOutsumDataset(String library, String dataset)
			throws CodeGeneratorException {
		// This is trimmed like the input pair. The outsum pair feeds both the outsum= option and
		// the macro's outset argument.
		this.outsumLibrary = library.trim();
		this.outsumDataset = dataset.trim();
	}
	
	@Override
	public String getInputLibname() throws CodeGeneratorException {
		return this.inputLibrary;
	}

	@Override
	public String getInputDataset() throws CodeGeneratorException {
		return this.inputDataset;
	}

	public String getOutputLibname() throws CodeGeneratorException {
		return this.outputLibrary;
	}

	public String getOutputDataset() throws CodeGeneratorException {
		return this.outputDataset;
	}

	@Override
	public String getOutsumLibname() throws CodeGeneratorException {
		return this.outsumLibrary;
	}

	@Override
	public String getOutsumDataset() throws CodeGeneratorException {
		return this.outsumDataset;
	}

	public String getCode() {
		StringBuilder code = new StringBuilder();
		//data option
		if (this.inputDataset != null) {
			// The option appears only when a dataset is set, and a null library leaves the name
			// unqualified. The out= and outsum= blocks below follow the same rule.
			code.append("data=");
			if (this.inputLibrary != null) {
				code.append(this.inputLibrary).append(".");
			}
			code.append(this.inputDataset).append(" ");
		}
		//out option
		if (this.outputDataset != null) {
			code.append("out=");
			if (this.outputLibrary != null) {
				code.append(this.outputLibrary).append(".");
			}
			code.append(this.outputDataset).append(" ");
		}
		//outsum option
		if (this.outsumDataset != null) {
			code.append("outsum=");
			if (this.outsumLibrary != null) {
				code.append(this.outsumLibrary).append(".");
			}
			code.append(this.outsumDataset).append(" ");
		}
		// The terminator is always written, so with nothing set the result is ";\n" and the PROC
		// statement still closes.
		code.append(";\n");
		return code.toString();
	}

	
}
