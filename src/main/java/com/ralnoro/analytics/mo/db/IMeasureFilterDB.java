/*
 * Declares loading of measure filters for a Scenario, either as one ScenarioMeasureFilters or as a
 * map narrowed by item and filter type, using an assignable MeasureTypeMapper.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioItemType;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasureFilters;

import java.sql.Connection;
import java.util.HashMap;

public interface IMeasureFilterDB {

	public MeasureTypeMapper getMeasureTypeMapper();

	public void setMeasureTypeMapper(MeasureTypeMapper measureTypeMapper);

	public ScenarioMeasureFilters getScenarioMeasureFilters(Connection con, Scenario scenario) throws MOException;
	
	/**
	 * Returns a raw HashMap for one ScenarioItemType and MeasureFilterType pair, so a caller
	 * wanting several types makes one call per pair.
	 */
	public HashMap getScenarioTypeMeasureFiltersMap(Connection con, Scenario scenario, ScenarioItemType scenarioItemType, MeasureFilterType filterType) throws MOException;

}
