/*
 * Declares the map-based contract for risk dimensions objects: each object goes in and out as a
 * Map<String, Object>, and summary results nest these per-object maps inside an outer map keyed by
 * String. Every operation except clearSummaryTables and getAnalysisBasics declares Exception, so
 * callers must handle failures from any lookup, save or delete.
 */
package com.ralnoro.risk.common.dimensions.api.map;

import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.util.List;
import java.util.Map;

/**
 * This is the map interface class for the objects used with risk dimensions. 
 *
 */
public interface RDObjMapper 
{
	public Map<String, Map<String, Object>> getSummaryList(ObjectType otype) throws Exception;
	public Map<String, Map<String, Object>> getVariableSummaryList(VarObjectType vtype) throws Exception;
	public Map<String, Object> saveRiskObject(ObjectType otype, Map<String, Object> obj) throws Exception;
	public Map<String, Object> deleteRiskObject(ObjectType otype, String objectName)throws Exception;
	public Map<String, Object> getRiskObjectAsMap(ObjectType otype, String name) throws Exception;
	public Map<String, Map<String, Object>> getDriversAsMap(int level, boolean includeVarDetails)throws Exception;

	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers() throws Exception;
	
	/**
	 * Overload that is narrowed by an analysis identifier and a driver level, both passed as
	 * strings.
	 */
	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers(String analysisID, String drvLevel)
			throws Exception;

	List<Map<String, Object>> getDriversOfLevel1NotUsedByLevel2()
			throws Exception;

	public void clearSummaryTables();

	public Map<String, Map<String, Object>> getAnalysisBasics();

}
