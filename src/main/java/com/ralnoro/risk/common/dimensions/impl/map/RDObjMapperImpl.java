/*
 * Builds attribute maps for risk objects, keyed by upper-cased name, for the mapper interface.
 * Summary lists read an object type's index table from the _RSKJTMP library through the
 * environment session, and each row becomes a map filled by the inherited addBasicsToMap. Driver
 * work goes to a new RDObjDriverMapperImpl on each call, and variable summaries go to
 * RDObjVariablesMapperImpl. Analysis basics are built from the environment's RiskObjectProperties
 * and not from a table.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IEnvironment;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.risk.common.dimensions.api.map.RDObjMapper;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Relies on the _env, getString and addBasicsToMap inherited from RDObjDetailMapperImpl, so every
 * delegate it creates shares the same environment.
 */
public class RDObjMapperImpl extends RDObjDetailMapperImpl implements RDObjMapper {
	public RDObjMapperImpl(IEnvironment env) {
		super(env);
	}
	@Override
	public void clearSummaryTables(){
		new RDObjDriverMapperImpl(_env).clearConsolidatedTempLibAndTables();
	}
	@Override
	public Map<String,Map<String,Object>> getSummaryList(ObjectType ot) throws Exception{
		Map<String,Map<String,Object>> summaryMap = new HashMap<String,Map<String,Object>>();
		// A null type or a blank index table name gives an empty map, never null, so callers can
		// iterate the result without checking.
		if (ot==null){
			return summaryMap;
		}
		String indexTable = ot.getIndexTableShortName();
		if (StringUtility.isNullOrEmpty(indexTable)){
			return summaryMap;
		}
		ResultSet rs = null;
		try{
			// The whole index table is read unformatted with no filter or ordering.
			rs = _env.getSession().getUnformattedResultSet("_RSKJTMP."+indexTable);
			while (rs.next()){
				String upname = getString(rs,"NAMEUP");
				Map<String,Object> attributes = new HashMap<String,Object>();
				this.addBasicsToMap(attributes, rs, null);
				// Rows are keyed by NAMEUP, so a later row with the same NAMEUP replaces the
				// earlier one.
				summaryMap.put(upname, attributes); 
			}
		}finally{
			// Close failures are ignored, including the case where rs is still null because the
			// query failed, so the query's own exception is the one that propagates.
			try{rs.close();}catch(Exception doNothings){}
		}
		return summaryMap;
	}	
	
	@Override
	public Map<String,Map<String,Object>> getVariableSummaryList(VarObjectType vt) throws Exception{
		return new RDObjVariablesMapperImpl(_env).getVariableSummaryList(vt);
	}	
	@Override
	public Map<String,Object> saveRiskObject(ObjectType ot, Map<String,Object> attributes) throws Exception{
		// Only OBJ_DRIVER is handled here; every other type, including null, returns null instead
		// of throwing.
		if (ObjectType.OBJ_DRIVER.equals(ot)){
			return new RDObjDriverMapperImpl(_env).saveDriver(attributes);
		}
		return null;
	}
	@Override
	public Map<String,Object> deleteRiskObject(ObjectType ot, String name) throws Exception{
		// A null or empty name returns null before the type is checked, so no driver mapper is
		// created.
		if (StringUtility.isNullOrEmpty(name)){
			return null;
		}
		if (ObjectType.OBJ_DRIVER.equals(ot)){
			return new RDObjDriverMapperImpl(_env).deleteDriver(name);
		}
		return null;
	}
	@Override
	public Map<String,Object> getRiskObjectAsMap(ObjectType ot, String name) throws Exception{
		if (StringUtility.isNullOrEmpty(name)){
			return null;
		}
		if (ObjectType.OBJ_DRIVER.equals(ot)){
			return new RDObjDriverMapperImpl(_env).getDriverAsMap(name, false);
		}
		return null;
	}

	@Override
	public Map<String, Map<String,Object>> getDriversAsMap(int level, boolean refreshData) throws Exception{
		return new RDObjDriverMapperImpl(_env).getDriversAsMap(level, refreshData);
	}
	@Override
	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers() throws Exception{
		return new RDObjDriverMapperImpl(_env).getInstrumentVarsNotUsedByDrivers();
	}	
	
	@Override
	public List<Map<String, Object>> getInstrumentVarsNotUsedByDrivers(String constrainToTable, String columnnName) throws Exception{
		return new RDObjDriverMapperImpl(_env).getInstrumentVarsNotUsedByDrivers(constrainToTable, columnnName);
	}	
	@Override
	public List<Map<String, Object>> getDriversOfLevel1NotUsedByLevel2() throws Exception{
		return new RDObjDriverMapperImpl(_env).getDriversOfLevel1NotUsedByLevel2();
	}	

	@Override
	public Map<String,Map<String,Object>> getAnalysisBasics(){
		Map<String,Map<String,Object>> analysisBasics = new HashMap<String,Map<String,Object>>();
		// No database query is made; the analysis list comes from the properties the environment
		// already holds for OBJ_ANALYSIS.
		Map<String,RiskObjectProperties> analysisSummaries = _env.getRiskObjectsProperties(ObjectType.OBJ_ANALYSIS);
		Iterator<String> keys = analysisSummaries.keySet().iterator();
		while (keys.hasNext()){
			String name = keys.next();
			RiskObjectProperties properties = analysisSummaries.get(name);
			Map<String,Object> basics = new HashMap<String,Object>();
			RDMapperUtil.addBasicsToMap(basics,
	    			properties.getName(),
	    			properties.getDescription(),
	    			properties.getLongDescription(),
	    			properties.getModificationDate(),
	    			properties.getInheritance(),
	    			properties.getEnvLibName(),
	    			properties.getEnvShortName(),
	    			properties.getEnvironmentPath(),
	    			properties.getDetailsLib(),
	    			true);
	    	// The analysis type is read from the Add2Column property and trimmed before lookup.
	    	// When that column is blank, the map has neither the "analysisType" tag key nor the
	    	// "analysisTypeEnum" key.
	    	String analysisType = properties.getAdd2Column();
	    	if (!StringUtility.isNullOrEmpty(analysisType)){
				AnalysisType type = AnalysisType.lookup(analysisType.trim());				
				basics.put("analysisType", type.getSlistTag());
				basics.put("analysisTypeEnum", type);
	    	}
			// The outer key is upper-cased, so two analyses whose names differ only in case share
			// one entry, and whichever the iteration reaches last wins.
			analysisBasics.put(name.toUpperCase(), basics);			
		}
		return analysisBasics;
	}
}
