/*
 * Wraps a remote scoring-task object, reached through getSTI(), behind the ScoringTask interface
 * and relays most getters and setters straight to it. Most methods are guarded in the same way. A
 * null from getSTI() yields null or no action where checked, an AuthorizationException is often
 * sent to InfoListener, and any other Throwable goes to ExceptionListener with the general
 * message, so callers get null, "" or nothing instead of an exception. The only state kept here is
 * the current ExecutionResults and an error flag. createResultSetDataModel runs the task and
 * leaves its results open, getResultSetDataModel fetches existing results and closes them at once,
 * and closeExecutionResults (also run from finalize) releases the held results before new ones are
 * stored. The property setters each send a one-entry map to setProperties, and updateActions
 * narrows the base class's enabled actions for this node.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.apps.session.WorkspaceServer;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * A handle for a scoring task object
 *
 */
public class ScoringTaskImpl extends AbstractMMFolder implements ScoringTask {

  /**
   * Used only for debug messages: missing map entries, the time taken to close results, and the
   * observation count of a new data model.
   */
  private static final Log log = new Log4JLogger(ScoringTaskImpl.class.getName());


  // the scoring tasks results object
  private ExecutionResults results;
  /**
   * Written only by createResultSetDataModel. It is true while execution runs and stays true if
   * execution throws, otherwise it takes the results' own flag. getResultSetDataModel never
   * changes it.
   */
  private boolean hasErrors = false;


