/*
 * Builds the argument map for the mamo_batch_execute stored process and hands out the matching
 * result object. Callers set enum-keyed arguments with setArg. getArgsMap then checks that a
 * subject is set, adds two fixed priority arguments, merges everything into the base class map
 * under the enum names and logs the result. The export definition and user-defined fields are only
 * held here for callers.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored process request data for the mamo_batch_execute stored process.
 */
public class MOMABatchExecutionStoredProcessData extends StoredProcessData {

  /**
   * Unique Serial ID
   */
  private static final long serialVersionUID = 2L;

  /**
   * Name of the stored process
   */
  private static final String STOREDPROCESSNAME = "mamo_batch_execute";

  /**
   * Arguments passed to the stored process
   */
  public static enum ARGS {
    /**
     * Each constant's name() becomes its key in the argument map, so renaming a constant changes
     * what the stored process receives.
     */
    MAX_CONTACTS_VALUE, PRIORITY_ELIGIBILITY_VAR, PRIORITY_VAR, MOMALIBREF, MOMALIBSTMT;
  }

  private Log _log = null;

  private ExportDefinitionDO _exportDefinition;

  private Map<String, FieldInfoDO> _userDefinedFields = null;

  /**
   * Arguments for stored process
   */
  private Map<ARGS, String> _argsMap = new HashMap<ARGS, String>();

  public MOMABatchExecutionStoredProcessData(SID sid) {
    super(sid);
    setName(STOREDPROCESSNAME);
    // Replaces the inherited input table list with an empty one, so addInputTable can append
    // straight away.
    _inputTableList = new ArrayList();
  }

  public void addInputTable(String inputTableName) {
    _inputTableList.add(inputTableName);
  }

  public List getInputTableList() {
    return _inputTableList;
  }

  public void setInputTableList(List inputTables) {
    _inputTableList = inputTables;
  }

  @Override
  public Map getArgsMap() throws CodingException {
    // Validation runs first, so a missing subject throws a CodingException before any argument is
    // built.
    validate();
    // The fixed values are written on every call and overwrite any value a caller set for those
    // two keys.
    populateConstantArguments();
    Map args = super.getArgsMap();
    for (Map.Entry<ARGS, String> e : _argsMap.entrySet()) {
      // An entry from _argsMap replaces a base class entry that has the same name.
      args.put(e.getKey().name(), e.getValue());
    }
    getLog().debug("Argument Map:" + args.toString());
    return args;
  }

  public void setArg(ARGS arg, String value) {
    _argsMap.put(arg, value);
  }

  public String getArg(ARGS arg) {
    return _argsMap.get(arg);
  }

  public MAResultData getResultInstance() {
    // The result object is created once and reused on later calls.
    if (_resultData == null) _resultData = new MOMABatchExecutionResultData(super._sid);
    return _resultData;
  }
  
  private void validate() throws CodingException {
    // Validate required properties
    
    if (null == this.getSubject()) throw validationFailure("No subject ID set for MOMA Batch Execution stored process data.");
  }

  /**
   * Logs the message and returns the exception for the caller to throw.
   */
  private CodingException validationFailure(String message) {
    this.getLog().error(message);
    return new CodingException(message);
  }

  public ExportDefinitionDO getExportDefinition() {
    return _exportDefinition;
  }

  public Map<String, FieldInfoDO> getUserDefinedFields() {
    return _userDefinedFields;
  }

  public void setExportDefinition(ExportDefinitionDO definition) {
    this._exportDefinition = definition;
  }
  
  public void setUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields) {
    this._userDefinedFields = userDefinedFields;
  }

  public boolean hasStreams() {
    return false;
  }

  @Override
  public String getMember() {
    return null;
  }

  private void populateConstantArguments() {
    this.setArg(ARGS.PRIORITY_ELIGIBILITY_VAR, "customer_rank");
    this.setArg(ARGS.PRIORITY_VAR, "priority");
 
  }
}
