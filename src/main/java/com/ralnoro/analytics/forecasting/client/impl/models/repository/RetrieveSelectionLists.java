package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository;

/**
 * Class that retrieves all selection lists in a repository.
 */
public class RetrieveSelectionLists extends GenerateRepository {



	/**
	 * Creates a RetrieveSelectionLists.
	 */
	public RetrieveSelectionLists() {
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository#getPrintFunction()
	 */
	final protected String getPrintFunction() {
		// No filter is appended in this class, so every selection list in the repository is
		// printed.
		return "selections";
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository#getOutputStatement()
	 */
	final protected String getOutputStatement() {
		// Subclasses may add a filter but cannot change the print function or the output
		// statement, because both are final.
		return ODS_SELECTION_LIST_OUT;
	}

	/**
	 * Sends the Selections table to a dataset named selections.
	 */
	private static String ODS_SELECTION_LIST_OUT = "ods output Selections=selections ;";
}
