package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.sql.Connection;
import java.util.ArrayList;

public interface InputDataValidationMessagesDB {

	/**
	 * Returns the validation messages of the specified input data.
	 */
	public abstract ArrayList getValidationMessages(Connection connection, int inputDataId)
			throws MOException;
}
