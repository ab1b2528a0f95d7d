package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.ConstraintsModel;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public interface IConstraintDB {

	public abstract IMeasureFilterDB getMeasureFilterDB();

	public abstract void setMeasureFilterDB(IMeasureFilterDB measureFilterDB);
	
	public abstract ArrayList getPrepopulatedConstraints(Connection connection,
			int scenarioId) throws MOException;

	public abstract ConstraintsModel getConstraintsModel(Connection connection,
			Scenario scenario) throws MOException;

	public abstract ArrayList getBindingNonRatioConstraintsAsFilterValues(
			Connection connection, int scenarioId) throws MOException;

	/**
	 * Returns an array of infeasible constraint ids that are defined for a scenario.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @return an array of uniquely defined constraint ids that are infeasible.
	 * @throws MOException
	 */
	public abstract int[] getInfeasibleConstraintIds(Connection connection,
			int scenarioId) throws MOException;

	/**
	 * Returns true if the scenario contains active constraints.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @return true if scenario contains active constraints.
	 * @throws MOException
	 */
	public abstract boolean containsActiveConstraints(Connection connection,
			int scenarioId) throws MOException;

	/**
	 * Returns true if the scenario contains active aggregate constraints.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @return true if scenario contains active aggregate constraints.
	 * @throws MOException
	 */
	public abstract boolean containsActiveAggregateConstraints(
			Connection connection, int scenarioId) throws MOException;

	/**
	 * Returns a map of scenario ids that have constraints that use any type of
	 * constraint.
	 * 
	 * @param connection
	 * @return a map of scenario ids that have constraints that use any type of
	 * constraint.
	 * @throws MOException
	 */
	public abstract HashMap getConstrainedScenarioMap(Connection connection)
			throws MOException;

	/**
	 * Returns a map of scenario ids that have constraints that use an aggregate
	 * constraint type.
	 * 
	 * @param connection
	 * @return a map of scenario ids that have constraints that use an aggregate
	 * constraint type.
	 * @throws MOException
	 */
	public abstract HashMap getConstrainedByAggregateConstraintsScenarioMap(
			Connection connection) throws MOException;

	/**
	 * Returns true if the scenario is constrained.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @return true if scenario is constrained.
	 * @throws MOException
	 */
	public abstract boolean isConstrained(Connection connection, int scenarioId)
			throws MOException;

	/**
	 * Returns true if the scenario is constrained by aggregate constraints.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @return true if scenario is constrained by aggregate constraints.
	 * @throws MOException
	 */
	public abstract boolean isConstrainedByAggregateConstraints(
			Connection connection, int scenarioId) throws MOException;

}
