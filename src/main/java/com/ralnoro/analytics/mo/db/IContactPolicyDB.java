package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.scenario.ContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.sql.Connection;
import java.util.ArrayList;

public interface IContactPolicyDB {

	public abstract IMeasureFilterDB getMeasureFilterDB();

	public abstract void setMeasureFilterDB(IMeasureFilterDB measureFilterDB);

	/**
	 * Creates and returns prepopulated default contact policies
	 * for the specified scenario.
	 * 
	 * @param connection
	 * @param scenarioId
	 * @param timePeriodsModel
	 * @return a list of prepopulated contact policies.
	 * @throws MOException
	 */
	public abstract ArrayList getPrepopulatedContactPolicies(
			Connection connection, int scenarioId, TimePeriodsModel timePeriodsModel)
			throws MOException;

	/**
	 * Returns a ContactPoliciesModel object for the specified scenario.
	 * 
	 * @param connection
	 * @param scenario
	 * @return ContactPoliciesModel object for the scenario.
	 * @throws MOException
	 */
	public abstract ContactPoliciesModel getContactPoliciesModel(
			Connection connection, Scenario scenario) throws MOException;

}
