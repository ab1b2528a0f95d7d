/*
 * Serves remote calls for one hierarchy level. It runs caller-supplied or built queries over the
 * connection from RemoteSessionToolkit.getMVAConnection to read unit preferences, unit notes and
 * procedure output info. It forwards statements for data preparation, forecasting, diagnosis and
 * model steps to RemoteSessionToolkit for submission. It builds model repositories by layering
 * RemoteRepositoryRmiImpl, HpfRepository and ModelsRepositoryRmi, and keeps the last repository of
 * each kind in a field. Each query method times its query with TimingUtility and logs it. Each one
 * turns a SQLException into a ForecastingException wrapped in a RemoteException, and closes its
 * statement in a finally block.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfRepository;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelsRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisPersistance;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisPersistanceDataSet;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.analytics.forecasting.util.ODSUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * An implementation of the RemoteHierarchyLevelRmi.  It deals 
 * with Models and UnitPreferences.
 */
public class RemoteHierarchyLevelRmiImpl extends UnicastRemoteObject
    implements RemoteHierarchyLevelRmi {
  
  
  /**
   * Static, so all instances share it; in the shown methods it is used only for getUnitNotesMap
   * debug output and getOutprocinfoData errors.
   */
  protected static LoggerInterface logger = Logger.getLogger(RemoteHierarchyLevelRmiImpl.class.getName());
  
  /**
   * Set by setAutomaticModelsRepository and replaced by each getAutomaticModelRepository call;
   * whichever runs last wins.
   */
  private ModelsRepository automaticModelsRepository;
  /**
   * Replaced on every getPermamentLevelModelsRepository call.
   */
  private ModelsRepository levelModelsRepository;
  
  
  /**
   * Replaced on every getTemporaryLevelModelsRepository call.
   */
  private ModelsRepository temporaryLevelModelsRepository;
  
  
  /**
   * Held as the array references passed to the setters; assigning an array does not copy it, so
   * later changes by the caller show through.
   */
  private ByVariable[] byVariables;
  private DependentVariable[] dependentVariables;
  
  /**
   * The superclass constructor exports the object with the port and socket factories that Main's
   * export strategy gives for Main.class, so it can take remote calls once built; an export
   * failure surfaces as RemoteException.
   */
  protected RemoteHierarchyLevelRmiImpl(RemoteSession remoteSession) throws RemoteException {
    super(Main.getRMIExportStrategy().getPortForClass(0, Main.class), 
        Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class), 
        Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));

  }
  
  public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
  }
  
  public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
  }
    
  /**
   * Maps a key built from each row to its trimmed xml column. The key is each non-null by value,
   * trimmed and followed by "/", then the trimmed _NAME_, all upper-cased. For example, by values
   * " East" and "Store1" with name "sales" give "EAST/STORE1/SALES". When keys repeat, the later
   * row overwrites the earlier one, and the TreeMap keeps keys sorted.
   */
  public TreeMap getUnitPreferencesMap(RemoteSession remoteSession, String[] byVariableNames, String query) throws RemoteException {
    TreeMap treeMap = new TreeMap();
    
    Connection connection = null;
    ResultSet resultSet = null;
    
    connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
    
    Statement statement = null;
    try {
      statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);
      // Timing starts after the statement exists and ends right after executeQuery, so it measures
      // only query execution, not the row loop.
      TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve unit preferences map.", query);
      resultSet = statement.executeQuery(query);
      TimingUtility.endTiming(remoteSession.getID());
      
      RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve unit preferences map.", query);
      
      while (resultSet.next()) {
        StringBuffer key = new StringBuffer();
        
        if (byVariableNames != null && byVariableNames.length > 0) {
          for (int i = 0; i < byVariableNames.length; i++) {
            Object o = resultSet.getObject(byVariableNames[i]);
            String byVariableValue = null;
            if (o != null) {
              byVariableValue = o.toString();
            }
            
            
            // A null by value adds neither text nor separator, so its segment disappears and rows
            // that differ only by that null can produce the same key.
            if (byVariableValue != null) {
              key.append(byVariableValue.trim()).append("/");
            }
          }
        }
        
        String depVariableValue = resultSet.getString("_NAME_");
        if(depVariableValue != null) {
          key.append(depVariableValue.trim());
        }
        
        String xml = resultSet.getString("xml").trim();
        // Keys are upper-cased here, so callers must upper-case their lookup keys to get a match.
        treeMap.put(key.toString().toUpperCase(), xml);
        
      }
      
      // The result set is closed only on the success path; the statement is closed in finally
      // either way.
      resultSet.close();
    } catch (SQLException e) {
      // The client receives the message "Unable to get preferences", and the SQLException is kept
      // as the cause.
      ForecastingException fe = new ForecastingException("Unable to get preferences", 44, null, e);
      throw new RemoteException(fe.getMessage(), fe);
    } catch (TimingUtilityException e) {
      throw new RemoteException(e.getMessage(), e);
    } finally {
      try {
        if(statement != null) {
          statement.close();
        }
      } catch (SQLException e1) {
      }
    }
    
    return treeMap;
  }
  
  /**
   * Works like getUnitPreferencesMap, but builds typed by values through KeyUtil and joins them
   * with KeyUtil.formKey, and the values are notes. byVariableTypes must hold at least as many
   * entries as byVariableNames.
   */
  public TreeMap getUnitNotesMap(RemoteSession remoteSession, String[] byVariableNames, int[] byVariableTypes, 
      String query) throws RemoteException {
    TreeMap treeMap = new TreeMap();
    
    Connection connection = null;
    ResultSet resultSet = null;
    
    connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
    
    Statement statement = null;
    try {
      // Timing starts before the statement is created, and the method later records a row-count
      // message with logMessage instead of calling endTiming.
      TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier (getUnitNotesMap)", query);
      statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_READ_ONLY);
      resultSet = statement.executeQuery(query);
      RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier (getUnitNotesMap)", query);
      
      // One slot for each by variable plus a final slot for the dependent name; with null names
      // nValues is 1, so only the name forms the key.
      int nValues = 1;
      if(byVariableNames != null) {
        nValues += byVariableNames.length;
      }
      
      // The array is reused for every row, and each row overwrites every slot before formKey runs,
      // so no values carry over from the previous row.
      String[] byValues = new String[nValues];
      
      while(resultSet.next()) {
        if (byVariableNames != null && byVariableNames.length > 0) {
          for (int i = 0; i < byVariableNames.length; i++) {
            byValues[i] = KeyUtil.getByVariableValueAsStringFromResultSet(resultSet, -1, byVariableNames[i], byVariableTypes[i]);
          }
        }
        
        String depVariableValue = resultSet.getString("_NAME_");
        // A missing name becomes an empty string, so the final key slot is always filled.
        byValues[nValues - 1] = depVariableValue != null ? depVariableValue.trim() : "";
        
        String note = resultSet.getString("note").trim();
        if(logger.isDebugEnabled()) {
          logger.debug("note before replacing \\n");
          logger.debug(note);
        }
        // The regex matches a literal backslash followed by n, and the replacement is a real
        // newline; a stored "a\nb" of four characters becomes two lines.
        note = note.replaceAll("\\\\n", "\n");
        if(logger.isDebugEnabled()) {
          logger.debug("note after replacing \\n");
          logger.debug(note);
        }
        
        // If two rows produce the same key, the later note replaces the earlier one.
        treeMap.put(KeyUtil.formKey(byValues), note);
      }
      
      resultSet.close();
      // The reported count is the number of distinct keys, which is less than the number of rows
      // fetched when keys repeat.
      TimingUtility.logMessage(remoteSession.getID(), ""+treeMap.size()+" row(s)");
    } catch (SQLException e) {
      ForecastingException fe = new ForecastingException("Unable to get preferences", 44, null, e);
      throw new RemoteException(fe.getMessage(), fe);
    } catch (TimingUtilityException e) {
      throw new RemoteException(e.getMessage(), e);
    } finally {
      try {
        if(statement != null) {
          statement.close();
        }
      } catch (SQLException e1) {
      }
    }
    
    return treeMap;
  }
  
  /**
   * Replaces whatever repository getAutomaticModelRepository built last.
   */
  public void setAutomaticModelsRepository(RemoteSession remoteSession, ModelsRepository modelsRepository) throws RemoteException {
    this.automaticModelsRepository = modelsRepository;
  }
  
  /**
   * This method, the five after it and removeCHOOSEFromMSLs pass the statement text through
   * unchanged; none of them parse or check it.
   */
  public void prepareData(RemoteSession remoteSession, String statement) throws RemoteException {
    this.just_submit_statement(remoteSession, statement);
  }
  
  public void forecast(RemoteSession remoteSession, String statement) throws RemoteException {
    this.just_submit_statement(remoteSession, statement);
  }
  
  public void diagnose(RemoteSession remoteSession, String diagnoseStatement) throws RemoteException {
    this.just_submit_statement(remoteSession, diagnoseStatement);
  }
  
  public void selectModels(RemoteSession remoteSession, String selectModelsStatement) throws RemoteException {
    this.just_submit_statement(remoteSession, selectModelsStatement);
  }
  
  public void fitModels(RemoteSession remoteSession, String fitModelsStatement) throws RemoteException {
    this.just_submit_statement(remoteSession, fitModelsStatement);
  }
  
  public void runAllDataAndForecastingSteps(RemoteSession remoteSession, String rebuildForecastStatement) throws RemoteException {
    this.just_submit_statement(remoteSession, rebuildForecastStatement);
  }
  
  /**
   * The single path by which statements reach RemoteSessionToolkit.submitSASCode; any
   * RemoteException from it reaches the caller unchanged.
   */
  private void just_submit_statement(RemoteSession remoteSession, String statement) throws RemoteException {
    RemoteSessionToolkit.submitSASCode(remoteSession, statement);
  }
  
  /**
   * Builds a new chain on every call: a session-bound RemoteRepositoryRmiImpl, then an
   * HpfRepository for fullName, then a ModelsRepositoryRmi around it. The result is also stored in
   * levelModelsRepository.
   */
  public ModelsRepository getPermamentLevelModelsRepository(RemoteSession remoteSession, String fullName) throws RemoteException {
    RemoteRepositoryRmi remoteRepositoryRmi =
      new RemoteRepositoryRmiImpl(remoteSession);
    HpfModelRepositoryRmi hpfModelRepositoryRmi =
      new HpfRepository(fullName, remoteRepositoryRmi);
    
    levelModelsRepository =
      new ModelsRepositoryRmi(hpfModelRepositoryRmi);
    
    return levelModelsRepository;
  }
  
  /**
   * Builds the same chain as the permanent variant but stores the result in
   * temporaryLevelModelsRepository.
   */
  public ModelsRepository getTemporaryLevelModelsRepository(RemoteSession remoteSession, String fullName) throws RemoteException {
    RemoteRepositoryRmi remoteRepositoryRmi =
      new RemoteRepositoryRmiImpl(remoteSession);
    HpfModelRepositoryRmi hpfModelRepositoryRmi =
      new HpfRepository(fullName, remoteRepositoryRmi);
    
    this.temporaryLevelModelsRepository =
      new ModelsRepositoryRmi(hpfModelRepositoryRmi);
    
    return this.temporaryLevelModelsRepository;
  }
  
  /**
   * Builds the same chain and overwrites automaticModelsRepository, including any value that
   * setAutomaticModelsRepository set.
   */
  public ModelsRepository getAutomaticModelRepository(RemoteSession remoteSession, String fullName) throws RemoteException {
    RemoteRepositoryRmi remoteRepositoryRmi =
      new RemoteRepositoryRmiImpl(remoteSession);
    HpfModelRepositoryRmi hpfModelRepositoryRmi =
      new HpfRepository(fullName, remoteRepositoryRmi);
    
    this.automaticModelsRepository =
      new ModelsRepositoryRmi(hpfModelRepositoryRmi);
    
    return this.automaticModelsRepository;
  }
  
  public void setByVariables(RemoteSession remoteSession, ByVariable[] byVariables) throws RemoteException {
    this.byVariables = byVariables;
  }
  
  public void setDependentVariables(RemoteSession remoteSessions, DependentVariable[] dependentVariables) throws RemoteException {
    this.dependentVariables = dependentVariables;
  }
  
  /**
   * Returns null when the existence check finds no row, an empty array when the dataset has no
   * rows, and otherwise one OutprocinfoData per row in result order. procType is checked only when
   * the first row is built, so an empty dataset with a bad type returns an empty array instead of
   * failing.
   */
  public OutprocinfoData[] getOutprocinfoData(RemoteSession remoteSession, int procType, String libName, String datasetName) throws RemoteException {
    Connection connection = null;
    ResultSet  resultSet  = null;
    Statement  statement  = null;
    
    connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
    
    ArrayList datas = new ArrayList();
    
    try {
      statement = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
      
      // quotes are doubled so the names stay inside the SQL string literals
      String existsQuery = "select libname, memname from SASHELP.VTABLE where libname = '" + libName.trim().toUpperCase().replace("'", "''") + "' and memname = '" + datasetName.trim().toUpperCase().replace("'", "''") + "'";
      // The timing and log labels use libName and datasetName as passed, not trimmed or
      // upper-cased.
      TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to check existence of " + libName + "." + datasetName, existsQuery);
      resultSet = statement.executeQuery(existsQuery);
      TimingUtility.endTiming(remoteSession.getID());
      RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to check existence of " + libName + "." + datasetName, existsQuery);
      
      // Returning here still runs the finally block, so the statement is closed.
      if (!resultSet.next()) {
        return null;
      }
      // The same statement runs the second query, so the first result set is closed before it.
      resultSet.close();
      
      StringBuffer query = new StringBuffer();
      query.append("select _SOURCE_, _NAME_, _LABEL_, _STAGE_, _VALUE_ from ");
      // The names are joined as given, not trimmed or upper-cased the way they are in the
      // existence check.
      query.append(libName).append(".").append(datasetName);
      
      TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve outprocinfo.", query.toString());
      resultSet = statement.executeQuery(query.toString());
      TimingUtility.endTiming(remoteSession.getID());
      RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve outprocinfo.", query.toString());
      
      while (resultSet.next()) {
        OutprocinfoData outprocinfoData;
        try {
          outprocinfoData = new OutprocinfoData(procType);
        } catch (HierarchyLevelException e) {
          // A proc type that OutprocinfoData rejects is reported to the client as "Wrong proc
          // type".
          throw new RemoteException("Wrong proc type", e);
        }
        outprocinfoData.setSource(resultSet.getString("_SOURCE_"));
        outprocinfoData.setName(resultSet.getString("_NAME_"));
        outprocinfoData.setLabel(resultSet.getString("_LABEL_"));
        outprocinfoData.setStage(resultSet.getString("_STAGE_"));
        // _VALUE_ is read as an int, so fractional values are truncated by the driver's
        // conversion.
        outprocinfoData.setValue(resultSet.getInt("_VALUE_"));
        
        datas.add(outprocinfoData);
      }
      
      resultSet.close();
    } catch (SQLException e) {
      logger.error(e);
      ForecastingException fe = new ForecastingException("Unable to get outprocinfo data", 241, null, e);
      throw new RemoteException(fe.getMessage(), fe);
    } catch (TimingUtilityException e) {
      logger.error(e);
      throw new RemoteException(e.getMessage(), e);
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e1) {}
    }
    
    // Passing a zero-length typed array makes toArray return an OutprocinfoData[] instead of an
    // Object[], which the cast requires.
    OutprocinfoData[] outprocinfoDatas = (OutprocinfoData[])datas.toArray(new OutprocinfoData[0]);
    return outprocinfoDatas;
  }
  
  public byte[][] getODSXML(RemoteSession remoteSession, String procStatement) throws RemoteException {
    return ODSUtility.getODSXML(remoteSession, procStatement);  
  }
  
  public void removeCHOOSEFromMSLs(RemoteSession remoteSession, String statement) throws RemoteException {
    just_submit_statement(remoteSession, statement);
  }
  
  /**
   * The names are read before the data set is deleted, so the caller learns which scenarios were
   * removed. If deletion fails, those names are lost and a RemoteException is thrown instead.
   */
  public String[] deleteAllScenarioAnalyses(RemoteSession remoteSession, String libName) throws RemoteException {
    try {
      ScenarioAnalysisPersistance sap = new ScenarioAnalysisPersistanceDataSet();
      String[] scenarios = sap.getScenarioAnalysisNamesForLevel(remoteSession, libName);
      sap.deleteSADataSet(remoteSession, libName);
      return scenarios;
    } catch (ScenarioAnalysisException e) {
      throw new RemoteException("Can not delete scenario analysis.", e);
    }
  }
}
