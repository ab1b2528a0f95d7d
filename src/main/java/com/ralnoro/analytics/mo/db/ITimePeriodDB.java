package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;

import java.sql.Connection;

public interface ITimePeriodDB {

	/**
	 * Returns the time periods of the specified input data.
	 */
	public abstract TimePeriodsModel getTimePeriodsModel(Connection connection, int inputDataId)
			throws MOException;
}
