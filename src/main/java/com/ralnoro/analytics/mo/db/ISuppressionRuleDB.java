/*
 * Declares how one scenario's suppression rules are read through a JDBC connection the caller
 * supplies; any failure surfaces as MOException.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRulesModel;

import java.sql.Connection;

public interface ISuppressionRuleDB {

	/**
	 * Returns the suppression rules of the specified scenario.
	 */
	public abstract SuppressionRulesModel getSuppressionRulesModel(Connection connection, Scenario scenario)
			throws MOException;
}
