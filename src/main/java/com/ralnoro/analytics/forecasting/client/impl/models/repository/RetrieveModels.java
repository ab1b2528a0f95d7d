/*
 * Fixes, for every specification-retrieval subclass, the print function and ODS output statement
 * that GenerateRepository requests; both overrides are final, so subclasses vary only their filter
 * or model list.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository;

public abstract class RetrieveModels extends GenerateRepository {


	/**
	 * Creates a RetrieveModels.
	 */
	public RetrieveModels() {
	}

	/**
	 * @see GenerateRepository#getPrintFunction()
	 */
	final protected String getPrintFunction() {
		return "specifications";
	}

	/**
	 * @see GenerateRepository#getOutputStatement()
	 */
	final protected String getOutputStatement() {
		return ODS_MODEL_OUT;
	}



	/**
	 * Sends the Specifications ODS table to a data set named specifications, matching the print
	 * function name.
	 */
	private static String ODS_MODEL_OUT = "ods output Specifications=specifications;";
}
