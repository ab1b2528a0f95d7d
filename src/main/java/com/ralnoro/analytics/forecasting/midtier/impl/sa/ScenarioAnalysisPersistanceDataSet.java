/*
 * Persists scenario and goal-seeking analyses for one library by building SAS code and query text
 * as strings and passing them to the midtier code and query services. Each kind of analysis lives
 * in one table per library, SCENARIO or GoalSeeking. Its rows carry the unit's BY values, the time
 * ID, one column per input (goal seeking adds _MIN and _MAX limits per input), and the attribute
 * columns _DEPEND_, _NAME_, _DESC_, _MODEL_ and _STATUS_. The expected order is to check that the
 * table exists, create it or align its columns with the current inputs, and then save, list, open
 * or delete analyses in it. Saving builds scratch WORK tables inside a single submission and then
 * merges them into the permanent table. Opening rebuilds the in-memory analysis from the rows
 * matching one unit, dependent variable and name.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.gs.ModifiedForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.gs.ModifiedForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A ScenarioAnalysisPersistance implementation that stores SA info in SAS datasets.
 */
public class ScenarioAnalysisPersistanceDataSet implements ScenarioAnalysisPersistance {

	/**
	 * Doubles single quotes so the value can be placed inside a single-quoted literal.
	 */
	private static String escapeSingleQuotes(String value) {
		// Null passes through unchanged. The text it's becomes it''s, which a single-quoted SQL or
		// SAS literal reads back as one apostrophe; used wherever a value is wrapped in single
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Doubles double quotes so the value can be placed inside a double-quoted literal.
	 */
	private static String escapeDoubleQuotes(String value) {
		// Null passes through unchanged. The text say "hi" becomes say ""hi"", so it can sit
		// inside the double-quoted literals of the generated DATA step code.
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Returns the value if it is a numeric literal or a missing value, so it can be placed unquoted.
	 */
	private static String numericLiteral(String value) {
		// Null is treated as empty text, which fails the pattern below and so throws. Surrounding
		// blanks are trimmed first, so " 2020 " yields 2020.
		String v = value == null ? "" : value.trim();
		// Accepts an optional sign with digits and an optional decimal part (12, -3.5, 7.) or a
		// leading-point number (.5), each with an optional exponent (1e10). Also accepts SAS
		// missing values written as a lone point or a point plus one letter or underscore (., .A,
		// ._).
		if (v.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?|\\.[A-Za-z_]?")) {
			return v;
		}
		// This unchecked exception is raised while the text is being built, before anything is
		// submitted. Callers therefore see it directly, not wrapped in ScenarioAnalysisException.
		throw new IllegalArgumentException("Invalid numeric BY value: " + value);
	}

	/**
	 * Returns the column metadata of the SCENARIO member. Callers in this class treat an empty
	 * array as meaning the table is absent, and any failure from the information service is
	 * rethrown as ScenarioAnalysisException.
	 */
	@Override
	public VariableMetaData[] checkIfSADataSetExists(MidtierRequestContext context, String sasLibraryName) throws ScenarioAnalysisException {
		String sasMemberName = "SCENARIO".toUpperCase();
		// The library name is upper-cased before the lookup, so callers may pass it in any case.
		sasLibraryName = sasLibraryName.toUpperCase();
		VariableMetaData[] variableMetaData = null;
		try {
			// Does scenario analysis member exist at current level
			variableMetaData = context.session.midtier.services.information.getVariablesMetaData(context, sasLibraryName, sasMemberName);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}		
		return variableMetaData;	
	}

	/**
	 * Create SA dataset
	 */
	@Override
	public void createSADataSet(MidtierRequestContext context, String libName, ByVariableValue[] byVariableValues,
			String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException {

		StringBuffer sb = new StringBuffer();
		String dsName = "SCENARIO";
		// Builds one DATA step that reads the library's DATA table and keeps only the BY
		// variables, the time ID, each input and the five attribute columns, so SCENARIO takes
		// those columns' definitions from DATA. With BY variable REGION, time ID DATE and input
		// PRICE, the keep list reads REGION DATE PRICE _DEPEND_ _NAME_ _DESC_ _MODEL_ _STATUS_.
		sb.append("data ").append(libName).append(".").append(dsName).append("(keep= ");
		for (int i = 0; i < byVariableValues.length; i++) {
			sb.append(byVariableValues[i].getByVariable().getSystemName()).append(" ");
		}
		sb.append(timeIDName).append(" ");
		for (int i = 0; i < inputVariableNames.length; i++) {
			sb.append(inputVariableNames[i]).append(" \n");
		}
		sb.append("_DEPEND_").append(" ");
		sb.append("_NAME_").append(" ");
		sb.append("_DESC_").append(" ");
		sb.append("_MODEL_").append(" ");
		sb.append("_STATUS_").append(");\n");
		sb.append("set ").append(libName).append(".DATA;\n");
		// The input statement declares the attribute columns as character with lengths 128, 32,
		// 128, 32 and 128, so a stored _NAME_ or _MODEL_ holds at most 32 characters.
		sb.append("input ").append("_DEPEND_").append(" ").append(" $").append(128).append(". ");
		sb.append("_NAME_").append(" ").append(" $").append(32).append(". ");
		sb.append("_DESC_").append(" ").append("$").append(128).append(". ");
		sb.append("_MODEL_").append(" ").append("$").append(32).append(". ");
		sb.append("_STATUS_").append(" ").append("$").append(128).append(". ;\n");
		// The datalines block is empty, so the input statement has no records to read.
		sb.append("datalines;\n");
		sb.append(";\n");
		sb.append("run;\n");

		try {
			// Every code submission in this class passes both flags as true. Any failure is
			// rewrapped so that callers deal with a single checked exception type.
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}	
	
	@Override
	public void deleteSADataSet(MidtierRequestContext context, String libname) throws ScenarioAnalysisException {

		StringBuffer sb = new StringBuffer();
		// Removes the whole SCENARIO member, with every analysis stored in it, through PROC
		// DATASETS.
		sb.append("proc datasets library=").append(libname).append(";\n");
		sb.append(" delete ").append("SCENARIO").append(";\n");
		sb.append("run;\n");
		try {
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}		
	
	@Override
	public void deleteScenarioAnalysis(MidtierRequestContext context, String scenarioName, String libName) throws ScenarioAnalysisException {
		StringBuffer sb = new StringBuffer();
		// Rewrites SCENARIO in place, keeping only rows whose _NAME_ differs from the given name.
		// Every row with that name goes, whatever unit or dependent variable it belongs to.
		sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
		sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");
		sb.append(" if (").append("_NAME_").append("^=\"").append(escapeDoubleQuotes(scenarioName)).append("\");\n");
		sb.append("run;\n");
		try {
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}	
	}	
	
	@Override
	public String[] getScenarioAnalysisNamesForLevel(MidtierRequestContext context, String libName) 
	throws ScenarioAnalysisException {
		// Existence is checked first so the query never runs against an absent table. When the
		// table has no columns, an empty array is returned without querying.
		VariableMetaData[] variableMetaData = checkIfSADataSetExists(context, libName);
		String[] saNames;
		if (variableMetaData.length > 0) {
			StringBuffer sb = new StringBuffer();
			// unique(_NAME_) collapses the many per-time-ID rows of each analysis into one name
			// per analysis, across every unit in the library.
			sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("SCENARIO").append(";");
			try {
				saNames = context.session.midtier.services.query.submitStringArrayQuery(context, sb.toString(), true, false);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}
		} else {
			// An empty array, not null, so callers can iterate over the result without a check.
			saNames = new String[0];
		}
		return saNames;
	}

	@Override
	public String[] getScenarioAnalysisNamesForUnit(MidtierRequestContext context, String libName, ByVariableValue[] byVariableValues, String dependentVariableName) 
	throws ScenarioAnalysisException {
		VariableMetaData[] variableMetaData = checkIfSADataSetExists(context, libName);
		String[] saNames;
		if (variableMetaData.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("SCENARIO").append(" ");
			sb.append(" where ");
			// Each BY value becomes one equality test joined by and, and after the last test a
			// trailing and is added so the _DEPEND_ test follows. With REGION (type 0, East), YEAR
			// (numeric, 2020) and dependent SALES, the clause reads where REGION='East' and
			// YEAR=2020 and _DEPEND_='SALES'. With no BY values it is just where _DEPEND_='SALES'.
			for (int i = 0; i < byVariableValues.length; i++) {
				ByVariable byVariable = byVariableValues[i].getByVariable();
				String name = byVariable.getSystemName();
				String value = byVariableValues[i].getValue();
				if (byVariable.getType()!=0) {
					// Any type other than 0 is treated as numeric and written unquoted after
					// validation. An invalid value throws here, outside the try block, so it is
					// not wrapped.
					value = numericLiteral(value);
				}
				if (i>0) {
					sb.append(" and ");
				}
				if (byVariable.getType()==0) {
					sb.append(name).append("=").append("'").append(escapeSingleQuotes(value)).append("' ");
				} else {
					sb.append(name).append("=").append(value).append(" ");					
				}
				if (i==byVariableValues.length-1) {
					sb.append(" and ");
				}
			}
			sb.append("_DEPEND_").append("=").append("'").append(escapeSingleQuotes(dependentVariableName)).append("' ");
			sb.append(";");	
			try {
				saNames = context.session.midtier.services.query.submitStringArrayQuery(context, sb.toString(), true, false);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}
		} else {
			saNames = new String[0];
		}
		return saNames;
	}

	@Override
	public ScenarioAnalysisImpl openScenarioAnalysis(MidtierRequestContext context, String scenarioName, String libName, ByVariableValue[] byVariableValues, 
			String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException {
       
		StringBuffer sb = new StringBuffer();
		// Selects the time ID, every input column and four attribute columns. _DEPEND_ and the BY
		// columns are only filtered on and are not read back.
		sb.append("select " + timeIDName + ", ");
		for (int i = 0; i < inputVariableNames.length; i++) {
			sb.append(inputVariableNames[i]).append(", ");
		}

		sb.append("").append("_NAME_");
		sb.append(", ").append("_DESC_");
		sb.append(", ").append("_MODEL_");
		sb.append(", ").append("_STATUS_");
		sb.append(" ");

		sb.append("from ").append(libName).append(".").append("SCENARIO");
		sb.append(" where ");
		// Uses the same BY filter as getScenarioAnalysisNamesForUnit: type 0 values are quoted,
		// other types are validated and written bare, and a trailing and leads into the _DEPEND_
		// and _NAME_ tests.
		for (int i = 0; i < byVariableValues.length; i++) {
			ByVariable byVariable = byVariableValues[i].getByVariable();
			String name = byVariable.getSystemName();
			String value = byVariableValues[i].getValue();
			if (byVariable.getType()!=0) {
				value = numericLiteral(value);
			}
			if (i>0) {
				sb.append(" and ");
			}
			if (byVariable.getType()==0) {
				sb.append(name).append("=").append("'").append(escapeSingleQuotes(value)).append("' ");
			} else {
				sb.append(name).append("=").append(value).append(" ");					
			}
			if (i==byVariableValues.length-1) {
				sb.append(" and ");
			}
		}
		sb.append(" ").append("_DEPEND_").append("=").append("'").append(escapeSingleQuotes(dependentVariableName)).append("' and ");
		// Also matching _NAME_ limits the result to the rows of one analysis for this unit and
		// dependent variable.
		sb.append(" ").append("_NAME_").append("=").append("'").append(escapeSingleQuotes(scenarioName)).append("'");
		sb.append(";");

		SQLResultsHandler<ScenarioAnalysisImpl> myHandler = new SQLResultsHandler<ScenarioAnalysisImpl>()
		{
			public ScenarioAnalysisImpl process(ResultSet rs)  throws SQLException 
			{

				// Stays null when no row matches, so the method then returns null rather than an
				// empty analysis.
				ScenarioAnalysisImpl sa = null;
				boolean firstRow = true;

				// The scenario attributes are read from the first row; every row holds input values for one time ID.
				while (rs.next()) {
					if (firstRow) {
						sa = new ScenarioAnalysisImpl();

						String saname = rs.getString("_NAME_").trim();
						String sadescription = rs.getString("_DESC_").trim();
						String sacurrentModel = rs.getString("_MODEL_").trim();
						String sasystemnote = rs.getString("_STATUS_").trim();

						// setName and setDescription declare a checked exception that process
						// cannot throw, so it is carried out as IllegalStateException. The catch
						// around submitQuery takes any Exception and wraps it again if the
						// exception reaches it.
						try {
							sa.setName(saname);
							sa.setDescription(sadescription);

						} catch (ScenarioAnalysisException ex) {
							throw new IllegalStateException(ex);
						}

						sa.setCurrentModel(sacurrentModel);
						sa.setSystemNote(sasystemnote);
					}

					// The time ID is read as a double and shared by every input point built from
					// this row.
					double timeIDValue = rs.getDouble(timeIDName);

					for (int i = 0; i < inputVariableNames.length; i++) {
						String inputValueString = rs.getString(inputVariableNames[i]);


						// A null input value adds no point for that input at this time ID.
						// Otherwise the text is parsed by the Double constructor, which throws
						// NumberFormatException on non-numeric text.
						if (inputValueString != null) {

							double inputValue = new Double(inputValueString);

							// The map belongs to the analysis. When the getter returns null, a new
							// HashMap is made and stored back at the end of this block, so later
							// rows and inputs add to the same map.
							Map<String,InputForecastImpl> map = sa.getModifiedFutureInputForecasts();
							InputForecastImpl inputForecast = null;

							if (map == null) {
								map = new HashMap<String,InputForecastImpl>();
							}

							// Keys are upper-cased input names, so PRICE and price share one
							// InputForecastImpl. Points are appended in row order: rows for times
							// 1 and 2 give PRICE two points in that order.
							if (map.containsKey(inputVariableNames[i].toUpperCase()))		{
								//Input Variable name already exists in map so retrieve input forecast object.
								inputForecast = map.get(inputVariableNames[i].toUpperCase());
							} else {
								//Create new input forecast if input variable name does not already exist in map.
								inputForecast = new InputForecastImpl();						
							}
							InputForecastPointImpl inputForecastPointRmi = new InputForecastPointImpl();
							inputForecastPointRmi.setTimeIDValue(timeIDValue);
							inputForecastPointRmi.setUserPrediction(inputValue);

							inputForecast.addForecastPoint(inputForecastPointRmi);
							// put runs for every point. For an existing key it stores the same
							// object again; for a new key it registers the new forecast.
							map.put(inputVariableNames[i].toUpperCase(), inputForecast);

							sa.setModifiedFutureInputForecasts(map);
						}

					}
					firstRow = false;
				}

				return sa;
			}
		};

		try {
			// The handler runs over the query's ResultSet, and the analysis it returns comes back
			// as results.data.
			SQLResults<ScenarioAnalysisImpl> results = context.session.midtier.services.query.submitQuery(context, sb.toString(), myHandler, false);
			return results.data;
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}	
		
	@Override
	public void saveScenarioAnalysis(MidtierRequestContext context, String saCurrentModel, String saDescription, String systemNote, Map<String, InputForecastImpl> mapMFIF,
	         		String saName, String libName, ByVariableValue[] byVariableValues,
	         		String dependentVariableName, String timeIDName) throws ScenarioAnalysisException {

	      // sb collects the whole SAS program, which is sent in one submission at the end, so the
	      // WORK tables built by earlier steps are visible to later ones.
	      StringBuffer sb = new StringBuffer();
	      
	      //
	      // Create row dataset containing information for this scenario
	      //
	      StringBuffer row = new StringBuffer();
	      // The row table holds a single observation with the unit's BY values and the analysis
	      // attributes; later steps attach it to every input row.
	      row.append("data row;\n"); 
	      StringBuffer byValues = new StringBuffer();
	      StringBuffer byNames = new StringBuffer();
	      for (int i = 0; i < byVariableValues.length; i++) {
				ByVariable byVariable = byVariableValues[i].getByVariable();
				String name = byVariable.getSystemName();
				int type = byVariable.getType();
				String value = byVariableValues[i].getValue();
				// Only type 1 is treated as numeric here and written bare, while every other type
				// is written as a double-quoted string. In the queries above, by contrast, any
				// type other than 0 counts as numeric.
				if (type == 1) {
					value = numericLiteral(value);
				}
				if (type == 1) {
					byValues.append(name).append("=").append(value).append("; \n");
				} else {
					byValues.append(name).append("=").append("\"").append(escapeDoubleQuotes(value)).append("\"; \n");					
				}
	          // byNames collects the BY column names in order and later forms the merge key
	          // together with _NAME_.
	          byNames.append(name).append(" ");
	      }
	      
	      row.append(byValues);
	      row.append("_DEPEND_").append("=").append("\"").append(escapeDoubleQuotes(dependentVariableName)).append("\"; \n");
	      row.append("_NAME_").append("=").append("\"").append(escapeDoubleQuotes(saName)).append("\"; \n");
	      // A null description, model or note leaves that assignment out, so the row table has no
	      // such column.
	      if (saDescription != null) {
	    	  row.append("_DESC_").append("=").append("\"").append(escapeDoubleQuotes(saDescription)).append("\"; \n");
	      }
	      if (saCurrentModel != null) {
	    	  row.append("_MODEL_").append("=").append("\"").append(escapeDoubleQuotes(saCurrentModel)).append("\"; \n");
	      }
	      if (systemNote != null) {
	    	  row.append("_STATUS_").append("=").append("\"").append(escapeDoubleQuotes(systemNote)).append("\"; \n");
	      }
	      row.append("output;\n");
	      row.append("run;\n");
	      
	 		sb.append(row);
	 		
		  // work.inputs is deleted first. Otherwise a table left by an earlier save in the same
		  // session could be picked up by the exist() test below when this save writes no input
		  // values.
		  sb.append("%macro delete_inputs;\n");
		  sb.append("%if %sysfunc(exist(inputs)) %then\n");
		  sb.append(" %do;\n");
		  sb.append("  proc datasets library=work;\n");
		  sb.append("   delete inputs;\n");
		  sb.append("  run;\n");
		  sb.append("%end;\n");
		  sb.append("%mend delete_inputs;\n");
		  sb.append("%delete_inputs;\n");		  
	 		sb.append("run;\n");	 		
	        
	        // For each input in the map, a WORK table named after its key gets one observation per
	        // point whose prediction is not NaN, and an input with no such point gets no table.
	        // With time ID DATE and PRICE points (1, 10), (2, NaN), (3, 12), the body is DATE=1.0;
	        // PRICE=10.0; output; then DATE=3.0; PRICE=12.0; output;.
	        if (mapMFIF != null) {
		 	StringBuffer inputMergeSB = new StringBuffer();
	        	Set<String> keys = mapMFIF.keySet();
	        	Iterator<String> iterator = keys.iterator();
	        	while (iterator.hasNext()) {
			 	StringBuffer inputSB = new StringBuffer();	        		
	        		String key = iterator.next();
	        		InputForecastImpl inputForecastRmi = mapMFIF.get(key);
	        		ArrayList<?> points = inputForecastRmi.getForecastPoints();
			        Iterator<?> iterator2 = points.iterator();
			        while (iterator2.hasNext()) {			        	
					InputForecastPointImpl point = (InputForecastPointImpl)iterator2.next();
					if (!Double.isNaN(point.getUserPrediction())) {
						double timeIDValue = point.getTimeIDValue();
						double prediction = point.getUserPrediction();
						inputSB.append(timeIDName).append("=").append(timeIDValue).append("; ");
						// Doubles are written in Java's default text form, such as 10.0 or 1.0E7,
						// which SAS reads as numbers.
						inputSB.append(key).append("=").append(prediction).append(";\n");		
						inputSB.append("output;\n");		
					}	        			        			        	
			        }
			        if (inputSB.length() > 0) {
					sb.append("data ").append(key).append(";\n");
					sb.append(inputSB);
					sb.append("run;\n");										        
					inputMergeSB.append(key).append(" ");	
			        }
	        	}	       
	        	
	        	// The per-input tables are merged side by side on the time ID into work.inputs,
	        	// and a time present in only one of them gets a missing value for the others. The
	        	// BY merge relies on each table being in time order, which is the order of the
	        	// points list.
	        	if ((inputMergeSB.length() > 0)) {
	        		sb.append("data inputs;\n");
	        		sb.append("merge ");
	        		sb.append(inputMergeSB).append(";\n");
	        		sb.append("by ").append(timeIDName).append(";\n");
	        		sb.append("run;");	
	        	}
	        
	        }  
	        
		  // If inputs exists, each of its rows is output together with the single row observation
		  // read through point=1, so every time-ID row carries the BY values and attributes.
		  // Otherwise sa is the attribute row alone, which saves an analysis with no input values.
		  sb.append("%macro merge_row_with_inputs;\n");
		  sb.append("%if %sysfunc(exist(inputs)) %then\n");
		  sb.append(" %do;\n");
		  sb.append("  data sa;\n");
		  sb.append("   rowindex=1;\n");
		  sb.append("   set inputs;\n");
		  sb.append("   set row point=rowindex;\n");
		  sb.append("   output;\n");
		  sb.append("  run;\n");
		  sb.append("%end;\n");
		  sb.append("%else \n");
		  sb.append("%do;\n");
		  sb.append("data sa;\n");
		  sb.append("set row;\n");
		  sb.append("run;\n");
		  sb.append("%end;\n");
		  sb.append("%mend merge_row_with_inputs;\n");
		  sb.append("%merge_row_with_inputs;\n");
		  sb.append("run;\n");
		  
	      // Append to permanent dataset
	      sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
	      sb.append(" merge ").append(libName).append(".").append("SCENARIO").append(" work.sa;\n");
	      sb.append(" by ").append(byNames).append(" ").append("_NAME_").append(";\n");
	      sb.append("run;\n");
	      
			try {
				MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}
}

	/**
	 * Update the SA dataset columns if they change
	 */
	@Override
	public void updateSADataSetColumns(MidtierRequestContext context, VariableMetaData[] variableMetaData, 
			String libName, ByVariableValue[] byVariableValues,
			String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException {
		ArrayList<String> missingInputs = new ArrayList<String>();	
		ArrayList<String> unnecessaryInputs = new ArrayList<String>();
		// vmds starts with every current column name, and known columns are removed as they are
		// accounted for. What remains at the end is the set of columns no longer needed. Names are
		// matched exactly as given, case included.
		TreeMap<String,VariableMetaData> vmds = new TreeMap<String,VariableMetaData>();
		for (int i = 0; i < variableMetaData.length; i++) {
			vmds.put(variableMetaData[i].getName(),variableMetaData[i]);
		}
		vmds.remove(timeIDName);
		for (int i = 0; i < byVariableValues.length; i++) {
			vmds.remove(byVariableValues[i].getByVariable().getSystemName()); 
		}
		for (int i = 0; i < inputVariableNames.length; i++) {
			// An input with no matching column is queued to be added. Columns DATE, REGION, PRICE,
			// AD with inputs PRICE, PROMO give missingInputs [PROMO], and after the fixed columns
			// are removed, unnecessaryInputs [AD].
			if (vmds.remove(inputVariableNames[i])==null) {
				missingInputs.add(inputVariableNames[i]);
			}	
		}
		vmds.remove("_DEPEND_");
		vmds.remove("_NAME_");
		vmds.remove("_DESC_");
		vmds.remove("_MODEL_");
		vmds.remove("_STATUS_");
		// TreeMap keys come out sorted, so the drop list is in name order.
		unnecessaryInputs.addAll(vmds.keySet());
		
		StringBuffer sb = new StringBuffer();
		if (unnecessaryInputs.size() > 0) {
			StringBuffer extras = new StringBuffer();
			for (Iterator<String> iterator = unnecessaryInputs.iterator();iterator.hasNext();) {
					String name = iterator.next();
					extras.append(name).append(" ");				
			}
			// Drops the leftover columns by rewriting SCENARIO with a drop= option. This step is
			// emitted before the add step, and both go in one submission.
			sb.append("data ").append(libName).append(".").append("SCENARIO").append(" (drop= ").append(extras).append(");\n");
			sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");
			sb.append("run;\n");
		}
		if (missingInputs.size() > 0) {
			StringBuffer keep = new StringBuffer();
			StringBuffer missing = new StringBuffer();
			for (Iterator<String> iterator = missingInputs.iterator();iterator.hasNext();) {
					String name = iterator.next();
					keep.append(name).append(" ");	
					if (missing.length()>0) {
						missing.append(",");								
					}
					missing.append(name);
			}
			sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
			sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");			
			// On the first iteration only, the missing columns are read from the library's DATA
			// table to give them their definitions, and call missing then clears them. For PROMO
			// this emits set lib.data (keep=PROMO ) and call missing(PROMO).
			sb.append(" if _N_=1 then\n");
			sb.append(" do;\n");
			sb.append("  set ").append(libName).append(".data (keep=").append(keep).append(")\n;");
			sb.append("  call missing(").append(missing).append(");\n");
			sb.append(" end;\n");
			sb.append("run;\n");	
		}
		// Nothing is submitted when the columns already match.
		if (sb.length() > 0) {
			try {
				MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}			
		} 		
		
	}

	/**
	 * Same as checkIfSADataSetExists, but for the member named GOALSEEKING after upper-casing.
	 */
	@Override
	public VariableMetaData[] checkIfGSDataSetExists(MidtierRequestContext context, String sasLibraryName) throws ScenarioAnalysisException {
		String sasMemberName = "GoalSeeking".toUpperCase();
		sasLibraryName = sasLibraryName.toUpperCase();
		VariableMetaData[] variableMetaData = null;
		try {
			// Does goal seeking analysis member exist at current level
			variableMetaData = context.session.midtier.services.information.getVariablesMetaData(context, sasLibraryName, sasMemberName);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}		
		return variableMetaData;	
	}
	
	/**
	 * Create GS dataset
	 */
	@Override
	public void createGSDataSet(MidtierRequestContext context, String libName, ByVariableValue[] byVariableValues,
			String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException {
		StringBuffer sb = new StringBuffer();
		String dsName = "GoalSeeking";
		// Like createSADataSet, but each input adds three columns (the value plus its _MIN and
		// _MAX limits), and _REQFORECAST_ and _FINFORECAST_ are kept too. Input PRICE contributes
		// PRICE, PRICE_MIN and PRICE_MAX.
		sb.append("data ").append(libName).append(".").append(dsName).append("(keep= ");
		for (int i = 0; i < byVariableValues.length; i++) {
			sb.append(byVariableValues[i].getByVariable().getSystemName()).append(" ");
		}
		sb.append(timeIDName).append(" ");
		for (int i = 0; i < inputVariableNames.length; i++) {
			sb.append(inputVariableNames[i]).append(" \n");
			sb.append(inputVariableNames[i]).append("_MIN").append(" \n");
			sb.append(inputVariableNames[i]).append("_MAX").append(" \n");
		}
		sb.append("_REQFORECAST_").append(" ");
		sb.append("_FINFORECAST_").append(" ");
		sb.append("_DEPEND_").append(" ");
		sb.append("_NAME_").append(" ");
		sb.append("_DESC_").append(" ");
		sb.append("_MODEL_").append(" ");
		sb.append("_STATUS_").append(");\n");
		sb.append("set ").append(libName).append(".DATA;\n");
		// The limit and forecast columns are named in the input statement with no informat, so
		// they are read as numeric. _DEPEND_ onwards carry character informats with the same
		// lengths as in SCENARIO.
		sb.append("input ");
		for (int i = 0; i < inputVariableNames.length; i++) {
			sb.append(inputVariableNames[i]).append("_MIN").append(" \n");
			sb.append(inputVariableNames[i]).append("_MAX").append(" \n");
		}
		sb.append("_REQFORECAST_").append(" ").append("_FINFORECAST_").append(" ").append("_DEPEND_").append(" ").append(" $").append(128).append(". ");
		sb.append("_NAME_").append(" ").append(" $").append(32).append(". ");
		sb.append("_DESC_").append(" ").append("$").append(128).append(". ");
		sb.append("_MODEL_").append(" ").append("$").append(32).append(". ");
		sb.append("_STATUS_").append(" ").append("$").append(128).append(". ;\n");
		sb.append("datalines;\n");
		sb.append(";\n");
		sb.append("run;\n");

		try {
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}	

	/**
	 * Delete GS dataset
	 */
	@Override
	public void deleteGSDataSet(MidtierRequestContext context, String libName) throws ScenarioAnalysisException {
		StringBuffer sb = new StringBuffer();
		// Removes the whole GoalSeeking member, with every goal-seeking analysis in it, through
		// PROC DATASETS.
		sb.append("proc datasets library=").append(libName).append(";\n");
		sb.append(" delete ").append("GoalSeeking").append(";\n");
		sb.append("run;\n");
		try {
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}

	@Override
	public void updateGSDataSetColumns(MidtierRequestContext context, VariableMetaData[] variableMetaData, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName,
			String[] inputVariableNames) throws ScenarioAnalysisException {
		ArrayList<String> missingInputs = new ArrayList<String>();	
		ArrayList<String> unnecessaryInputs = new ArrayList<String>();
		TreeMap<String,VariableMetaData> vmds = new TreeMap<String,VariableMetaData>();
		for (int i = 0; i < variableMetaData.length; i++) {
			vmds.put(variableMetaData[i].getName(),variableMetaData[i]);
		}
		vmds.remove(timeIDName);
		for (int i = 0; i < byVariableValues.length; i++) {
			vmds.remove(byVariableValues[i].getByVariable().getSystemName()); 
		}
		// Each input is expected as three columns, and each absent one is queued separately. A
		// table with PRICE but no limits queues only PRICE_MIN and PRICE_MAX.
		for (int i = 0; i < inputVariableNames.length; i++) {
			if (vmds.remove(inputVariableNames[i])==null) {
				missingInputs.add(inputVariableNames[i]);
			}	
			if (vmds.remove(inputVariableNames[i]+"_MIN")==null) {
				missingInputs.add(inputVariableNames[i]+"_MIN");
			}	
			if (vmds.remove(inputVariableNames[i]+"_MAX")==null) {
				missingInputs.add(inputVariableNames[i]+"_MAX");
			}				
		}
		vmds.remove("_REQFORECAST_");
		vmds.remove("_FINFORECAST_");
		vmds.remove("_DEPEND_");
		vmds.remove("_NAME_");
		vmds.remove("_DESC_");
		vmds.remove("_MODEL_");
		vmds.remove("_STATUS_");
		// Besides obsolete inputs and their limits, any column outside the known set ends up here
		// and is dropped.
		unnecessaryInputs.addAll(vmds.keySet());
		
		StringBuffer sb = new StringBuffer();
		if (unnecessaryInputs.size() > 0) {
			StringBuffer extras = new StringBuffer();
			for (Iterator<String> iterator = unnecessaryInputs.iterator();iterator.hasNext();) {
					String name = iterator.next();
					extras.append(name).append(" ");				
			}
			sb.append("data ").append(libName).append(".").append("GoalSeeking").append(" (drop= ").append(extras).append(");\n");
			sb.append(" set ").append(libName).append(".").append("GoalSeeking").append(";\n");
			sb.append("run;\n");
		}
		if (missingInputs.size() > 0) {
			StringBuffer keep = new StringBuffer();
			StringBuffer missing = new StringBuffer();
			for (Iterator<String> iterator = missingInputs.iterator();iterator.hasNext();) {
					String name = iterator.next();
					// Only bare input names are read from the DATA table through keep=, while _MIN
					// and _MAX names appear only in the call missing list. With PRICE wholly
					// absent, keep= gets PRICE and call missing gets PRICE,PRICE_MIN,PRICE_MAX.
					if (Arrays.asList(inputVariableNames).contains(name)) {
						keep.append(name).append(" ");
					}
					if (missing.length()>0) {
						missing.append(",");								
					}
					missing.append(name);
			}
			sb.append("data ").append(libName).append(".").append("GoalSeeking").append(";\n");
			sb.append(" set ").append(libName).append(".").append("GoalSeeking").append(";\n");			
			sb.append(" if _N_=1 then\n");
			sb.append(" do;\n");
			sb.append("  set ").append(libName).append(".data (keep=").append(keep).append(")\n;");
			sb.append("  call missing(").append(missing).append(");\n");
			sb.append(" end;\n");
			sb.append("run;\n");	
		}
		if (sb.length() > 0) {
			try {
				MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}			
		} 		
	}

	@Override
	public void saveGoalSeekingAnalysis(MidtierRequestContext context, String gsCurrentModel, String gsDescription, String systemNote, Map<String, InputForecastImpl> mapMFIF, ModifiedForecast modifiedStatisticalForecast,
	         		String gsName, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName)
	throws ScenarioAnalysisException {

	      // Follows the same path as saveScenarioAnalysis, ending in work.gs and the GoalSeeking
	      // table, with two additions. Each input point also writes its _MIN and _MAX limits, and
	      // the modified statistical forecast goes to work._MODFORECAST_ and is merged into inputs
	      // by time ID.
	      StringBuffer sb = new StringBuffer();
	      
	      //
	      // Create row dataset containing information for this goal seeking analysis
	      //
	      StringBuffer row = new StringBuffer();
	      row.append("data row;\n"); 
	      StringBuffer byValues = new StringBuffer();
	      StringBuffer byNames = new StringBuffer();
	      // BY values are written as in saveScenarioAnalysis: type 1 bare after validation, other
	      // types double-quoted.
	      for (int i = 0; i < byVariableValues.length; i++) {
				ByVariable byVariable = byVariableValues[i].getByVariable();
				String name = byVariable.getSystemName();
				int type = byVariable.getType();
				String value = byVariableValues[i].getValue();
				if (type == 1) {
					value = numericLiteral(value);
				}
				if (type == 1) {
					byValues.append(name).append("=").append(value).append("; \n");
				} else {
					byValues.append(name).append("=").append("\"").append(escapeDoubleQuotes(value)).append("\"; \n");					
				}
	          byNames.append(name).append(" ");
	      }
	      
	      row.append(byValues);
	      row.append("_DEPEND_").append("=").append("\"").append(escapeDoubleQuotes(dependentVariableName)).append("\"; \n");
	      row.append("_NAME_").append("=").append("\"").append(escapeDoubleQuotes(gsName)).append("\"; \n");
	      if (gsDescription != null) {
		      row.append("_DESC_").append("=").append("\"").append(escapeDoubleQuotes(gsDescription)).append("\"; \n");
	      }
	      if (gsCurrentModel != null) {
		      row.append("_MODEL_").append("=").append("\"").append(escapeDoubleQuotes(gsCurrentModel)).append("\"; \n");
	      }
	      if (systemNote != null) {
		      row.append("_STATUS_").append("=").append("\"").append(escapeDoubleQuotes(systemNote)).append("\"; \n");
	      }
	      row.append("output;\n");
	      row.append("run;\n");
	      


	 		sb.append(row);
	 		
		  sb.append("%macro delete_inputs;\n");
		  sb.append("%if %sysfunc(exist(inputs)) %then\n");
		  sb.append(" %do;\n");
		  sb.append("  proc datasets library=work;\n");
		  sb.append("   delete inputs;\n");
		  sb.append("  run;\n");
		  sb.append("%end;\n");
		  sb.append("%mend delete_inputs;\n");
		  sb.append("%delete_inputs;\n");		  
	 		sb.append("run;\n");	 		
	        
	        if (mapMFIF != null) {
		 	StringBuffer inputMergeSB = new StringBuffer();
	        	Set<String> keys = mapMFIF.keySet();
	        	Iterator<String> iterator = keys.iterator();
	        	while (iterator.hasNext()) {
			 	StringBuffer inputSB = new StringBuffer();	        		
	        		String key = iterator.next();
	        		InputForecastImpl inputForecastRmi = mapMFIF.get(key);
	        		ArrayList<?> points = inputForecastRmi.getForecastPoints();
			        Iterator<?> iterator2 = points.iterator();
			        while (iterator2.hasNext()) {			        	
					InputForecastPointImpl point = (InputForecastPointImpl)iterator2.next();
					if (!Double.isNaN(point.getUserPrediction())) {
						double timeIDValue = point.getTimeIDValue();
						double prediction = point.getUserPrediction();
						// A NaN limit is written as the SAS missing value . (a single point).
						// openGoalSeekingAnalysis turns a null column value back into NaN. The
						// prediction itself cannot be NaN here, having passed the check above.
						double min = point.getMinLimit();
						String minString;
						if (Double.isNaN(min)) {
							minString = ".";
						} else {
							minString = Double.toString(min);
						}
						double max = point.getMaxLimit();
						String maxString;
						if (Double.isNaN(max)) {
							maxString = ".";
						} else {
							maxString = Double.toString(max);
						}						
						// Key PRICE at time 3 with prediction 12, min NaN and max 15 gives
						// DATE=3.0; PRICE=12.0;PRICE_MIN=.;PRICE_MAX=15.0; then output;.
						inputSB.append(timeIDName).append("=").append(timeIDValue).append("; ");
						inputSB.append(key).append("=").append(prediction).append(";");		
						inputSB.append(key).append("_MIN").append("=").append(minString).append(";");
						inputSB.append(key).append("_MAX").append("=").append(maxString).append(";\n");		
						inputSB.append("output;\n");		
					}	        			        			        	
			        }
			        if (inputSB.length() > 0) {
					sb.append("data ").append(key).append(";\n");
					sb.append(inputSB);
					sb.append("run;\n");										        
					inputMergeSB.append(key).append(" ");	
			        }
	        	}	       
	        	
	        	if ((inputMergeSB.length() > 0)) {
	        		sb.append("data inputs;\n");
	        		sb.append("merge ");
	        		sb.append(inputMergeSB).append(";\n");
	        		sb.append("by ").append(timeIDName).append(";\n");
	        		sb.append("run;");	
	        	}	        
	        }  
	              
	        // A null modified forecast skips this whole block, including the macro that merges
	        // _MODFORECAST_ into inputs, so only the input values are saved.
	        if (modifiedStatisticalForecast != null) {
			  // Any _MODFORECAST_ left from an earlier save is deleted first, so the exist() test
			  // below sees only a table written by this call.
			  sb.append("%macro delete_MODFORECAST;\n");
			  sb.append("%if %sysfunc(exist(_MODFORECAST_)) %then\n");
			  sb.append(" %do;\n");
			  sb.append("  proc datasets library=work;\n");
			  sb.append("   delete _MODFORECAST_;\n");
			  sb.append("  run;\n");
			  sb.append("%end;\n");
			  sb.append("%mend delete_MODFORECAST;\n");
			  sb.append("%delete_MODFORECAST;\n");			
			  sb.append("run;\n");	        	
		 	StringBuffer modifiedForecastMergeSB = new StringBuffer();	        		
	        		// The forecast must be a ModifiedForecastImpl for this cast to succeed.
	        		ArrayList<?> points =  ((ModifiedForecastImpl)modifiedStatisticalForecast).getForecastPoints();
	        		if (points.size() > 0) {
			        Iterator<?> iterator2 = points.iterator();
			        while (iterator2.hasNext()) {			        	
			        		ModifiedForecastPointImpl point = (ModifiedForecastPointImpl)iterator2.next();
						// Points with neither a requested nor a final prediction are skipped, and
						// the remaining NaN fields, the time ID included, are written as a point.
						// Requested 100 and final NaN at time 4 give DATE=4.0;
						// _REQFORECAST_=100.0; _FINFORECAST_=.; output;.
						if (Double.isNaN(point.getRequestedPrediction())&&Double.isNaN(point.getFinalPrediction())) {
							continue;
						}  									
						double timeIDValue = point.getTimeIDValue();
						String timeIDValueString;
						if (Double.isNaN(timeIDValue)) {
							timeIDValueString = ".";
						} else {							
							timeIDValueString = Double.toString(timeIDValue);
						}
						double requestedPrediction = point.getRequestedPrediction();
						String requestedPredictionString;
						if (Double.isNaN(requestedPrediction)) {
							requestedPredictionString = ".";
						} else {							
							requestedPredictionString = Double.toString(requestedPrediction);
						}						
						double finalPrediction = point.getFinalPrediction();
						String finalPredictionString; 
						if (Double.isNaN(finalPrediction)) {
							finalPredictionString = ".";
						} else {
							finalPredictionString = Double.toString(finalPrediction);
						}
						modifiedForecastMergeSB.append(timeIDName).append("=").append(timeIDValueString).append("; ");
						modifiedForecastMergeSB.append("_REQFORECAST_").append("=").append(requestedPredictionString).append("; ");		
						modifiedForecastMergeSB.append("_FINFORECAST_").append("=").append(finalPredictionString).append(";\n");		
						modifiedForecastMergeSB.append("output;\n");									        			        					        	
					}
			        if (modifiedForecastMergeSB.length() > 0) {
					sb.append("data _MODFORECAST_;\n");
					sb.append(modifiedForecastMergeSB);
					sb.append("run;\n");										        
			        }
	        	}		        		        
		  // When both tables exist, the forecast is combined with the inputs by time ID. When only
		  // the forecast exists, inputs is made from it alone. When no forecast table was written,
		  // inputs is left as it is. The merge relies on both tables being in time order.
		  sb.append("%macro merge_inputs_with_modforecast;\n");
		  sb.append("%if %sysfunc(exist(_MODFORECAST_)) %then\n");
		  sb.append("%do;\n");
		  sb.append("%if %sysfunc(exist(inputs)) %then\n");
		  sb.append("%do;\n");
		  sb.append("data inputs;\n");
		  sb.append("merge inputs _MODFORECAST_;\n");
		  sb.append("by ").append(timeIDName).append(";\n");
		  sb.append("run;\n");			  
		  sb.append("%end;\n");
		  sb.append("%else\n");
		  sb.append("%do;\n");
		  sb.append("data inputs;\n");
		  sb.append("set _MODFORECAST_;\n");
		  sb.append("run;\n");			  
		  sb.append("%end;\n");
		  sb.append("%end;\n");
		  sb.append("%mend merge_inputs_with_modforecast;\n");
		  sb.append("%merge_inputs_with_modforecast;\n");	  
		  sb.append("run;\n");
	        }
	  		    
	  
	  // Attaches the single row observation to each inputs row as in saveScenarioAnalysis, here
	  // producing work.gs.
	  sb.append("%macro merge_row_with_inputs;\n");
	  sb.append("%if %sysfunc(exist(inputs)) %then\n");
	  sb.append(" %do;\n");
	  sb.append("  data gs;\n");
	  sb.append("   rowindex=1;\n");
	  sb.append("   set inputs;\n");
	  sb.append("   set row point=rowindex;\n");
	  sb.append("   output;\n");
	  sb.append("  run;\n");
	  sb.append("%end;\n");
	  sb.append("%else \n");
	  sb.append("%do;\n");
	  sb.append("data gs;\n");
	  sb.append("set row;\n");
	  sb.append("run;\n");
	  sb.append("%end;\n");
	  sb.append("%mend merge_row_with_inputs;\n");
	  sb.append("%merge_row_with_inputs;\n");
	
	  sb.append("run;\n");
	  
      // Append to permanent dataset
	  sb.append("data ").append(libName).append(".").append("GoalSeeking").append(";\n");
	  sb.append(" merge ").append(libName).append(".").append("GoalSeeking").append(" work.gs;\n");
      sb.append(" by ").append(byNames).append(" ").append("_NAME_").append(";\n");
      sb.append("run;\n");
      

			try {
				MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}				      
	}
	
	@Override
	public String[] getGoalSeekingAnalysisNamesForUnit(MidtierRequestContext context, String libName, ByVariableValue[] byVariableValues, String dependentVariableName) 
	throws ScenarioAnalysisException {
		// Uses the same existence check and BY filter as getScenarioAnalysisNamesForUnit, but
		// against the GoalSeeking table; an absent table gives an empty array.
		VariableMetaData[] variableMetaData = checkIfGSDataSetExists(context, libName);
		String[] saNames;
		if (variableMetaData.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("GoalSeeking").append(" ");
			sb.append(" where ");
			for (int i = 0; i < byVariableValues.length; i++) {
				ByVariable byVariable = byVariableValues[i].getByVariable();
				String name = byVariable.getSystemName();
				String value = byVariableValues[i].getValue();
				if (byVariable.getType()!=0) {
					value = numericLiteral(value);
				}
				if (i>0) {
					sb.append(" and ");
				}
				if (byVariable.getType()==0) {
					sb.append(name).append("=").append("'").append(escapeSingleQuotes(value)).append("' ");
				} else {
					sb.append(name).append("=").append(value).append(" ");					
				}
				if (i==byVariableValues.length-1) {
					sb.append(" and ");
				}
			}
			sb.append("_DEPEND_").append("=").append("'").append(escapeSingleQuotes(dependentVariableName)).append("' ");
			sb.append(";");	
			try {
				saNames = context.session.midtier.services.query.submitStringArrayQuery(context, sb.toString(), true, false);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}
		} else {
			saNames = new String[0];
		}
		return saNames;
	}

	@Override
	public String[] getGoalSeekingAnalysisNamesForLevel(MidtierRequestContext context, String libName) throws ScenarioAnalysisException {
		// Lists the distinct names across the whole GoalSeeking table, or returns an empty array
		// when the table has no columns.
		VariableMetaData[] variableMetaData = checkIfGSDataSetExists(context, libName);
		String[] saNames;
		if (variableMetaData.length > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("GoalSeeking").append(";");
			try {
				saNames = context.session.midtier.services.query.submitStringArrayQuery(context, sb.toString(), true, false);
			} catch (Exception e) {
				throw new ScenarioAnalysisException(e);
			}
		} else {
			saNames = new String[0];
		}
		return saNames;
	}

	@Override
	public GoalSeekingAnalysisImpl openGoalSeekingAnalysis(MidtierRequestContext context, String goalSeekingName, String libName, ByVariableValue[] byVariableValues, String dependentVariableName,
			String timeIDName1, String[] inputVariableNames) throws ScenarioAnalysisException {

		StringBuffer sb = new StringBuffer();
		// Selects the time ID, each input with its _MIN and _MAX limits, both forecast columns and
		// four attribute columns. Rows are filtered to one unit, dependent variable and name, as
		// in openScenarioAnalysis.
		sb.append("select " + timeIDName1 + ", ");
		for (int i = 0; i < inputVariableNames.length; i++) {
			sb.append(inputVariableNames[i]).append(", ");
			sb.append(inputVariableNames[i]).append("_MIN").append(", ");
			sb.append(inputVariableNames[i]).append("_MAX").append(", ");
		}

		sb.append("_REQFORECAST_").append(", ");
		sb.append("_FINFORECAST_").append(", ");			
		sb.append("").append("_NAME_");
		sb.append(", ").append("_DESC_");
		sb.append(", ").append("_MODEL_");
		sb.append(", ").append("_STATUS_");
		sb.append(" ");

		sb.append("from ").append(libName).append(".").append("GoalSeeking");
		sb.append(" where ");
		for (int i = 0; i < byVariableValues.length; i++) {
			ByVariable byVariable = byVariableValues[i].getByVariable();
			String name = byVariable.getSystemName();
			String value = byVariableValues[i].getValue();
			if (byVariable.getType()!=0) {
				value = numericLiteral(value);
			}
			if (i>0) {
				sb.append(" and ");
			}
			if (byVariable.getType()==0) {
				sb.append(name).append("=").append("'").append(escapeSingleQuotes(value)).append("' ");
			} else {
				sb.append(name).append("=").append(value).append(" ");					
			}
			if (i==byVariableValues.length-1) {
				sb.append(" and ");
			}
		}		
		sb.append(" ").append("_DEPEND_").append("=").append("'").append(escapeSingleQuotes(dependentVariableName)).append("' and ");
		sb.append(" ").append("_NAME_").append("=").append("'").append(escapeSingleQuotes(goalSeekingName)).append("'");
		sb.append(";");

		SQLResultsHandler<GoalSeekingAnalysisImpl> myHandler = new SQLResultsHandler<GoalSeekingAnalysisImpl>()
		{
			public GoalSeekingAnalysisImpl process(ResultSet rs)  throws SQLException 
			{

				GoalSeekingAnalysisImpl gsa = null;
				// Created up front and filled from every row, but attached only once an analysis
				// exists, that is, when at least one row matched.
				ModifiedForecastImpl modifiedStatisticalForecast = new ModifiedForecastImpl();
				boolean firstRow = true;

				// The analysis attributes are read from the first row; every row holds values for one time ID.
				while (rs.next()) {
					if (firstRow) {
						gsa = new GoalSeekingAnalysisImpl();

						String saname = rs.getString("_NAME_").trim();
						String sadescription = rs.getString("_DESC_").trim();
						String sacurrentModel = rs.getString("_MODEL_").trim();
						String sasystemnote = rs.getString("_STATUS_").trim();

						try {
							gsa.setName(saname);
							gsa.setDescription(sadescription);

						} catch (GoalSeekingAnalysisException ex) {
							throw new IllegalStateException(ex);
						}

						gsa.setCurrentModel(sacurrentModel);
						gsa.setSystemNote(sasystemnote);
					}
					
					double timeIDValue = rs.getDouble(timeIDName1);

					for (int i = 0; i < inputVariableNames.length; i++) {
						String inputVariableName = inputVariableNames[i];
						String inputValueString = rs.getString(inputVariableName);
						String inputValueMinString = rs.getString(inputVariableName+"_MIN");
						String inputValueMaxString = rs.getString(inputVariableName+"_MAX");						

						// Limits are used only when the input value is present. A row with a null
						// input but stored limits adds no point for that input.
						if (inputValueString != null) {

							double inputValue = new Double(inputValueString);
							
							// A null limit becomes NaN, matching the missing value that
							// saveGoalSeekingAnalysis writes for a NaN limit.
							double inputValueMin;
							if (inputValueMinString != null) {
								inputValueMin = new Double(inputValueMinString);
							} else {
								inputValueMin = Double.NaN;
							}
							
							double inputValueMax;
							if (inputValueMaxString != null) {
								inputValueMax = new Double(inputValueMaxString);
							} else {
								inputValueMax = Double.NaN;
							}							

							Map<String,InputForecastImpl> map = gsa.getModifiedFutureInputForecasts();
							InputForecastImpl inputForecast = null;

							if (map == null) {
								map = new HashMap<String,InputForecastImpl>();
							}

							if (map.containsKey(inputVariableNames[i].toUpperCase()))		{
								//Input Variable name already exists in map so retrieve input forecast object.
								inputForecast = map.get(inputVariableNames[i].toUpperCase());
							} else {
								//Create new input forecast if input variable name does not already exist in map.
								inputForecast = new InputForecastImpl();						
							}
							InputForecastPointImpl inputForecastPointRmi = new InputForecastPointImpl();
							inputForecastPointRmi.setTimeIDValue(timeIDValue);
							inputForecastPointRmi.setUserPrediction(inputValue);
							
							inputForecastPointRmi.setMinLimit(inputValueMin);
							inputForecastPointRmi.setMaxLimit(inputValueMax);

							inputForecast.addForecastPoint(inputForecastPointRmi);
							map.put(inputVariableNames[i].toUpperCase(), inputForecast);

							gsa.setModifiedFutureInputForecasts(map);
						}

					}
					
					// A null forecast column becomes NaN; non-numeric text would make the Double
					// constructor throw NumberFormatException.
					String requestedForecastString = rs.getString("_REQFORECAST_");
					double requestedForecastdouble = Double.NaN;
					if (requestedForecastString != null) {
						requestedForecastdouble = new Double(requestedForecastString);
					}					
					
					String finalForecastString = rs.getString("_FINFORECAST_");
					double finalForecastdouble = Double.NaN;					
					if (finalForecastString != null) {
						finalForecastdouble = new Double(finalForecastString);
					}						
                                      
					// A modified-forecast point is added when either forecast is present,
					// mirroring the skip rule in saveGoalSeekingAnalysis. Requested 100 with a
					// null final gives a point whose final prediction is NaN.
					if (!Double.isNaN(requestedForecastdouble)|| !Double.isNaN(finalForecastdouble)) {
						ModifiedForecastPointImpl modifiedForecastPointImpl = new ModifiedForecastPointImpl();
						modifiedForecastPointImpl.setTimeIDValue(timeIDValue);
						modifiedForecastPointImpl.setRequestedPrediction(requestedForecastdouble);
						modifiedForecastPointImpl.setFinalPrediction(finalForecastdouble);
						modifiedStatisticalForecast.addForecastPoint(modifiedForecastPointImpl);
					}					
					
					firstRow = false;
				}
				if (gsa != null) {
					gsa.setModifiedStatisticalForecast(modifiedStatisticalForecast);
				}

				// Returns null when no row matched.
				return gsa;
			}
		};

		try {
			SQLResults<GoalSeekingAnalysisImpl> results = context.session.midtier.services.query.submitQuery(context, sb.toString(), myHandler, false);
			return results.data;
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	}

	@Override
	public void deleteGoalSeekingAnalysis(MidtierRequestContext context, String goalSeekingName, String libName) throws ScenarioAnalysisException {
		StringBuffer sb = new StringBuffer();
		// Keeps only rows whose _NAME_ differs from the given name, removing that goal-seeking
		// analysis for every unit and dependent variable in the library.
		sb.append("data ").append(libName).append(".").append("GoalSeeking").append(";\n");
		sb.append(" set ").append(libName).append(".").append("GoalSeeking").append(";\n");
		sb.append(" if (").append("_NAME_").append("^=\"").append(escapeDoubleQuotes(goalSeekingName)).append("\");\n");
		sb.append("run;\n");
		try {
			MidtierContext.midtier.services.code.submitCode(context, sb.toString(), true, true);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}		
	}
	
}
