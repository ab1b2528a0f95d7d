/*
 * Specifies the dataset options of a similarity step. It holds three libname-dataset pairs, for
 * input, output and outsum, and a getter for each part, so other code can read back the names it
 * set. Every method may throw CodeGeneratorException.
 */
package com.ralnoro.analytics.ets.tsx.code.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public interface SimilarityOptionsCodeGenerator extends CodeGenerator {

	public void setInputDataset(String libname, String dataset)
			throws CodeGeneratorException;

	public void setOutputDataset(String libname, String dataset)
			throws CodeGeneratorException;

	public void setOutsumDataset(String libname, String dataset)
			throws CodeGeneratorException;

	/**
	 * Each pair is set in one call but read back as separate libname and dataset values.
	 */
	public String getInputLibname() throws CodeGeneratorException;

	public String getInputDataset() throws CodeGeneratorException;

	public String getOutputLibname() throws CodeGeneratorException;

	public String getOutputDataset() throws CodeGeneratorException;

	public String getOutsumLibname() throws CodeGeneratorException;

	public String getOutsumDataset() throws CodeGeneratorException;

}
