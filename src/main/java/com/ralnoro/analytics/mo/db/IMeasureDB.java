/*
 * Declares queries for scenario and input data measures, split into numeric and character forms,
 * plus a factory for monetary measure resolvers. Each works over a caller-supplied Connection.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.MeasureType;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasures;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public interface IMeasureDB {
	
	/**
	 * Takes both a scenario id and an input data id, so the caller must know which input data the
	 * scenario uses.
	 */
	public ScenarioMeasures getScenarioMeasures(Connection con, int scenarioId, int inputDataId) throws MOException;

	public ArrayList getInputDataMeasures(Connection con, int inputDataId) throws MOException;

	public ArrayList getNumericInputDataMeasures(Connection con, int inputDataId) throws MOException;

	public ArrayList getCharacterInputDataMeasures(Connection con, int inputDataId) throws MOException;

	/**
	 * Narrows the character measures to one attribute column and MeasureType, resolved through a
	 * raw map of data types to column names supplied by the caller.
	 */
	public ArrayList getInputDataCharacterMeasures(Connection con, int inputDataId, String attributeColumnName, MeasureType measureType, HashMap dataTypeColumnNameMap) throws MOException;
	
	/**
	 * Builds a resolver from the connection; whether it holds on to that connection is not fixed
	 * here.
	 */
	public MonetaryMeasureResolver createMonetaryMeasureResolver(Connection con) throws MOException;

}