  /**
   * The constructor.
   *
   * @param serverObj The scoring task object.
   */
  public ScoringTaskImpl(Object serverObj) {
    super(serverObj);
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getOutputDataMapEntry(com.ralnoro.analytics.app.mds.api.interfaces.Table, com.ralnoro.analytics.app.mds.api.interfaces.Column)
   */
  public String getOutputDataMapEntry(Table table, Column col) {
    try {
      if (getSTI() == null)
        return null;

      // The lookup uses the column name alone; the table argument is not consulted. A null result
      // is logged at debug level and returned as is.
      String mapEntry = getSTI().findOutputDataMapEntry(col.getName());
      if (mapEntry == null)
        log.debug("Map entry not found for column " + col.getName());
      return mapEntry;
    } catch (Throwable e) {
      // The general message is reported together with the throwable, so null means either "no
      // entry" or "failed".
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getScoringTaskType()
   */
  public ScoringTaskType getScoringTaskType() {
    // Passes through whatever type the remote object reports; a null from getSTI() or any failure
    // gives null.
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getScoringTaskType();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getScoringTaskExecutionType()
   */
  public ScoringTaskType getScoringTaskExecutionType() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getScoringTaskExecutionType();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getModelName()
   */
  public String getModelName() {
    try {

      if (getSTI() == null)
        return null;

      return getSTI().getModelName();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  @Override
  public Date getCreateDate() {
    // Here an AuthorizationException goes to InfoListener rather than ExceptionListener; every
    // path that fails returns null.
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getCreateDate();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  @Override
  public String getName() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getName();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  @Override
  public String getDescription() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getDescription();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getModel()
   */
  public Model getModel() {
    // Any failure here, including building the ModelImpl, is reported through ExceptionListener
    // and returns null.
    try {
      if (getSTI() == null)
        return null;

      // Each call builds a new ModelImpl around the remote model, so two calls give two distinct
      // wrapper objects. The existing comment above covers the error path.
      return new ModelImpl(getSTI().getModel());
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getWorkspaceServer()
   */
  public WorkspaceServer getWorkspaceServer() {
    try {
      if (getSTI() == null)
        return null;

      // Only the server name is read from the task; the WorkspaceServer itself is looked up by
      // that name through RepositoryImpl.
      String serverName = getSTI().getServerName();
      return RepositoryImpl.getWorkspaceServer(serverName);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getNumberOfObs()
   */
  public String getNumberOfObs() {
    try {
      if (getSTI() == null)
        return null;

      // The observation count is handled as a String, the same form setNumberOfObs stores.
      return getSTI().getNumberOfObs();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getPreCode()
   */
  public String getPreCode() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getPreCode();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getPostCode()
   */
  public String getPostCode() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getPostCode();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setPostCode(java.lang.String)
   */
  public void setPostCode(String postCode) {
    try {
      // When getSTI() is null the new code is silently ignored; nothing is reported.
      if (getSTI() != null)
        getSTI().setPostCode(postCode);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setPreCode(java.lang.String)
   */
  public void setPreCode(String preCode) {
    try {
      // Same handling as setPostCode, but for the code stored before the scoring step.
      if (getSTI() != null)
        getSTI().setPreCode(preCode);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * This is the name of the created table in the library/
   * You can retrieve this table object from a library.
   *
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getOutputTableName()
   */
  public String getOutputTableName() {
    try {
      if (getSTI() == null)
        return null;

      // The database table name, the same value both result-set methods pass to
      // createResultsSetData.
      return getSTI().getOutputDBTableName();
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * Close the execution results.
   *
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#closeExecutionResults()
   */
  public void closeExecutionResults() {
    try {
      // Does nothing when no results are held. The field keeps its reference after close, until
      // the next execute or fetch replaces it.
      if (results != null) {
        // The time taken to close, in milliseconds, is logged at debug level.
        long start = System.currentTimeMillis();
        results.close();
        log.debug("Close Execution Results took " + (System.currentTimeMillis() - start));
      }
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * Close the execution results.
   *
   * @see java.lang.Object#finalize()
   */
  @Override
  protected void finalize() throws Throwable {
    // When the object is garbage collected, any still-open results are released;
    // closeExecutionResults reports its own failures, so nothing extra is thrown from here.
    super.finalize();
    closeExecutionResults();
  }


  /**
   * Reflects only the last createResultSetDataModel call and is false until one has run.
   */
  public boolean hasErrors() {
    return hasErrors;
  }


  /**
   * Execute the scoring task.
   *
   * @param rowCount Number of rows to read.
   * @return The data model of the results.
   */
  public SgDataModel createResultSetDataModel(int rowCount) {
    // Stays null if any step below throws, so a null return means failure.
    SgDataModel dm = null;
    try {
      // close any old results you have hanging around
      closeExecutionResults();

      // create the data source
      hasErrors = true;
      // The previous results were closed just above, before this field is overwritten. hasErrors
      // was set true first so that it stays true if execute throws; it takes the results' flag
      // only once execute returns.
      results = RepositoryImpl.execute(getSTI());
      hasErrors = results.hasError();

      // now lets us get the data
      dm = RepositoryImpl.getInstance().createResultsSetData(results, rowCount, getSTI().getOutputDBTableName());
      // The results stay open after the data model is built, unlike in getResultSetDataModel,
      // until the next closeExecutionResults call, the next result-set call, or finalize.
      log.debug("SqdataModel has " + dm.getNumObs() + " observations");
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
    return dm;
  }


  /**
   * Get the results of the execution of the scoring task.
   *
   * @param rowCount Number of rows to read.
   * @return The data model.
   */
  public SgDataModel getResultSetDataModel(int rowCount) {
    SgDataModel dm = null;
    try {
      // Reads the results of an earlier execution rather than running the task. A null getSTI()
      // gives null without a report.
      if (getSTI() != null) {
        closeExecutionResults(); // close any old results you have hanging around
        // Old results are closed first so that this fetch does not overwrite an open reference.
        // The results fetched here are closed again as soon as the data model has been built.
        results = RepositoryImpl.getExecutionResults(getSTI()); // get the results

        // create me a data source
        dm = RepositoryImpl.getInstance()
          .createResultsSetData(results, rowCount, getSTI().getOutputDBTableName());

        // close the results
        closeExecutionResults();
      }
    } catch (NullPointerException ne) {
      // A NullPointerException returns dm without going through ExceptionListener; any other
      // failure is reported.
      return dm;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
    return dm;
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getSASLog()
   */
  public String getSASLog() {
    try {
      if (getSTI() == null)
        return null;

      // Follows the same pattern as the other code getters: authorization problems go to
      // InfoListener, everything else to ExceptionListener, and both return null.
      return getSTI().getSASLog();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getSASOutput()
   */
  public String getSASOutput() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getSASOutput();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getSASCode()
   */
  public String getSASCode() {
    try {
      if (getSTI() == null)
        return null;

      return getSTI().getSASCode();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
      return null;
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * Does nothing.
   *
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setSASCode(java.lang.String)
   */
  public void setSASCode(String sasCode) {
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getInputTable()
   */
  public Table getInputTable() {
    try {

      if (getSTI() == null)
        return null;

      PhysicalTableDTO physTable = null;
      // The input is stored on the task as a key. A null or empty key means there is no input
      // table, and null is returned without a report.
      String id = getSTI().getInputDSKey();

      if (id == null || "".equals(id))
        return null;

      // A missing physical table also gives null without a report.
      physTable = RepositoryImpl.getDm().getPhysicalTable(id);

      if (physTable == null)
        return null;

      // The DTO from getPhysicalTable is passed to fillInTheColumns before it is wrapped in
      // TableImpl.
      RepositoryImpl.getDm().fillInTheColumns(physTable);
      return new TableImpl(physTable);
    } catch (Throwable e) {
      // All failures are reported through ExceptionListener and yield null.
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getOutputTable()
   */
  public Table getOutputTable() {
    // A null from getSTI() returns null without a report.
    try {
      if (getSTI() == null)
        return null;

      PhysicalTableDTO physTable = null;
      // Same steps as getInputTable, but keyed by the output data-set key.
      String id = getSTI().getOutputDSKey();

      if (id == null || "".equals(id))
        return null;

      physTable = RepositoryImpl.getDm().getPhysicalTable(id);

      if (physTable == null)
        return null;

      // The DTO goes through fillInTheColumns before wrapping, as in getInputTable.
      RepositoryImpl.getDm().fillInTheColumns(physTable);
      return new TableImpl(physTable);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
      return null;
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#getScoreCode()
   */
  public String getScoreCode() {
    try {
      // There is no getSTI() null check here, so a null from it throws and is reported through
      // ExceptionListener. A null model, an AuthorizationException and any other failure all end
      // in an empty string, never null.
      AnalyticalModelInterface aModel = getSTI().getModel();
      if (aModel == null)
        return "";

      return aModel.getScoreCode().getContentAsString();
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
    return "";
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setServer(java.lang.String)
   */
  public void setServer(String serverName) {
    try {
      // Each property setter builds a one-entry map under a fixed key; here the value is the
      // server name as given, null included.
      Map props = new HashMap();
      props.put("ServerName", serverName);
      getSTI().setProperties(props);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setNumberOfObs(java.lang.String)
   */
  public void setNumberOfObs(String numOfObs) {
    try {
      Map props = new HashMap();
      // The count goes in as the same String form that getNumberOfObs returns.
      props.put("NumberOfObs", numOfObs);
      getSTI().setProperties(props);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setModel(com.ralnoro.analytics.app.mds.api.interfaces.Model)
   */
  public void setModel(Model model) {
    try {
      // The model's remote object is cast to AnalyticalModelInterface. A Model wrapping anything
      // else throws ClassCastException, which is reported through ExceptionListener.
      getSTI().setModel((AnalyticalModelInterface) model.getRemoteObject());
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setScoringTaskType(java.lang.Object)
   */
  public void setScoringTaskType(Object type) {
    try {
      // The parameter is Object, so the type is checked at runtime. Anything that is not a
      // ScoringTaskType, null included, throws a ServiceException with a localized message, and
      // the handlers below catch and report it.
      if (!(type instanceof ScoringTaskType))
        throw new ServiceException(RB.getString("ScoringTaskImpl.ErrorTheExpectedObjTypeOfScoringTaskWasNotReceived.txt"));

      Map props = new HashMap();
      props.put("ScoringTaskType", type);
      getSTI().setProperties(props);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setInputDataSource(com.ralnoro.analytics.app.mds.api.interfaces.Table)
   */
  public void setInputDataSource(Table inputTable) {
    try {
      // The table's remote object must be a PhysicalTableDTO. Its library is looked up by the DTO
      // id, and both the library interface and the physical table interface go to setInputDS.
      PhysicalTableDTO dto = (PhysicalTableDTO) inputTable.getRemoteObject();
      PhysicalTableInterface physicalTable = dto.getInterface();
      SASLibraryInterface sasLibrary = RepositoryImpl.getDm()
        .getSASLibraryForPhysicalTable(dto.getId())
        .getTheInterface();
      getSTI().setInputDS(sasLibrary, physicalTable);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setOutputTable(com.ralnoro.analytics.app.mds.api.interfaces.Table)
   */
  public void setOutputTable(Table outputTable) {
    try {
      // Same lookup as setInputDataSource, but the library and table pair is sent to setOutputDS.
      PhysicalTableDTO dto = (PhysicalTableDTO) outputTable.getRemoteObject();
      PhysicalTableInterface physicalTable = dto.getInterface();
      SASLibraryInterface sasLibrary = RepositoryImpl.getDm()
        .getSASLibraryForPhysicalTable(dto.getId())
        .getTheInterface();
      getSTI().setOutputDS(sasLibrary, physicalTable);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * @see com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask#setOutputDataMapPair(java.util.List, java.util.List)
   */
  public void setOutputDataMapPair(List mapFrom, List mapTo) {
    try {
      // The two lists go through unchanged as the from and to sides of the output mapping, with no
      // size or null check here.
      getSTI().setOutputDataMap(mapFrom, mapTo);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  /**
   * Set the description.
   */
  @Override
  public void setDescription(String description) {
    try {
      // Only a generic handler here, so an AuthorizationException is reported through
      // ExceptionListener like any other failure.
      getSTI().setDescription(description);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
  }


  @Override
  public String getType() {
    // A fixed label, the same for every instance, whatever the remote object holds.
    return "ScoringTask";
  }


  /**
   * String representation of the object.
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Returns whatever getName() gives, which is null when getSTI() is null or the name lookup
    // fails.
    return getName();
  }


  /**
   * Get the track for the scoring task.
   *
   * @return The track for the scoring task.
   */
  public Version getTrack() {
    Version t = null;
    try {
      // The task's parent is cast to MMFolderInterface and wrapped as a VersionImpl. A null parent
      // leaves the result null, and a parent of another type throws and is reported.
      MMFolderInterface parent = (MMFolderInterface) getSTI().getParent();
      if (parent != null)
        t = new VersionImpl(parent);
    } catch (AuthorizationException ae) {
      (new InfoListener()).exceptionThrown(ae);
    } catch (Throwable e) {
      String msg = BaseERR.GENERAL;
      (new ExceptionListener()).exceptionThrown(msg, e);
    }
    return t;
  }


  /*******************************************************************************************//**
	 * Get the icon for the ScoringTaskImpl.
	 *
	 * @return ICON_SCORING_TASK
	 *
	 */
	@Override
	public Icon getIcon() {
		return ServerObj.ICON_SCORING_TASK;
	}

	/**************************************************************
	 * get popup menu for the scoring task
	 *
	 * @return JMenu
	 *
	 **************************************************************/
	@Override
	public JMenu getMenu() {
	  // A menu is built from the "scoring-task-popup" key on every request; no menu is cached
	  // here.
	  return UIFactory.createMenu("scoring-task-popup");
	}


    /******************************************************************
	 * enable actions appropriate for this node
	 *
	 *******************************************************************/
	@Override
	public void updateActions() {
	  // The base class sets its defaults first, so the lines below override them for this node.
	  super.updateActions();

	  // New folder, copy and rename are switched off for a scoring task, while execute, save and
	  // quick check are switched on, whatever the base class set.
	  newFolder.setEnabled(false);
      copy.setEnabled(false);
      rename.setEnabled(false);
      executeScoring.setEnabled(true);
      saveScoring.setEnabled(true);
	  quickCheck.setEnabled(true);
	}

}
