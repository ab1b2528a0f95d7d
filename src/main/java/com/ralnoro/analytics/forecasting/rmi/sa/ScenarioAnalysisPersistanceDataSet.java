/*
 * Stores and reads back scenario analyses in a SAS dataset named SCENARIO in a given library,
 * using a remote SAS session. Writes are done by building SAS programs as text and passing them to
 * RemoteSessionToolkit.submitSASCode. Reads are SQL queries run over JDBC on the session's MVA
 * connection. Each row is identified by the BY variable values, _DEPEND_ and _NAME_, and holds one
 * time ID value, the input values and the _DESC_, _MODEL_ and _STATUS_ columns. The class keeps no
 * state, so every method receives the session and library it works on. Values are quoted or
 * checked before they go into code; library and variable names are inserted as given.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.rmi.RemoteForecastingSessionRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class is a driver for scenario analysis whose save location is the SCENARIO dataset.
 *
 */
public class ScenarioAnalysisPersistanceDataSet implements ScenarioAnalysisPersistance {
    
    /**
     * Sole constructor.
     * @throws ScenarioAnalysisException
     */
    public ScenarioAnalysisPersistanceDataSet()  throws ScenarioAnalysisException  {
    }
    
    /**
     * Doubles single quotes so the value can be placed inside a single-quoted literal.
     */
    private static String escapeSingleQuotes(String value) {
        // A null value is returned unchanged. Any other value has each quote doubled, so O'Brien
        // becomes O''Brien. This form is used inside the single-quoted SQL literals of the WHERE
        // clauses.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Doubles double quotes so the value can be placed inside a double-quoted literal.
     */
    private static String escapeDoubleQuotes(String value) {
        // A null value is returned unchanged. Any other value has each double quote doubled, so a
        // "b" becomes a ""b"". This form is used inside the double-quoted SAS string constants of
        // the DATA step code.
        return value == null ? null : value.replace("\"", "\"\"");
    }
    
    /**
     * Returns the value of a numeric variable as written in a query or a DATA step,
     * accepting numbers and SAS missing values only.
     */
    private static String numericLiteral(String value) throws ScenarioAnalysisException {
        // A null value is rejected. The error is an IllegalArgumentException wrapped in a
        // ScenarioAnalysisException, so callers see the same exception type as for a value that
        // fails to parse.
        if (value != null) {
            String trimmed = value.trim();
            // A lone dot, or a dot followed by one letter or underscore, is returned trimmed and
            // untouched. For example, " .A " becomes ".A".
            if (trimmed.matches("\\.[A-Za-z_]?"))
                return trimmed;
            try {
                // The parse only checks the text and its result is discarded. The trimmed original
                // text is returned, so " 12 " becomes "12" and is not reformatted to "12.0". Text
                // that does not parse is wrapped as a ScenarioAnalysisException.
                Double.parseDouble(trimmed);
                return trimmed;
            } catch (NumberFormatException nfe) {
                throw new ScenarioAnalysisException(nfe);
            }
        }
        throw new ScenarioAnalysisException(new IllegalArgumentException("Numeric BY variable value is missing."));
    }
    
    /**
     * Determines if the SCENARIO dataset exists.
     * @param remoteSession - SAS Remote Session
     * @param sasLibraryName - SCENARIO's SAS library name
     * @throws ScenarioAnalysisException
     * 
     */
    public VariableMetaData[] checkIfSADataSetExists(RemoteSession remoteSession, String sasLibraryName) 
            throws ScenarioAnalysisException {
        String sasMemberName = "SCENARIO".toUpperCase();
        // The library name is upper-cased before the lookup, so it must not be null.
        sasLibraryName = sasLibraryName.toUpperCase();
        
        try {
            // The two name-listing methods below treat an empty result as meaning that SCENARIO
            // does not exist. A RemoteException from the lookup is rethrown as a
            // ScenarioAnalysisException.
            VariableMetaData[] variableMetaDatas =  RemoteForecastingSessionRmiImpl.getVariablesMetaDataFromServer(remoteSession, 
                    sasLibraryName, sasMemberName);
            return variableMetaDatas;
        } catch (RemoteException re) {
            throw new ScenarioAnalysisException(re);
        }
    }
    
    /**
     * Creates the SCENARIO dataset.
     * @param remoteSession SAS Remote Session
     * @param libName SCENARIO's SAS library name
     * @param byVariableValues the BY variable values
     * @param dependentVariableName dependent variable 
     * @param timeIDName time ID
     * @param inputVariableNames inputs/predictors
     * @throws ScenarioAnalysisException
     */
    public void createSADataSet(RemoteSession remoteSession, 
            String libName, 
            ByVariableValue[] byVariableValues, 
            String dependentVariableName,
            String timeIDName,
            String[] inputVariableNames) throws ScenarioAnalysisException {
       // Builds one DATA step whose keep= list fixes the columns in this order: BY variables, then
       // the time ID, then the inputs, then the five metadata columns. The step is then submitted
       // to the remote session.
       StringBuffer sb = new StringBuffer();
       String dsName = "SCENARIO";
       // create SCENARIO
       sb.append("data ").append(libName).append(".").append(dsName).append("(keep= ");
         
       // write out by variables
       for (int i=0; i < byVariableValues.length; i++) {
           sb.append(byVariableValues[i].getByVariable().getSystemName()).append(" ");
       }
       // write out time ID
       sb.append(timeIDName).append(" ");
       
       // write out inputs/predictors
       for (int i=0; i < inputVariableNames.length; i++) {
           sb.append(inputVariableNames[i]).append(" \n");
       }
       
       // write out meta data variables
       sb.append("_DEPEND_").append(" ");
       sb.append("_NAME_").append(" ");
       sb.append("_DESC_").append(" ");
       sb.append("_MODEL_").append(" ");
       sb.append("_STATUS_").append(");\n");
       
       // Column attributes for the BY variables, the time ID and the inputs come from libName.DATA
       // through SET. The INPUT statement declares the five metadata columns as character, with
       // lengths of 128, 32, 128, 32 and 128.
       sb.append("set ").append(libName).append(".DATA;\n");
       sb.append("input ").append("_DEPEND_").append("  $128. ")
         .append("_NAME_").append(" ").append(" $32. ")
         .append("_DESC_").append(" $128. ")
         .append("_MODEL_").append(" ").append("$32. ")
         .append("_STATUS_").append(" ").append("$128. ;\n");
       
       // The datalines block holds no lines, so the INPUT statement has no records to read.
       sb.append("datalines;\n"); 
       sb.append(";\n"); // end SCENARIO
       sb.append("run;\n");
       try {
        // Only a RemoteException from the submission is turned into a ScenarioAnalysisException
        // here.
        RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
       } catch (RemoteException re) {
        throw new ScenarioAnalysisException(re);
       }
    }
    
    /**
     * Deletes the SCENARIO dataset
     * @param remoteSession - SAS Remote Session
     * @param libname library name
     * @throws ScenarioAnalysisException
     * 
     */
    public void deleteSADataSet(RemoteSession remoteSession, String libname) throws ScenarioAnalysisException {
        // Uses PROC DATASETS to remove the whole SCENARIO member from the library, with all the
        // scenario analyses it holds.
        StringBuffer sb = new StringBuffer();
        // delete SCENARIO
        sb.append("proc datasets library=").append(libname).append(";\n");
        sb.append(" delete ").append("SCENARIO").append(";\n");
        sb.append("run;\n");
        try {
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
        } catch (RemoteException re) {
            throw new ScenarioAnalysisException(re);
        }
    }
    

    
    /**
     * Deletes a scenario analysis within the SCENARIO by the scenario analysis name.
     * @param remoteSession - SAS Remote Session
     * @param scenarioName - name of the scenario to be deleted.
     * @throws ScenarioAnalysisException
     */
    public void deleteScenarioAnalysis(RemoteSession remoteSession, String scenarioName, String libName) throws ScenarioAnalysisException {
        StringBuffer sb = new StringBuffer();
 

        // Rewrites SCENARIO from itself, keeping only the rows that pass the subsetting IF.
        sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
        sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");
        // Only _NAME_ is tested, so rows with the given name are removed for every BY group and
        // every dependent variable. For example, the name Q1 "base" is written as "Q1 ""base""".
        sb.append(" if (").append("_NAME_").append("^=\"" ).append(escapeDoubleQuotes(scenarioName)).append("\");\n");
        sb.append("run;\n");
        
        try {
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
        } catch(RemoteException e) {
            throw new ScenarioAnalysisException(e);
        }
    }
    
    /**
     * Gets the scenario analysis names for a forecasting level.
     * @param remoteSession - SAS Remote Session
     * @param libName library name
     * @return an array consisting of scenario analysis names
     * @throws ScenarioAnalysisException
     */
    public String[] getScenarioAnalysisNamesForLevel(RemoteSession remoteSession, String libName) throws ScenarioAnalysisException {
        ArrayList<String> saNames = new ArrayList<String>();
        // If SCENARIO has no column metadata, no query is run and an empty array is returned.
        VariableMetaData[] variableMetaData = checkIfSADataSetExists(remoteSession, libName);
        
        if (variableMetaData.length > 0) {
            StringBuffer sb = new StringBuffer();
            // unique(_NAME_) collapses repeated rows, so each name appears once no matter how many
            // time points it has.
            sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("SCENARIO").append(";");
            ResultSet resultSet = null;
            Statement statement = null;
            try {
                Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
                statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                resultSet = statement.executeQuery(sb.toString());
                // The query is logged only after it has run. A query that throws is therefore not
                // written to the SAS log.
                RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve scenario analysis names.", sb.toString());

                while (resultSet.next()) {
                    // Trailing and leading blanks of the fixed-width character value are removed
                    // before the name is stored.
                    String name = resultSet.getString(1).trim();
                    saNames.add(name);
                }
            } catch (SQLException sqle) {
                throw new ScenarioAnalysisException(sqle);
            } catch (Exception e) {
                // Runtime failures are also wrapped, such as a null name reaching trim, so callers
                // only deal with ScenarioAnalysisException.
                throw new ScenarioAnalysisException(e);
            } finally {
                // Closing the Statement also closes its ResultSet under JDBC rules. A failure
                // while closing is ignored so that it cannot replace an exception already being
                // thrown.
                try {
                    if (statement != null)
                        statement.close();
                } catch (Exception ee) {
                    /* ignore */
                }
            }
        }
        
        return saNames.toArray(new String[0]);
    }
    
    /**
     * Gets the scenario analysis names for a particular BY group.
     * @param remoteSession - SAS Remote Session.
     * @param libName - the library for SCENARIO.
     * @param byVariableValues - the BY group.
     * @param dependentVariableName - the dependent variable for the forecasting unit.
     * @return an array consisting of scenario analysis names.
     * @throws ScenarioAnalysisException
     */
    public String[] getScenarioAnalysisNamesForUnit(RemoteSession remoteSession, 
                                                    String libName, 
                                                    ByVariableValue[] byVariableValues, 
                                                    String dependentVariableName) 
        throws ScenarioAnalysisException {
        ArrayList<String> saNames = new ArrayList<String>();
        // As in getScenarioAnalysisNamesForLevel, a SCENARIO dataset without columns gives an
        // empty array and no query.
        VariableMetaData[] variableMetaData = checkIfSADataSetExists(remoteSession, libName);
        
        if (variableMetaData.length > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("select unique(").append("_NAME_").append(") from ").append(libName).append(".").append("SCENARIO").append(" ");
            
            sb.append(" where ");
            
            for (int i = 0;  i < byVariableValues.length; i++) {
                ByVariable byVariable = byVariableValues[i].getByVariable();
                String name = byVariable.getSystemName();
                // A BY variable of type 0 is compared as a single-quoted character literal. Any
                // other type is compared as a number through numericLiteral, which can throw
                // before any query runs.
                String value = byVariableValues[i].getValue();
                
                if (i > 0) {
                    sb.append(" and ");
                }
                
                // quote character variables
                if (byVariable.getType() == 0)
                    sb.append(name).append("='").append(escapeSingleQuotes(value)).append("' ");
                else
                    sb.append(name).append("=").append(numericLiteral(value)).append(" ");
                
                // After the last BY term, " and " is appended so the _DEPEND_ test can follow.
                // Example: REGION (type 0, East) and STORE (numeric, 12) with dependent SALES give
                // where REGION='East'  and STORE=12  and _DEPEND_='SALES'. With no BY values, the
                // clause is just where _DEPEND_='SALES'.
                if (i == (byVariableValues.length - 1))
                    sb.append(" and ");
            }
            sb.append("_DEPEND_").append("='").append(escapeSingleQuotes(dependentVariableName)).append("' ");
            
            sb.append(";");
            
            ResultSet resultSet = null;
            Statement statement = null;
            try {
                Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
                statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                resultSet = statement.executeQuery(sb.toString());
                RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve scenario analysis names.", sb.toString());

                while (resultSet.next()) {
                    String name = resultSet.getString(1).trim();
                    saNames.add(name);
                }
            } catch (SQLException sqle) {
                throw new ScenarioAnalysisException(sqle);
            } catch (Exception e) {
                throw new ScenarioAnalysisException(e);
            } finally {
                try {
                    if (statement != null)
                        statement.close();
                } catch (Exception ee) {
                    /* ignore */
                }
            }
        }
        
        return saNames.toArray(new String[0]);
    }
    
    /**
     * 
     * Opens a scenario analysis within the SCENARIO dataset.
     * @param remoteSession - SAS Remote Session.
     * @param scenarioName - the name for the scenario analysis
     * @param libName - the name of the library SCENARIO resides in.
     * @param byVariableValues - the BY variable values.
     * @param dependentVariableName - dependent variable.
     * @param timeIDName - time ID.
     * @param inputVariableNames - inputs/predictors.
     * @return a scenario analysis. If no scenario analysis is found returns null.
     * @throws ScenarioAnalysisException
     */
    public ScenarioAnalysisRmi openScenarioAnalysis(RemoteSession remoteSession, 
                                               String scenarioName, 
                                               String libName, 
                                               ByVariableValue[] byVariableValues, 
                                               String dependentVariableName, 
                                               String timeIDName, 
                                               String[] inputVariableNames) throws ScenarioAnalysisException {
       // This stays null when no row matches, and that null is what the method returns.
       ScenarioAnalysisRmi sa = null;
       StringBuffer sb = new StringBuffer();
       
       // Selects the time ID, every input and the four metadata columns. The rows are found by the
       // BY group, the dependent variable and the scenario name together.
       sb.append("select " + timeIDName + ", ");
       for (int i = 0; i < inputVariableNames.length; i++) {
           sb.append(inputVariableNames[i]).append(", ");
       }
       sb.append("_NAME_").append(", ").append("_DESC_").append(", ").append("_MODEL_").append(", ").append("_STATUS_").append(" ");
        
       sb.append("from ").append(libName).append(".").append("SCENARIO").append(" where ");
       
       // This WHERE clause is built in the same way as in getScenarioAnalysisNamesForUnit,
       // including the rule of quoting type 0 and passing other types through numericLiteral.
       for (int i = 0;  i < byVariableValues.length; i++) {
           ByVariable byVariable = byVariableValues[i].getByVariable();
           String name = byVariable.getSystemName();
           String value = byVariableValues[i].getValue();
           
           if (i > 0) {
               sb.append(" and ");
           }
           
           // quote character variables
           if (byVariable.getType() == 0)
               sb.append(name).append("='").append(escapeSingleQuotes(value)).append("' ");
           else
               sb.append(name).append("=").append(numericLiteral(value)).append(" ");
           
           if (i == (byVariableValues.length - 1))
               sb.append(" and ");
       }
       
       sb.append(" ").append("_DEPEND_").append("='").append(escapeSingleQuotes(dependentVariableName)).append("' and ");
       sb.append(" ").append("_NAME_").append("='").append(escapeSingleQuotes(scenarioName)).append("'");
        
       sb.append(";");
       
       ResultSet resultSet = null;
       Statement statement = null;
       try {
           Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
           statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
           resultSet = statement.executeQuery(sb.toString());
           
           RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve scenario analysis.", sb.toString());
           
           // Each matching row is one time point of the same scenario. The object is created once,
           // and every row adds its input values to it.
           boolean firstRow = true;
           while (resultSet.next()) {
               if (firstRow) {
                   RemoteScenarioAnalysisRmiImpl remoteScenarioAnalysisRmiImpl = new RemoteScenarioAnalysisRmiImpl(remoteSession);
                   sa = new ScenarioAnalysisRmi(remoteSession, remoteScenarioAnalysisRmiImpl);
               
                   // Name, description, model and note come from the first row only. Later rows
                   // contribute only their time ID and input values.
                   String saname = resultSet.getString("_NAME_").trim();
                   String sadescription = resultSet.getString("_DESC_").trim();
                   String sacurrentModel = resultSet.getString("_MODEL_").trim();
                   String sasystemnote = resultSet.getString("_STATUS_").trim();
               
                   sa.setName(saname);
                   sa.setDescription(sadescription);
                   sa.setCurrentModel(sacurrentModel);
                   sa.setSystemNote(sasystemnote);
               }
               
               // Each row's time ID value becomes the time of every input point built from that
               // row.
               double timeIDValue = resultSet.getDouble(timeIDName);
                
               for (int i = 0; i < inputVariableNames.length; i++) {
                   // The input is read as text so that a null can be detected and skipped;
                   // getDouble would report a null as 0.
                   String inputValueString = resultSet.getString(inputVariableNames[i]);
                   
                   if (inputValueString != null) {
                       // Text that is not a number throws a NumberFormatException here. The
                       // generic catch below wraps it as a ScenarioAnalysisException.
                       double inputValue = new Double(inputValueString);
                       Map<String, InputForecastRmi> map = sa.getModifiedFutureInputForecasts();
                       InputForecastRmi inputForecast = null;
                       
                       // The first time, the scenario has no map, so a new one is created and
                       // stored back into the scenario below.
                       if (map == null)
                           map = new HashMap<String, InputForecastRmi>();
                       
                       // Keys are upper-cased, so input names that differ only by case share one
                       // InputForecastRmi. Example: rows with time 100 and 101 where PRICE is 5
                       // and 6 give PRICE the points (100, 5.0) and (101, 6.0), added in the order
                       // the rows arrive.
                       if (map.containsKey(inputVariableNames[i].toUpperCase()))
                           inputForecast = map.get(inputVariableNames[i].toUpperCase());
                       else
                           inputForecast = new InputForecastRmi();
                       
                       InputForecastPointRmi inputForecastPointRmi = new InputForecastPointRmi();
                       inputForecastPointRmi.setTimeIDValue(timeIDValue);
                       inputForecastPointRmi.setUserPrediction(inputValue);
                       inputForecast.addForecastPoint(inputForecastPointRmi);
                       map.put(inputVariableNames[i].toUpperCase(), inputForecast);
                       
                       sa.setModifiedFutureInputForecasts(map);
                   }
               }
               firstRow = false;
           }
           
       } catch (SQLException sqle) {
           throw new ScenarioAnalysisException(sqle);
       } catch (Exception e) {
           throw new ScenarioAnalysisException(e);
       } finally {
           try {
               if (statement != null)
                   statement.close();
           } catch (Exception ee) {
               /* ignore */
           }
       }
       // The result is null when no row matched. Otherwise it carries the metadata of the first
       // row and the forecasts of all rows.
       return sa;
    }
    
    /**
     * Saves the scenario analysis within the SCENARIO dataset.
     * @param remoteSession - SAS Remote Session.
     * @param scenarioAnalysisRmi - the scenario analysis that is saved
     * @param saName - a name for the scenario analysis
     * @param libName - a name for the library 
     * @param byVariableValues - the BY variables values
     * @param dependentVariableName - the dependent variable
     * @param timeIDName - time ID
     * @throws ScenarioAnalysisException
     */
    public void saveScenarioAnalysis(RemoteSession remoteSession, 
                                     ScenarioAnalysisRmi scenarioAnalysisRmi,
                                     String saName, 
                                     String libName, 
                                     ByVariableValue[] byVariableValues, 
                                     String dependentVariableName,
                                     String timeIDName) throws ScenarioAnalysisException {
        // The program is built in stages. First a one-row work.row dataset holds the identifying
        // and metadata values. Next, one work dataset per input is built and merged into
        // work.inputs. These are then combined into work.sa, which is finally merged into
        // SCENARIO. Everything is submitted as a single program.
        StringBuffer sb = new StringBuffer();
        
        StringBuffer row = new StringBuffer();
        row.append("data row;\n");
        
        // write by variable values
        StringBuffer byValues = new StringBuffer();
        // write by variable names
        StringBuffer byNames = new StringBuffer();
        
        // A BY variable of type 1 is written as an unquoted number checked by numericLiteral. Any
        // other type is written as a double-quoted string. byNames collects the variable names for
        // the BY statement of the final merge.
        for (int i=0; i < byVariableValues.length; i++) {
            ByVariable byVariable = byVariableValues[i].getByVariable();
            String name = byVariable.getSystemName();
            int type = byVariable.getType();
            String value = byVariableValues[i].getValue();       
            
            // numeric values are written unquoted
            if (type == 1)
                byValues.append(name).append("=").append(numericLiteral(value)).append("; \n");
            else
                byValues.append(name).append("=\"").append(escapeDoubleQuotes(value)).append("\"; \n");
           
            byNames.append(name).append(" ");
        }
       
        row.append(byValues);
        
        // write post forecasting dependent variable
        row.append("_DEPEND_").append("=\"").append(escapeDoubleQuotes(dependentVariableName)).append("\"; \n");
        
    	// write scenario analysis name
    	row.append("_NAME_").append("=\"").append(escapeDoubleQuotes(saName)).append("\"; \n");
        
    	// write scenario analysis description
        String saDescription =  scenarioAnalysisRmi.getDescription();
        
    	// Description, model and note are assigned only when they are non-null. Otherwise those
    	// columns are left missing in work.row.
    	if (saDescription != null)
    		row.append("_DESC_").append("=\"").append(escapeDoubleQuotes(saDescription)).append("\"; \n");
        
    	// write scenario analysis current model
    	String saCurrentModel =  scenarioAnalysisRmi.getCurrentModelName();
        
        if (saCurrentModel != null)
        	row.append("_MODEL_").append("=\"").append(escapeDoubleQuotes(saCurrentModel)).append("\"; \n");
        
        // write scenario analysis system note
    	String systemNote = scenarioAnalysisRmi.getSystemNote();
        
        if (systemNote != null)
        	row.append("_STATUS_").append("=\"").append(escapeDoubleQuotes(systemNote)).append("\"; \n");
        
        row.append("output;\n");
       
        row.append("run;\n");
       
       sb.append(row);
       
       // Removes any work.inputs left over from an earlier save. Without this, the macro below
       // could join stale inputs to this scenario when this save builds none.
       sb.append("%macro delete_inputs;\n");
       sb.append("%if %sysfunc(exist(inputs)) %then\n");
       sb.append(" %do;\n");
       sb.append("  proc datasets library=work;\n");
       sb.append("   delete inputs;\n");
       sb.append("  run;\n");
       sb.append("%end;\n");
       sb.append("%mend delete_inputs;\n");
       sb.append("%delete_inputs;\n");
       
       // build the input data sets
       sb.append("run;\n");
       // A null map builds no input datasets. In that case work.sa ends up as the single row.
       Map<String, InputForecastRmi> mapMFIF = scenarioAnalysisRmi.getModifiedFutureInputForecasts();
       if (mapMFIF != null) {
           StringBuffer inputMergeSB = new StringBuffer();
           Set<String> keys = mapMFIF.keySet();
           Iterator<String> iterator = keys.iterator();
           while (iterator.hasNext()) {
               StringBuffer inputSB = new StringBuffer();
               // Each map key is used both as the name of a work dataset and as the name of its
               // value column.
               String key = iterator.next();
               InputForecastRmi inputForecastRmi = mapMFIF.get(key);
               ArrayList<InputForecastPointRmi> points = inputForecastRmi.getForecastPoints();
               Iterator<InputForecastPointRmi> iterator2 = points.iterator();
               while (iterator2.hasNext()) {
                   InputForecastPointRmi point = iterator2.next();
                   // if prediction exists
                   if (! Double.isNaN(point.getUserPrediction())) {
                       double timeIDValue = point.getTimeIDValue();
                       double prediction = point.getUserPrediction();
                       // Example: time ID T and key PRICE with the points (100, 5.0) and (101,
                       // NaN) produce T=100.0; PRICE=5.0; followed by output, so the dataset has a
                       // single row.
                       inputSB.append(timeIDName).append("=").append(timeIDValue).append("; ");
                       inputSB.append(key).append("=").append(prediction).append(";\n");
                       inputSB.append("output;\n");
                   }
               }
               
               // An input with no non-NaN points gets no dataset and is left out of the merge
               // list.
               if (inputSB.length() > 0) {
                   sb.append("data ").append(key).append(";\n");
                   sb.append(inputSB);
                   sb.append("run;\n");
                   inputMergeSB.append(key).append(" ");
               }
           }
           
           // Joins all input datasets into work.inputs by time ID. A BY merge requires each
           // input's points to be in ascending time order.
           if (inputMergeSB.length() > 0) {
               sb.append("data inputs;\n");
               sb.append("merge ");
               sb.append(inputMergeSB).append(";\n");
               sb.append("by ").append(timeIDName).append(";\n");
               sb.append("run;");
           }
       }
       
       // create the scenario analysis
       sb.append("%macro merge_row_with_inputs;\n");
       sb.append("%if %sysfunc(exist(inputs)) %then\n");
       sb.append(" %do;\n");
       sb.append("  data sa;\n");
       sb.append("   rowindex=1;\n");
       sb.append("   set inputs;\n");
       // POINT= reads observation 1 of work.row for every row of work.inputs. This copies the BY
       // values and metadata onto each time point. The step ends when SET inputs runs out of rows.
       sb.append("   set row point=rowindex;\n");
       sb.append("   output;\n");
       sb.append("  run;\n");
       sb.append("%end;\n");
       sb.append("%else \n");
       sb.append("%do;\n");
       // With no inputs, work.sa is just the single metadata row, with no time ID or input values.
       sb.append("data sa;\n");
       sb.append("set row;\n");
       sb.append("run;\n");
       sb.append("%end;\n");
       sb.append("%mend merge_row_with_inputs;\n");
       sb.append("%merge_row_with_inputs;\n");
       sb.append("run;\n");
       
       // merge with existing scenario analysis
       // create SCENARIO
       sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
       // A BY merge requires both SCENARIO and work.sa to be sorted by the BY variables and
       // _NAME_. Rows of work.sa are matched with existing rows that have the same BY values and
       // name.
       sb.append(" merge ").append(libName).append(".").append("SCENARIO").append(" work.sa;\n");
       // merge by the BY variables and the scenario analysis name
       sb.append(" by ").append(byNames).append(" ").append("_NAME_").append(";\n");
       sb.append("run;\n");
       try {
        RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
	   } catch (RemoteException re) {
	    throw new ScenarioAnalysisException(re);
	   }
    }
    
    
    /**
     * Updates the SCENARIO dataset because of a new data issue. Only adds or drops columns.
     * @param remoteSession - SAS Remote Session
     * @param variableMetaDatas - the list of variable metadata for the SCENARIO dataset
     * @param libName - the library for SCENARIO
     * @param byVariableValues - the BY values for SCENARIO
     * @param dependentVariableName - the dependent variable for SCENARIO
     * @param timeIDName - time ID
     * @param inputVariableNames - the inputs/predictors for SCENARIO
     * @throws ScenarioAnalysisException
     */
    public void updateSADataSetColumns(RemoteSession remoteSession, 
            VariableMetaData[] variableMetaDatas, 
            String libName, 
            ByVariableValue[] byVariableValues, 
            String dependentVariableName, 
            String timeIDName, 
            String[] inputVariableNames) throws ScenarioAnalysisException {
        ArrayList<String> missingInputs = new ArrayList<String>();
        ArrayList<String> unnecessaryInputs = new ArrayList<String>();
        // Keyed by column name with case-sensitive ordering, so input names must match the stored
        // column names exactly, including case.
        TreeMap<String, VariableMetaData> vmds = new TreeMap<String, VariableMetaData>();
                
        for (int i = 0; i < variableMetaDatas.length; i++) {
            vmds.put(variableMetaDatas[i].getName(), variableMetaDatas[i]);
        }
                
        // find inputs that are no longer predictors
        vmds.remove(timeIDName);
       
        for (int i = 0;  i < byVariableValues.length; i++) {
            vmds.remove(byVariableValues[i].getByVariable().getSystemName());
        }
       
        for (int i = 0; i < inputVariableNames.length; i++) {
            // remove returns null when the name was not a column. Such an input is recorded as
            // missing and must be added.
            if (vmds.remove(inputVariableNames[i]) == null) {
                missingInputs.add(inputVariableNames[i]);
            }
        }
       
        vmds.remove("_DEPEND_");
        vmds.remove("_NAME_");
        vmds.remove("_DESC_");
        vmds.remove("_MODEL_");
        vmds.remove("_STATUS_");
        
        // Example: columns T, REGION, PRICE, OLDX plus the metadata columns, with inputs PRICE and
        // NEWX, give missing [NEWX] and unnecessary [OLDX].
        unnecessaryInputs.addAll(vmds.keySet());
                
        StringBuffer sb = new StringBuffer();
    
       // drop inputs that are no longer predictors
       if (unnecessaryInputs.size() > 0) {
           // add drop statement
           StringBuffer extras = new StringBuffer();
           Iterator<String> iterator = unnecessaryInputs.iterator();
           while(iterator.hasNext()) {
               String name = iterator.next();
               extras.append(name).append(" ");
           }       
           
           // Rewrites SCENARIO without the stale columns, using drop= on the output dataset.
           sb.append("data ").append(libName).append(".").append("SCENARIO").append(" (drop= ").append(extras).append(");\n");
           sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");
           sb.append("run;\n");
           
       }
      
       if (missingInputs.size() > 0) {
           StringBuffer keep = new StringBuffer();
           StringBuffer missing = new StringBuffer();
           Iterator<String> iterator = missingInputs.iterator();
           while(iterator.hasNext()) {
               String name = iterator.next();
               keep.append(name).append(" ");
               
               // Names are joined with spaces for keep= and with commas for the CALL MISSING
               // argument list.
               if (missing.length() > 0)
                   missing.append(",");
               missing.append(name);
           }
           
           sb.append("data ").append(libName).append(".").append("SCENARIO").append(";\n");
           sb.append(" set ").append(libName).append(".").append("SCENARIO").append(";\n");
           sb.append(" if _N_=1 then\n");
           sb.append(" do;\n");
           // On the first iteration only, SET of libName.data with keep= adds the new columns with
           // their attributes from the source data.
           sb.append("  set ").append(libName).append(".data (keep="  ).append(keep).append(")\n;");
           // Values read by SET are retained across iterations, so clearing them once on the first
           // row leaves the new columns missing in every row rather than filled with the source
           // data's first values.
           sb.append("  call missing(").append(missing).append(");\n");
           sb.append(" end;\n");
           sb.append("run;\n");
           
       }
       // Nothing is submitted when the columns already match. When both a drop and an add are
       // needed, they run in one submission with the drop first.
       if (sb.length() > 0) {
           try {
            RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
           } catch (RemoteException re) {
           	// A RemoteException from the submission is rethrown as a ScenarioAnalysisException.
           	throw new ScenarioAnalysisException(re);
           }
       }
    }
}
