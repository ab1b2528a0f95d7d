/*
 * Describes a similarity by name, description, variable names and an optional SimilarityImpl,
 * built either from a persistence bean or from an existing SimilarityImpl.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityDescriptor;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;

public class SimilarityDescriptorImpl implements SimilarityDescriptor {

	public static final String FILE_NAME = "SimilarityDESC.XML";

	private String name = null;
	private String descr = null;
	private SimilarityImpl similarityImpl = null;
	private String[] varNames = null;

	/**
	 * Copies only name and description, so the implementation stays null until setSimilarityImpl
	 * is called.
	 */
	public SimilarityDescriptorImpl(
			SimilarityDescriptorPersistenceBean pBean)
			throws SimilarityException {
		name = pBean.getName();
		descr = pBean.getDescription();
	}

	/**
	 * Keeps a reference to the given implementation besides copying its name and description.
	 */
	public SimilarityDescriptorImpl(SimilarityImpl similarity)
			throws SimilarityException {
		name = similarity.getName();
		descr = similarity.getDescription();
		similarityImpl = similarity;
	}

	@Override
	public String getName()
			throws SimilarityException {
		return name;
	}

	public String getDescription()
			throws SimilarityException {
		return descr;
	}

	/**
	 * Returns the stored array itself, or null if setVarNames was never called.
	 */
	public String[] getVarNames()
			throws SimilarityException {
		return varNames;
	}

	public void setVarNames(String[] varNames) {
		this.varNames = varNames;
	}

	public void setSimilarityImpl(SimilarityImpl similarity) {
		similarityImpl = similarity;
	}

	public SimilarityImpl getSimilarityImpl() {
		return similarityImpl;
	}
}
