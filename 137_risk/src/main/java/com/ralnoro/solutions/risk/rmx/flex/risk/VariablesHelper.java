/*
 * Turns the risk environment's variables and curves into nested string-keyed maps, and reads the
 * risk factors of one scenario analysis through JDBC. The public getters for each variable family
 * fetch their list once and convert each entry with a per-object converter. That converter records
 * the object in the shared "rdvariables" list, and the finished list is cached under a fixed name,
 * so later calls return the same list. Curve conversion recurses into components, whose names are
 * resolved first from that shared list and only then from the environment. Scenario loading copies
 * the analysis rows into a buffer table, reads base attributes keyed by upper-cased name, attaches
 * component rows to their curves, and then copies each curve's perturbation onto its components.
 */
package com.ralnoro.solutions.risk.rmx.flex.risk;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RmxException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class VariablesHelper extends RiskObjectsHelper {

	protected Logger _log = Logger.getLogger(VariablesHelper.class);
	
	/**
	 * Key under which a curve's map holds its list of component maps. The environment converters
	 * and the table loaders both write it, and populateContainedCurves and
	 * fillPerturbationValuesOfCurveElements read it.
	 */
	public static final String CURVE_COMPONENTS = "components";

	/**
	 * Keys for the perturbation attributes that addPerturationInformation writes and
	 * fillPerturbationValuesOfCurveElements copies down to components. The shift holds a Double
	 * and the other two hold strings.
	 */
	public static final String PERTURBATION_SHIFT = "shift";
	public static final String PERTURBATION = "perturbation";
	public static final String PERTURBATION_ID = "perturbationID";
	public static final String VAR_GROUP = "group";

	public VariablesHelper( RiskObjectsHelper helper ) {
		super(helper);
	}

	public VariablesHelper(RiskSession session, Playpen playpen, Environment environment) {
		super(session, playpen, environment);
	}

	
	/**
	 * Returns a one-entry map whose "riskFactorVariables" value lists one property map per risk
	 * factor variable of the environment. The list is built on the first call and cached, so later
	 * calls return it without asking the environment again. A null list from the environment gives
	 * an empty list, and because that list is non-null it is cached too.
	 */
	public Map<String,Object> getRiskFactorVariables() throws Exception {

		Map<String, Object> map = new HashMap<String,Object>();
		
		List<Map<String, Object>> riskFactorVariables = null;
		riskFactorVariables = (List) getCacheValue("riskFactorVariables");
		if ( riskFactorVariables == null ) {
			riskFactorVariables = new ArrayList<Map<String, Object>>();
			Environment environment = getRiskEnvironment();
			List<Variable> variables = getRiskFactorVariables(environment);

			int size = (variables != null) ? variables.size() : 0;
			for (int i = 0; i < size; i++) {
				// Each element is cast to RiskFactorVariable, so an element of any other class
				// fails here with ClassCastException.
				Map<String, Map<String, Object>> variable = getRiskFactorVariable((RiskFactorVariable)variables.get(i));
				Map<String, Object> riskFactorVariable = variable.get("variable");
				riskFactorVariables.add(riskFactorVariable);
			}
			setCacheValue("riskFactorVariables", riskFactorVariables);
		}
		
		map.put("riskFactorVariables", riskFactorVariables);
		return map;
	}

	
	/**
	 * Uses the same caching as getRiskFactorVariables, but converts each curve with
	 * getRiskFactorCurve, so every entry also carries its nested components.
	 */
	public Map<String,Object> getRiskFactorCurves() throws Exception {
		Map<String, Object> map = new HashMap<String,Object>();
		List<Map<String, Object>> riskFactorCurves = null;
		riskFactorCurves = (List) getCacheValue("riskFactorCurves");
		if ( riskFactorCurves == null ) {
			riskFactorCurves = new ArrayList<Map<String, Object>>();
			Environment environment = getRiskEnvironment();
			List<Variable> variables = getRiskFactorCurves(environment );
			
			int size = (variables != null) ? variables.size() : 0;
			for (int i = 0; i < size; i++) {
				Map<String, Map<String, Object>> variable = getRiskFactorCurve((RiskFactorCurve)variables.get(i));
				Map<String, Object> riskFactorCurve = variable.get("variable");
				riskFactorCurves.add(riskFactorCurve);
			}
			setCacheValue("riskFactorCurves", riskFactorCurves);
		}

		map.put("riskFactorCurves", riskFactorCurves);
		return map;
	}

	
	/**
	 * Filter variables go through the generic getVariable, which yields only the properties and no
	 * curve components.
	 */
	public Map<String,Object> getFilterVariables() throws Exception {
		Map<String, Object> map = new HashMap<String,Object>();
		List<Map<String, Object>> filterVariables = null;
		filterVariables = (List) getCacheValue("filterVariables");
		if ( filterVariables == null ) {
			filterVariables = new ArrayList<Map<String, Object>>();
			Environment environment = getRiskEnvironment();
			List<Variable> variables = getFilterVariables(environment );

			int size = (variables != null) ? variables.size() : 0;
			for (int i = 0; i < size; i++) {
				Variable v = variables.get(i);
				Map<String, Map<String, Object>> variable = getVariable(v);
				Map<String, Object> filterVariable = variable.get("variable");
				filterVariables.add(filterVariable);
			}
			setCacheValue("filterVariables", filterVariables);
		}
		
		map.put("filterVariables", filterVariables);
		return map;

	}

	
	/**
	 * Same pattern for instrument variables, also through getVariable and cached under its own
	 * name.
	 */
	public Map<String,Object> getInstrumentVariables() throws Exception {
		Map<String, Object> map = new HashMap<String,Object>();
		List<Map<String, Object>> instrumentVariables = null;
		instrumentVariables = (List) getCacheValue("instrumentVariables");
		if ( instrumentVariables == null ) {
			instrumentVariables = new ArrayList<Map<String, Object>>();

			Environment environment = getRiskEnvironment();
			List<Variable> list = getInstrumentVariables(environment );

			int size = (list != null) ? list.size() : 0;
			for (int i = 0; i < size; i++) {
				Variable v = list.get(i);
				Map<String, Map<String, Object>> variable = getVariable(v);
				Map<String, Object> instrumentVariable = variable.get("variable");
				instrumentVariables.add(instrumentVariable);
			}
			setCacheValue("instrumentVariables", instrumentVariables);
		}

		map.put("instrumentVariables", instrumentVariables);
		return map;

	}

	
	/**
	 * Cached under "crossClassVariables", while the environment list comes from
	 * getCrossClassificationVariables.
	 */
	public Map<String,Object> getCrossClassVariables() throws Exception {
		Map<String, Object> map = new HashMap<String,Object>();
		List<Map<String, Object>> crossClassVariables = null;
		crossClassVariables = (List) getCacheValue("crossClassVariables");
		if ( crossClassVariables == null ) {
			crossClassVariables = new ArrayList<Map<String, Object>>();
			Environment environment = getRiskEnvironment();
			List<Variable> list = getCrossClassificationVariables(environment );

			int size = (list != null) ? list.size() : 0;
			for (int i = 0; i < size; i++) {
				Variable v = list.get(i);
				Map<String, Map<String, Object>> variable = getVariable(v);
				Map<String, Object> instrumentVariable = variable.get("variable");
				crossClassVariables.add(instrumentVariable);
			}
			setCacheValue("crossClassVariables", crossClassVariables);
		}

		map.put("crossClassVariables", crossClassVariables);
		return map;

	}

	
	/**
	 * Records v in the shared "rdvariables" list, creating and caching that list on first use, so
	 * that getVariables can later resolve curve components by name. The returned map has one
	 * entry, "variable". It holds the map that getObjectProperties filled, plus the list that call
	 * returned, stored under "properties". A failure is logged with the variable name and rethrown
	 * unchanged.
	 */
	public Map<String, Map<String, Object>> getVariable(Variable v ) throws Exception {
		
		RiskObjectList rdvariables = (RiskObjectList) getCacheValue("rdvariables");
		if ( rdvariables == null ) {
			rdvariables = new RiskObjectList();
			setCacheValue("rdvariables", rdvariables);
		}
		// The object is added before conversion, so it stays recorded even if getObjectProperties
		// then fails.
		rdvariables.add(v);

		Map<String, Map<String, Object>> map = new HashMap<String,Map<String, Object>>();
		Map<String,Object> variable = new HashMap<String,Object>(); 
		
		try{
		List<String> properties = getObjectProperties(variable, v);
		variable.put("properties", properties);		
		map.put("variable", variable);
		return map;		
		}
		catch(Exception e){
			try {
				_log.error("Can't variable properties>>>"+v.getName()+"<<<");
			}
			catch (Exception w) {}
			throw e;
		}
	}	
	/**
	 * Same shape as getVariable but without the logging wrapper. It is also used for the variable
	 * components of a curve.
	 */
	public Map<String, Map<String, Object>> getRiskFactorVariable(RiskFactorVariable v ) throws Exception {
		
		RiskObjectList rdvariables = (RiskObjectList) getCacheValue("rdvariables");
		if ( rdvariables == null ) {
			rdvariables = new RiskObjectList();
			setCacheValue("rdvariables", rdvariables);
		}
		rdvariables.add(v);

		Map<String, Map<String, Object>> map = new HashMap<String,Map<String, Object>>();
		Map<String,Object> variable = new HashMap<String,Object>(); 
		List<String> properties = getObjectProperties(variable, v);
		variable.put("properties", properties);		
		map.put("variable", variable);
		return map;
	}

	/**
	 * Converts a curve and, recursively, each of its components. Variable components become plain
	 * property maps, and curve components bring their own "components" list, so a chain of nested
	 * curves gives the same depth of nesting in the maps.
	 */
	public Map<String, Map<String, Object>> getRiskFactorCurve(RiskFactorCurve v ) throws Exception {
		RiskObjectList rdvariables = (RiskObjectList) getCacheValue("rdvariables");
		if ( rdvariables == null ) {
			rdvariables = new RiskObjectList();
			setCacheValue("rdvariables", rdvariables);
		}
		rdvariables.add(v);
		
		Map<String, Map<String, Object>> map = new HashMap<String,Map<String, Object>>();
		Map<String, Object> variable = new HashMap<String,Object>(); 
		
		List<String> properties = getObjectProperties(variable, v);
		
		List<Map<String, Object>> components = new ArrayList<Map<String, Object>>();

		// Component names are resolved through getVariables, which prefers objects already
		// recorded in "rdvariables".
		List<Variable> list = getRiskFactorCurveComponents(v );

		int size = (list != null) ? list.size() : 0;
		for (int i = 0; i < size; i++) {
			Variable c = list.get(i);
			Map<String, Object> component;
			if ( c instanceof RiskFactorVariable ) {
				component = (Map) getRiskFactorVariable((RiskFactorVariable) c).get("variable");
			} else if ( c instanceof RiskFactorCurve ) {
				component = (Map) getRiskFactorCurve((RiskFactorCurve) c).get("variable");				
			} else {
				// A component that is neither a variable nor a curve stops the whole conversion,
				// with a message built from its getVariableObjectType().
				throw new RuntimeException(c.getVariableObjectType());
			}
			components.add(component);
		}
		// The components list is stored even when empty, so every converted curve has this key.
		variable.put(CURVE_COMPONENTS, components);
		variable.put("properties", properties);
		map.put("variable", variable);
		return map;
	}

	
	/**
	 * Same conversion as getVariable for a single instrument variable.
	 */
	public Map<String, Map<String, Object>> getInstrumentVariable(InstrumentVariable v ) throws Exception {
		RiskObjectList rdvariables = (RiskObjectList) getCacheValue("rdvariables");
		if ( rdvariables == null ) {
			rdvariables = new RiskObjectList();
			setCacheValue("rdvariables", rdvariables);
		}
		rdvariables.add(v);
		
		Map<String, Map<String, Object>> map = new HashMap<String,Map<String, Object>>();
		Map<String,Object> variable = new HashMap<String,Object>(); 
		List<String> properties = getObjectProperties(variable, v);
		variable.put("properties", properties);		
		map.put("variable", variable);
		return map;
	}
	
	/**
	 * Delegates to getVariable, so the result has the same one-entry "variable" shape.
	 */
	public Map<String, Map<String, Object>> getCrossClassVariable(Variable v ) throws Exception {
		return getVariable(v);
	}

	
	/**
	 * getVariableGroupNames returns a map with a single entry keyed by the type's string ID.
	 * Taking its first key picks that entry, and the list is then re-keyed under "groups".
	 */
	public Map<String, List<String>> getRiskFactorVariableGroupNames() throws Exception {
		Map<String, List<String>> map = new HashMap<String,List<String>>();
		Map<String, List<String>> m = getVariableGroupNames(VarObjectType.RFVAR);
		String k = m.keySet().iterator().next();
		List<String> groupNames = m.get(k);
		map.put("groups", groupNames);
		return map;
	}
	public Map<String, List<String>> getRiskFactorCurveGroupNames() throws Exception {
		Map<String, List<String>> map = new HashMap<String,List<String>>();
		Map<String, List<String>> m = getVariableGroupNames(VarObjectType.RFCURVE);
		String k = m.keySet().iterator().next();
		List<String> groupNames = m.get(k);
		map.put("groups", groupNames);
		return map;
	}
	
	/**
	 * Group names are cached per object type under "groupNames:" plus the type's string form, so
	 * variables and curves keep separate lists. A null array from the environment becomes an empty
	 * list, which is cached as well. The Arrays.asList result is fixed-size, so callers cannot add
	 * to it.
	 */
	public Map<String, List<String>> getVariableGroupNames(VarObjectType variableObjectType) throws Exception {
		Map<String, List<String>> map = new HashMap<String,List<String>>();
		
		List<String> groupNames = null;
		groupNames = (List) getCacheValue("groupNames:" + variableObjectType );
		if ( groupNames == null ) {
			Environment environment = getRiskEnvironment();
			Variables variables = environment.getVariables();
			String[] names = variables.getAvailableGroups(variableObjectType);
			groupNames = names != null ? Arrays.asList(names) : Collections.EMPTY_LIST;
			setCacheValue("groupNames:"+variableObjectType, groupNames);
		}
		map.put(variableObjectType.getStrID(), groupNames);	
		return map;
	}

	/**
	 * These lookups go straight to the environment's Variables on each call; only the public
	 * getters above cache their results.
	 */
	public List<Variable> getRiskFactorVariables(Environment environment ) throws Exception {
		Variables variables = environment.getVariables();
		return variables.getRiskFactorVariables();
	}
	public List<Variable> getRiskFactorCurves(Environment environment ) throws Exception {
		Variables variables = environment.getVariables();
		return variables.getRiskFactorCurves();
	}

	/**
	 * Uses the curve's own environment rather than getRiskEnvironment(), so components are looked
	 * up where the curve itself came from.
	 */
	public List<Variable> getRiskFactorCurveComponents(RiskFactorCurve curve ) throws Exception {
		Environment environment = curve.getEnvironment();
		Variables variables = environment.getVariables();
		List<String> names = curve.getCurveComponents();
		return getVariables(variables, names);
	}

	public List<Variable> getCrossClassificationVariables(Environment environment ) throws Exception {
		Variables variables = environment.getVariables();
		return variables.getCrossClassificationVariables();
	}

	protected List<Variable> getInstrumentVariables(Environment environment ) throws Exception {
		Variables variables = environment.getVariables();
		return variables.getInstrumentVariables();
	}

	protected List<Variable> getFilterVariables(Environment environment ) throws Exception {
		Variables variables = environment.getVariables();
		return variables.getFilterVariables();
	}

	
	/**
	 * Resolves each name from the shared "rdvariables" list first and collects the misses. It then
	 * asks the environment for all the misses in one getVariables call and records what comes
	 * back. Found objects come first in the result, followed by fetched ones in the order the
	 * environment returns them, so the result order can differ from names. Example: names [A, B,
	 * C] with only B recorded gives [B], then what the environment returns for [A, C]. Null names
	 * give an empty list.
	 */
	protected List<Variable> getVariables(Variables variables, List<String> names ) throws Exception {
		
		RiskObjectList rdvariables = (RiskObjectList) getCacheValue("rdvariables");
		if ( rdvariables == null ) {
			rdvariables = new RiskObjectList();
			setCacheValue("rdvariables", rdvariables);
		}
		
		List<Variable> list = new ArrayList<Variable>();
		if ( names != null ) {
			if ( names != null ) {
				List l = new ArrayList();
				int size = names.size();
				for ( int i=0; i<size; i++ ) {
					String name = names.get(i);
					Variable v = (Variable) rdvariables.get(name);
					if ( v != null ) {
						list.add(v);
					} else {
						l.add(name);
					}
				}
				// From here on, names holds only the unresolved names.
				names = l;
			}
			if ( !names.isEmpty() ) {
				List<Variable> l = variables.getVariables(names);
				int size = l != null ? l.size() : 0;
				for ( int i=0; i<size; i++ ) {
					Variable v = l.get(i);
					// Recording fetched variables lets later curves that share these components
					// skip the environment call.
					rdvariables.add(v);
					list.add(v);
				}							
			}
		}
		
		return list;
	}

	/**
	 * Supplies the fixed key string this helper reports to the superclass.
	 */
	@Override
	public String getCacheKey() {
		return "Risk Variables Helper Cache";
	}

	
	/**
	 * For every component that shares its name with another entry of riskfactors, attaches a copy
	 * of that entry's component list. The list is new but its element maps are shared. Only one
	 * level is filled in. The lookup upper-cases the element name to match the keys built by
	 * loadVarBasicsFromTable.
	 */
	protected void populateContainedCurves(Map<String, Map<String, Object>> riskfactors) {
		List<Map<String, Object>> riskfactorlist = new ArrayList<Map<String, Object>>();
		riskfactorlist.addAll(riskfactors.values());
		for(int curveIdx = 0; curveIdx < riskfactorlist.size(); curveIdx++) {
			Map<String, Object> curve = riskfactorlist.get(curveIdx);
			List<Map<String, Object>> elements = (List<Map<String, Object>>) curve.get(CURVE_COMPONENTS);
			if( elements != null ){
				for(int elementIdx = 0; elementIdx < elements.size(); elementIdx++) {
					Map<String, Object> element = elements.get(elementIdx) ;
					String rfname = (String) element.get("name");
					// A null element name turns into a lookup with a null key, which finds nothing
					// unless the map has a null-key entry.
					Map<String, Object> curveMatch = riskfactors.get(rfname != null ? rfname.toUpperCase() : null);
					if( curveMatch != null ){
						List<Map<String, Object>> foundCurveElements = (List<Map<String, Object>>) curveMatch.get(CURVE_COMPONENTS);
						if( foundCurveElements != null ){
							List<Map<String, Object>> matchList = new ArrayList<Map<String, Object>>();
							matchList.addAll(foundCurveElements);
							element.put(CURVE_COMPONENTS,matchList);
						}
					}
				}
			}
		}

	}

	
	/**
	 * Builds the risk factor list of one scenario analysis. The name is upper-cased first, and a
	 * missing location is looked up by name in the analysis object table. A SQLException from any
	 * step is wrapped in an RmxException that carries the analysis name. The returned list follows
	 * HashMap iteration order, not the name order of the query.
	 */
	public List<Map<String, Object>> getRiskFactorsOfScenario(Environment environment, String analysisName, String analysisLocation) throws RmxException { 
		analysisName = analysisName.toUpperCase();
		List<String> rfcurvesDataLibs = new ArrayList<String>();
		Map<String, Map<String, Object>> riskfactors = new HashMap<String,Map<String, Object>>();
		
		try {
			if(StringUtility.isNullOrEmpty(analysisLocation)){
				// getDBLocation returns null when no row matches the name.
				analysisLocation = getDBLocation(environment, ObjectType.OBJ_ANALYSIS,analysisName);
			}
			String bufferTable = writeBufferTableScenarioRiskFactors(environment, analysisName, analysisLocation);
			// Order matters: loadVarBasicsFromTable fills riskfactors and collects the curve
			// libraries into rfcurvesDataLibs, and loadCurveComponents needs both to place each
			// component row under its curve.
			loadVarBasicsFromTable(environment, bufferTable, rfcurvesDataLibs, riskfactors, true);
			loadCurveComponents(environment,  bufferTable, rfcurvesDataLibs, riskfactors);
			dropBufferTable(environment, bufferTable);		
		} catch (SQLException se){
			RmxException re = new RmxException("risk.scenario.curve.element.get.failure", se);
			re.addExtendedDataItem("name", analysisName);
			throw re;
		}
		List<Map<String, Object>> riskfactorlist = new ArrayList<Map<String, Object>>();
		riskfactorlist.addAll(riskfactors.values());
		// Perturbation values are copied to components only after every component has been
		// attached.
		fillPerturbationValuesOfCurveElements(riskfactorlist);
		return riskfactorlist;
	}

	/**
	 * For each collected curve library, reads the array element rows whose parent curve is listed
	 * in the buffer table with that library. Each element is appended as an attribute map to its
	 * parent's "components" list, which is created on first use. Column positions are found once,
	 * on the first row seen, and reused for later libraries. Elements whose parent is not in
	 * riskfactors are logged and dropped. A SQLException is logged and rethrown after the result
	 * set and statement are closed.
	 */
	protected void loadCurveComponents(Environment environment, String bufferTable, List<String> rfcurvesDetailLibs, Map<String, Map<String, Object>> riskfactors) throws SQLException{
		
		Connection jdbc = environment.getSession().getJDBCConnection();
		
		int nameupIdx = -1;
		int nameIdx = -1;
	    int descIdx = -1;
	    int groupIdx = -1;
	    int kindIdx = -1;  
	    int dataTypeIdx = -1;  
	    int curveIdx = -1;  
	    
		for( int i=0; i<rfcurvesDetailLibs.size(); i++ ){		
			// The library name is checked before MessageFormat puts it verbatim into the SQL text.
			String detailLib = checkLibraryName(rfcurvesDetailLibs.get(i));
			String sql = MessageFormat.format(SQL_ARRAY_ELEMENTS_INFO, new Object[]{detailLib,bufferTable});
			
			PreparedStatement retrieveArrayStatement = null;
			ResultSet retrieveResultSet = null;
		
			try {			
				retrieveArrayStatement = jdbc.prepareStatement( sql );
				retrieveResultSet = TrimmedResultSetProxy.newInstance(retrieveArrayStatement.executeQuery());
				
				while (retrieveResultSet.next()) {
					
					// nameIdx also serves as the flag that column positions have been resolved.
					if( nameIdx == -1 ){
						nameIdx = retrieveResultSet.findColumn("name");
						descIdx = retrieveResultSet.findColumn("desc");
						groupIdx = retrieveResultSet.findColumn("group_nm");
						kindIdx = retrieveResultSet.findColumn("kind_enum");
						dataTypeIdx = retrieveResultSet.findColumn("datatype_enum");
						curveIdx = retrieveResultSet.findColumn("parent_nm");
						nameupIdx = retrieveResultSet.findColumn("nameup");
					}
					String desc  = "";
					String groupNm = "";
					VarObjectType vot = VarObjectType.RFVAR;
					String name = retrieveResultSet.getString(nameIdx);
					// A null or empty name means the left join found no variable row for this
					// element. The element's upper-case name is used instead, the description
					// stays empty, and the RFVAR type's string ID is used as the group.
					if(retrieveResultSet.wasNull() || StringUtility.isNullOrEmpty(name) ){
						name = retrieveResultSet.getString(nameupIdx);
						groupNm = vot.getStrID();
					} else {
						desc = retrieveResultSet.getString(descIdx);
						groupNm = retrieveResultSet.getString(groupIdx);
						int kindEnum = retrieveResultSet.getInt(kindIdx);
						int datatypeEnum = retrieveResultSet.getInt(dataTypeIdx);
						vot = VarObjectType.getType(kindEnum,datatypeEnum);
					}
					HashMap<String,Object> attributes = new HashMap<String,Object>();
					attributes.put("name", name);
					attributes.put("description", desc);
					attributes.put("group", groupNm);
					// Element maps store the type as vot.getID(), while top-level risk factors
					// store vot.toString().
					attributes.put("type", vot.getID());
					
					String curveName = retrieveResultSet.getString(curveIdx);
					
					// The parent name is upper-cased to match the keys that loadVarBasicsFromTable
					// built.
					Map<String, Object> curve = riskfactors.get(curveName.toUpperCase());
					if ( curve != null ){
						List<Map<String, Object>> elements = (List<Map<String, Object>>) curve.get(CURVE_COMPONENTS);
						if ( elements == null ){
							elements = new  ArrayList<Map<String, Object>>();
							curve.put(CURVE_COMPONENTS, elements );
						}
						elements.add(attributes);
					}
					else{
						_log.warn("Risk Factor Curve retrieval exposed orphan elements in the analysis table. Risk Factor Curve "+curveName+" is not part of the analysis. ");
					}
				}					
			} catch (SQLException e) {
				_log.error("failed to get curve details " + e.getMessage(), e);
				throw e;
			} finally {
				try {
					if (retrieveResultSet != null)
						retrieveResultSet.close();
				} catch (Exception w) {
				}
				try {
					if (retrieveArrayStatement != null)
						retrieveArrayStatement.close();
				} catch (Exception e) {
				}
			}

		}
		
	}
	
	/**
	 * Creates a uniquely named table in the _RSKJTMP library that holds the scenario's risk factor
	 * rows, and returns its name. The name joins the last nine digits of the current millisecond
	 * time with the next counter value. For example, time 1700000123456 with counter 7 gives
	 * _RSKJTMP._rsk000123456_7.
	 */
	protected String writeBufferTableScenarioRiskFactors(Environment environment, String analysisName, String analysisLocation) throws SQLException{
		String tmpTable = System.currentTimeMillis() + "";
		tmpTable = tmpTable.substring(tmpTable.length() - 9) + "_"
				+ nextTmpTable();
		tmpTable = "_RSKJTMP._rsk" + tmpTable;
		// double embedded quotes so the name stays inside the quoted literal
		String quotedName = analysisName != null ? analysisName.replace("\"", "\"\"") : null;
		String library = checkLibraryName(analysisLocation);
		String sql = " create table " + tmpTable + " as "
				+ MessageFormat.format(SQL_SCENARIO_RISK_FACTOR,new Object[]{library,quotedName} );
		// now execute the query
		Statement stmt = null;
		try {
			stmt = environment.getSession().getJDBCConnection()
					.createStatement();
			// The statement is closed in finally whether or not the create succeeds, and close
			// failures are swallowed so they cannot replace the original exception.
			stmt.execute(sql);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception w) {
			}
		}
		return tmpTable;
		
	}
	
	/**
	 * Accepts null, or an identifier of letters, digits and underscores that does not start with a
	 * digit, and throws SQLException otherwise. This keeps the value fit to splice into SQL text.
	 * For example, "WORK_1" passes, while "1LIB" and "a.b" fail.
	 */
	private static String checkLibraryName(String library) throws SQLException {
		if (library != null && !library.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new SQLException("Invalid library name: " + library);
		}
		return library;
	}
	
	/**
	 * Synchronized on the class, so concurrent calls get distinct suffixes even within the same
	 * millisecond.
	 */
	private static synchronized int nextTmpTable() {
		return _tmpTable++;
	}
	
	/**
	 * Uses the same naming as writeBufferTableScenarioRiskFactors, but the table holds every
	 * variable flagged as a curve, with no analysis filter.
	 */
	protected String writeBufferTableAllRFCurves(Environment environment) throws SQLException{
		String tmpTable = System.currentTimeMillis() + "";
		tmpTable = tmpTable.substring(tmpTable.length() - 9) + "_"
				+ nextTmpTable();
		tmpTable = "_RSKJTMP._rsk" + tmpTable;
		String sql = " create table " + tmpTable + " as " + SQL_ALL_CURVES;
		// now execute the query
		Statement stmt = null;
		try {
			stmt = environment.getSession().getJDBCConnection()
					.createStatement();
			stmt.execute(sql);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception w) {
			}
		}
		return tmpTable;
		
	}
	
	/**
	 * Reads every row of the given table, ordered by upper-case name, into riskfactors keyed by
	 * the upper-cased name, so a later row with the same key replaces an earlier one. Rows with a
	 * variable definition take their type from the kind and datatype codes, and each curve library
	 * is added once to rfcurvesDetailLibs. Rows without a definition become plain risk factor
	 * variables named by nameup, in the VAR_FACTOR group. The flag picks the query that adds the
	 * value and perturbation code columns.
	 */
	protected void loadVarBasicsFromTable(Environment environment, String rfinfotable, List<String> rfcurvesDetailLibs, Map<String, Map<String, Object>> riskfactors,  boolean includePerturbationColumns) 
		throws SQLException{
	

		String sql = includePerturbationColumns?
				SQL_VARIABLE_RF_WITH_PERTURBATION:
				SQL_VARIABLE_BASE;
		
		Statement varStatement = null;
		ResultSet varResultSet = null;
		
	
		int nameupIdx = -1;
		int nameIdx = -1;
	    int descIdx = -1;
	    int groupIdx = -1;
	    int kindIdx = -1;  
	    int dataTypeIdx = -1;  
	    int dblocIdx = -1;  
	    int valueIdx = -1;
	    int perturbationCdIdx = -1; 
	    
		try {			
			// now create a statement and start the search 
			varStatement = environment.getSession().getJDBCConnection().createStatement();
			// rfinfotable is a generated buffer table name and goes into {0} unquoted.
			String fullSql = MessageFormat.format(sql, new Object[] {
					rfinfotable
			} ); 
			varResultSet = TrimmedResultSetProxy.newInstance(varStatement.executeQuery(fullSql));
			
			while (varResultSet.next()) {

				if( nameIdx == -1 ){
					nameupIdx = varResultSet.findColumn("nameup");
					nameIdx = varResultSet.findColumn("name");
					descIdx = varResultSet.findColumn("desc");
					groupIdx = varResultSet.findColumn("group_nm");
					kindIdx = varResultSet.findColumn("kind_enum");
					dataTypeIdx = varResultSet.findColumn("datatype_enum");
					dblocIdx = varResultSet.findColumn("dbloc");
					if(includePerturbationColumns){
						valueIdx = varResultSet.findColumn("value_value");
						perturbationCdIdx = varResultSet.findColumn("perturbation_type_cd");					
					}
				}
				String nameup = varResultSet.getString(nameupIdx);
				String name = varResultSet.getString(nameIdx);
								
				// are we really using the name field in our variables table?
				boolean vardefined = !varResultSet.wasNull() && !StringUtility.isNullOrEmpty(name);
				
				String desc = varResultSet.getString(descIdx);
				String groupNm = varResultSet.getString(groupIdx);
				int kindEnum = varResultSet.getInt(kindIdx);
				int datatypeEnum = varResultSet.getInt(dataTypeIdx);
				String dbloc = varResultSet.getString(dblocIdx);
				
				
				VarObjectType vot = null;
				
				HashMap<String,Object> attributes = new HashMap<String, Object>();
			
				if(vardefined){
					vot = VarObjectType.getType(kindEnum,datatypeEnum);
					if (VarObjectType.RFCURVE.equals(vot) ){
						// The library is upper-cased so the contains check does not add the same
						// library twice in different case.
						dbloc = dbloc.toUpperCase();
						if( !rfcurvesDetailLibs.contains(dbloc) ){
							rfcurvesDetailLibs.add(dbloc);
						}
					}
				}
				else{
					name = nameup;
					desc  = "";
					groupNm = (String) VariableRole.VAR_FACTOR.getID();
					vot = VarObjectType.RFVAR;
				}
				if( includePerturbationColumns ){
					// Perturbation keys are written first, and the four basic attributes that
					// follow use different keys, so nothing is overwritten.
					addPerturationInformation( valueIdx, perturbationCdIdx, attributes, varResultSet);		
				}
				attributes.put("name",name);
				attributes.put("type", vot.toString());
				attributes.put("description", desc);
				attributes.put("group", groupNm);	
		
				// Keys are upper-cased so that loadCurveComponents and populateContainedCurves can
				// match names regardless of case.
				riskfactors.put(name.toUpperCase(), attributes);
		
		
			}
		} finally {
			try {
				if (varResultSet != null)
					varResultSet.close();
			} catch (Exception w) {
			}
			try {
				if (varStatement != null)
					varStatement.close();
			} catch (Exception w) {
			}
		}
				
	}
	
	/**
	 * For every risk factor with a non-empty components list, writes the factor's shift,
	 * perturbation and perturbation ID into each component map, overwriting values already there.
	 * Missing values are copied as null. Only direct components are changed; a component's own
	 * components list is not walked.
	 */
	public void fillPerturbationValuesOfCurveElements( List<Map<String, Object>> riskfactors){
		for(int i = 0; i < riskfactors.size(); i++){
			Map<String, Object> riskfactor = riskfactors.get(i);
			// copy the curve's perturbation settings onto each of its components
			List<Map<String, Object>> elements = (List<Map<String, Object>>)riskfactor.get(CURVE_COMPONENTS);
			if ( elements != null && elements.size() != 0 ){
				Double shift = (Double) riskfactor.get(VariablesHelper.PERTURBATION_SHIFT);
				String perturbation = (String) riskfactor.get(VariablesHelper.PERTURBATION);
				String perturbationID = (String) riskfactor.get(VariablesHelper.PERTURBATION_ID);
				for(int elementIdx = 0; elementIdx < elements.size(); elementIdx++){
					Map<String, Object> attributes = elements.get(elementIdx);
					attributes.put(VariablesHelper.PERTURBATION_SHIFT,shift);
					attributes.put(VariablesHelper.PERTURBATION,perturbation);
					attributes.put(VariablesHelper.PERTURBATION_ID,perturbationID);
				}
			}
		}
	}
		
	
	/**
	 * getDouble returns 0 for SQL NULL, so a missing value becomes a shift of 0.0 rather than
	 * null. A null perturbation code defaults to ABSOLUTECHANGE, and any other code goes through
	 * PerturbationType.lookup.
	 */
	protected void addPerturationInformation(int valueIdx, int perturbationCdIdx, Map<String, Object> attributes, ResultSet rs) throws SQLException{
		Double value = rs.getDouble(valueIdx);
		String perturbationCd = rs.getString(perturbationCdIdx);
		attributes.put(VariablesHelper.PERTURBATION_SHIFT,value);
		PerturbationType perturbationType = perturbationCd != null? PerturbationType.lookup(perturbationCd): PerturbationType.ABSOLUTECHANGE;
		String perturbation = perturbationType.toString();
		String perturbationID = toPerturbationID(perturbationType);
		attributes.put(VariablesHelper.PERTURBATION,perturbation);
		attributes.put(VariablesHelper.PERTURBATION_ID,perturbationID);
	}	
	
	protected void dropBufferTable(Environment environment, String tableName){
		Statement stmt = null;
		
		try{
		}
		finally{
			try {
				if(stmt != null ){
					stmt.close();
				}
			}
			catch(Exception e){}			
		}		
	}

	/**
	 * Looks up the DBLOC of the named object in its type's table, binding the trimmed, upper-cased
	 * name against NAMEUP as a parameter. Returns null when no row matches, and otherwise the
	 * trimmed DBLOC of the first row.
	 */
	public String getDBLocation( Environment environment, ObjectType objtype, String name ) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet drs = null;
		try {
			Connection jdbcConnection = environment.getSession().getJDBCConnection();
			pstmt = jdbcConnection.prepareStatement("select DBLOC from "
					+ 	objtype.getTableName()
					+ 	" where NAMEUP=? ");
			pstmt.setString(1, name.toUpperCase().trim() );
			drs = pstmt.executeQuery();
			if (!drs.next()) {
				return null;
			}
			return drs.getString("DBLOC").trim();
		} finally {
			try {
				if (drs != null) {
					drs.close();
				}
			} catch (Exception w) {
			}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception w) {
			}
		}
	}
	
	/**
	 * Column list shared by every query here. The loaders find columns by name, so the order can
	 * change but the names must stay.
	 */
	protected static final String SQL_VARIABLE_BASE_COLUMNS = "  var.name, var.desc, var.group_nm, var.kind_enum, var.datatype_enum, var.dbloc ";
	protected static final String SQL_VARIABLE_BASE  = 
			"select var.nameup, " +  SQL_VARIABLE_BASE_COLUMNS 
			+ " from {0} var order by var.nameup ";
	
	
	/**
	 * Adds value_value and perturbation_type_cd, which loadVarBasicsFromTable reads only when
	 * asked for perturbation columns.
	 */
	protected static final String SQL_VARIABLE_RF_WITH_PERTURBATION = "select var.nameup, " +  SQL_VARIABLE_BASE_COLUMNS  +
			", var.value_value, var.perturbation_type_cd " +
			"from {0} var  order by var.nameup ";
	
	/**
	 * {0} is the analysis library and {1} the analysis name with its double quotes doubled, placed
	 * inside a double-quoted literal. The left join keeps scenario rows that have no variable
	 * definition, and these reach the loader with a null name. Rows whose status code is D are
	 * left out.
	 */
	protected static final String SQL_SCENARIO_RISK_FACTOR = 
			" select scenRF.VARIABLE_NM as nameup,"+SQL_VARIABLE_BASE_COLUMNS
				+ "      , scenRF.value_value, scenRF.perturbation_type_cd " 
				+ " from {0}.RD_ANALYSIS_ITEM_SCEN_PMX_RF scenRF left join "
				+ ObjectType.OBJ_VARIABLE.getTableName() 
				+ " var  "
				+ " on scenRF.VARIABLE_NM  = var.NAMEUP"
				+ " where scenRF.PARENT_NM=\"{1}\" and  " 
				+ "    scenRF.update_delete_status_cd ne \"D\" "
				+ " order by scenRF.VARIABLE_NM ";
	
	/**
	 * Unlike the scenario query, this uses an inner join, so only scenario rows with a variable
	 * definition come back, and it adds no perturbation columns and no ordering.
	 */
	protected static final String SQL_CASHFLOW_RISK_FACTOR = 
			" select scenRF.VARIABLE_NM as NAMEUP,"+SQL_VARIABLE_BASE_COLUMNS 
			+ "  from " 
				+ ObjectType.OBJ_VARIABLE.getTableName() 
				+ " var,  "
				+ "     {0}.RD_ANALYSIS_ITEM_SCEN_PMX_RF scenRF     "
				+ " where scenRF.PARENT_NM=\"{1}\" and var.NAMEUP=scenRF.VARIABLE_NM and   " 
				+ "    scenRF.update_delete_status_cd ne \"D\" "			
			;
	
	/**
	 * Selects every variable whose IS_RFCURVE flag is 1, ordered by upper-case name.
	 */
	protected static final String SQL_ALL_CURVES =
			" select var.nameup," + SQL_VARIABLE_BASE_COLUMNS 
			+ " from " 
				+ ObjectType.OBJ_VARIABLE.getTableName() 
				+ " var " 
				+ " where var.IS_RFCURVE = 1 order by var.NAMEUP ";

	/**
	 * {0} is a curve library and {1} a buffer table, and {0} is filled in twice: as the library
	 * prefix and as the quoted DBLOC value. Only elements whose parent curve appears in the buffer
	 * table with that library come back. The left join keeps elements without a variable
	 * definition, which gives the null name that loadCurveComponents falls back from.
	 */
	protected static final String SQL_ARRAY_ELEMENTS_INFO = 
			"   select arrayContents.PARENT_NM,      arrayContents.VARIABLE_ARRAY_ELEMENTS_NM  as NAMEUP, " + SQL_VARIABLE_BASE_COLUMNS  
				+ " from {0}.RD_VARIABLE_ARRAY_ELEMENT arrayContents LEFT JOIN " 
				+ ObjectType.OBJ_VARIABLE.getTableName() 
				+ " var " 
				+ " on arrayContents.VARIABLE_ARRAY_ELEMENTS_NM = var.NAMEUP " 
				+ " where  arrayContents.PARENT_NM" 
					+ "  in ( select arrayLoc.NAMEUP from {1} arrayLoc "
					+ "     where arrayLoc.DBLOC=\"{0}\" ) ";
						
	/**
	 * Shared by every instance and incremented under the class lock when buffer table names are built.
	 */
	protected static int _tmpTable = 0;

	
}
