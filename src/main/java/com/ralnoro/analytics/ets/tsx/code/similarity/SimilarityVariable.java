/*
 * Builds one INPUT or TARGET statement of a similarity step from a list of variable names and, for
 * targets only, a measure.
 */
package com.ralnoro.analytics.ets.tsx.code.similarity;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;

public class SimilarityVariable implements CodeGenerator {

	/**
	 * Package-private, so only code in this package can name INPUT or TARGET.
	 */
	enum Type {
		INPUT, TARGET
	};

	Type type;
	SimilarityCodeGenerator.Measure measure;
	String[] names;

	public SimilarityVariable(Type type, String[] names) {
		this.type = type;
		this.names = names;
	}

	/**
	 * Refuses any type but TARGET, so an INPUT variable can never carry a measure.
	 */
	public SimilarityVariable(Type type, String[] names,
			SimilarityCodeGenerator.Measure measure)
			throws CodeGeneratorException {
		if (type != Type.TARGET) {
			throw new CodeGeneratorException("The Type must be TARGET");
		}
		this.type = type;
		this.names = names;
		this.measure = measure;
	}

	@Override
	public String getCode() {
		StringBuilder code = new StringBuilder();
		code.append(this.type);
		for (String name : this.names) {
			code.append(" ");
			code.append(name);
		}
		if (this.measure != null) {
			code.append(" / ");
			code.append(this.measure);
		}
		code.append(";");
		return code.toString();
	}

}
