package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.sql.Connection;
import java.util.ArrayList;

public interface IBlockingContactPolicyDB {

	public abstract IMeasureFilterDB getMeasureFilterDB();

	public abstract void setMeasureFilterDB(IMeasureFilterDB measureFilterDB);

	/**
	 * Creates and returns prepopulated default blocking contact policies
	 * for the specified scenario.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @param timePeriodsModel
	 * @return a list of prepopulated blocking contact policies.
	 * @throws MOException
	 */
	public abstract ArrayList getPrepopulatedBlockingContactPolicies(
			Connection connection, int scenarioId, TimePeriodsModel timePeriodsModel)
			throws MOException;

	/**
	 * Returns a BlockingContactPoliciesModel object for the specified scenario.
	 * 
	 * @param connection
	 * @param scenario
	 * @return BlockingContactPoliciesModel object for the scenario.
	 * @throws MOException
	 */
	public abstract BlockingContactPoliciesModel getBlockingContactPoliciesModel(
			Connection connection, Scenario scenario) throws MOException;

}
