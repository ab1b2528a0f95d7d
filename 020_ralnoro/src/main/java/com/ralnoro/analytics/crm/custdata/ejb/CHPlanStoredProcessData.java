/*
 * Collects the inputs for the MaChPlan stored process, checks the required ones and turns them
 * into the argument map the superclass runs it with. Callers set values through the setters and
 * then call getArgsMap. getArgsMap calls validate first, so if any required value is still null it
 * raises CodingException and no map is built. Required strings are always put into the map,
 * optional strings only when non-null, and each boolean flag only when true, as the value y. The
 * result object is a MACHPopResultData created on first request and kept in the inherited
 * _resultData field.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

public class CHPlanStoredProcessData extends StoredProcessData {
  private static final long serialVersionUID = 1L;
  /**
   * Passed to setName by the constructor; the same name serves every instance.
   */
  private static String _storedProcessName = "MaChPlan";
  private String _campaignID = null;
  private String _communicationID = null;
  private String _occurrenceID = null;
  /**
   * Sent under two keys, InSubjectID and subjectIdCol, and not checked by validate.
   */
  private String _inSubjectID = null;
  /**
   * Only set through setOutputTableName and returned by getMember; it is never placed in the
   * argument map.
   */
  private String _outputTableName = null;
  private String _occurrenceStatus = null;
  private String _updateCode = null;
  private String _updateUserID = null;
  private String _campaignCode = null;
  private String _communicationCode = null;
  /**
   * This and the other boolean flags start false; getArgsMap adds a key for a flag only when it is
   * true.
   */
  private boolean _newPopulation = false;
  private String _dropCode = null;
  private boolean _prioritizedInternally = false;
  private boolean _deployed = false;
  private boolean _executed = false;
  private boolean _exported = false;
  private String _plannedStartDate = null;
  private String _chTable = null;
  private String _idColName = null;
  private String _libname = null;
  /**
   * Value sent for every flag that is true; a false flag leaves its key out of the map rather than
   * sending another value.
   */
  private static String YESFLAG = "y";
  
  /**
   * Defers to the superclass for execution.
   * @param sid Session ID
   */
  public CHPlanStoredProcessData (SID sid) {
    super(sid);
    setName(_storedProcessName);
  }
  
  /**
   * Return the single instance of a MACHPopResultData object.
   */
  @Override
  public MAResultData getResultInstance() {
      // Created once on first call and then reused, so each caller of this instance gets the same
      // result object.
      if (_resultData == null) {
          _resultData = new MACHPopResultData(_sid);
      }
      return _resultData;
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
   */
  @Override
  public Map getArgsMap() throws CodingException {
    Map args = null;

    // Validation runs before the superclass map is fetched, so a missing required value throws
    // before any argument is added.
    validate();
    
    // Entries below are added to the superclass map; a key put here replaces any value the
    // superclass stored under the same name.
    args = super.getArgsMap();

    args.put("inputTable", getInputTable() );
    args.put("libstmt", getLibname());
    args.put("campaignKey", getCampaignID());
    args.put("communicationKey", getCommunicationID());
    args.put("InSubjectID", getInSubjectID());
    args.put("subjectIdCol", getInSubjectID());
    // The occurrence ID and status are not checked by validate, so they are put as they are, null
    // included.
    args.put("occurId", getOccurrenceID());
    args.put("occurStatus", getOccurrenceStatus());
    args.put("updateCd", getUpdateCode());
    args.put("updateBy", getUpdateUserID());
    args.put("chTable", getCHTable());
    args.put("ChSubjectIdCol", getIDColName());
    
    // Optional values are added only when set, so an unset one leaves its key absent instead of
    // mapping it to null.
    if (this.getCampaignCode() != null)
    	args.put("campaignCd", getCampaignCode());
    
    if (this.getCommunicationCode() != null)
    	args.put("communicationCd", getCommunicationCode());
    
    if (this.getDropCode() != null)
    	args.put("dropCd", getDropCode());
    
    if (this.getPlannedStartDate() != null)
    	args.put("plannedStartDt", getPlannedStartDate());
    
    // For example, with only newPopulation and deployed true, the map gains newPop=y and
    // justDeployed=y, and justInternPrior, justExecuted and justExported are left out.
    if (this.getNewPopulation())
    	args.put("newPop", YESFLAG);
    
    if (this.getPrioritizedInternally())
    	args.put("justInternPrior", YESFLAG);
    
    if (this.getDeployed())
    	args.put("justDeployed", YESFLAG);
    
    if (this.getExecuted())
    	args.put(	"justExecuted", YESFLAG);
    
    if (this.getExported())
    	args.put("justExported", YESFLAG);
       
    return args;
  }

  /**
 * @throws CodingException 
   * 
   */
  private void validate() throws CodingException {
    
    // Raise a local exception for these inputs
    if (getInputTable() == null) {
      // Checks run in this order and stop at the first failure; with both the input table and
      // campaign ID null, only this input table message is raised.
      throw new CodingException("No input table specified for contact history population update.");
    }
    if (getCampaignID() == null) {
      throw new CodingException("No Campaign ID specified for contact history population update.");
    }
    if (getCommunicationID() == null) {
      throw new CodingException("No Communication ID specified for contact history population update.");
    }
    if (getUpdateCode() == null) {
    	throw new CodingException("No UpdateCode specified for contact history population update.");
    }
    if (getUpdateUserID() == null) {
    	throw new CodingException("No Update UserID specified for contact history population update.");
    }
    if (getCHTable() == null) {
    	throw new CodingException("No contact history table name specified for contact history population update.");
    }
    if (getIDColName() == null) {
    	throw new CodingException("No ID column name specified for updating contact history");
    }
    // Checked last, so it is reported only when every other required value is present.
    if (getLibname() == null) {
    	throw new CodingException("No libname specified for updating contact history");
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getMember()
   */
  @Override
  public String getMember() {
    // Returns the output table name, which stays null until setOutputTableName is called.
    return _outputTableName;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#setOutputTableName(java.lang.String)
   */
  @Override
  public void setOutputTableName(String tableName) {
    _outputTableName = tableName;
  }
  
  public String getCampaignID() {
    return _campaignID;
  }
  public void setCampaignID(String campID) {
    this._campaignID = campID;
  }
  public String getCommunicationID() {
    return _communicationID;
  }
  public void setCommunicationID(String communicationID) {
    this._communicationID = communicationID;
  }
  public String getInSubjectID() {
    return _inSubjectID;
  }
  public void setInSubjectID(String string) {
    _inSubjectID = string;
  }
  public String getCampaignCode() {
    return _campaignCode;
  }
  public String getCommunicationCode() {
    return _communicationCode;
  }
  public boolean getDeployed() {
    return _deployed;
  }
  public String getDropCode() {
    return _dropCode;
  }
  public boolean getExecuted() {
    return _executed;
  }
  public boolean getExported() {
    return _exported;
  }
  public boolean getNewPopulation() {
    return _newPopulation;
  }
  public String getOccurrenceID() {
    return _occurrenceID;
  }
  public String getOccurrenceStatus() {
    return _occurrenceStatus;
  }
  public String getPlannedStartDate() {
    return _plannedStartDate;
  }
  public boolean getPrioritizedInternally() {
    return _prioritizedInternally;
  }
  public String getUpdateCode() {
    return _updateCode;
  }
  public String getUpdateUserID() {
    return _updateUserID;
  }
  public void setCampaignCode(String campaignCode) {
    this._campaignCode = campaignCode;
  }
  public void setCommunicationCode(String communicationCode) {
    this._communicationCode = communicationCode;
  }
  public void setDeployed(boolean deployed) {
    this._deployed = deployed;
  }
  public void setDropCode(String dropCode) {
    this._dropCode = dropCode;
  }
  public void setExecuted(boolean executed) {
	  this._executed = executed;
  }
  public void setExported(boolean exported) {
    this._exported = exported;
  }
  public void setNewPopulation(boolean newPopulation) {
    this._newPopulation = newPopulation;
  }
  public void setOccurrenceID(String occurrenceID) {
    this._occurrenceID = occurrenceID;
  }
  public void setOccurrenceStatus(String occurrenceStatus) {
    this._occurrenceStatus = occurrenceStatus;
  }
  public void setPlannedStartDate(String plannedStartDate) {
    this._plannedStartDate = plannedStartDate;
  }
  public void setPrioritizedInternally(boolean prioritizedInternally) {
    this._prioritizedInternally = prioritizedInternally;
  }
  public void setUpdateCode(String updateCode) {
    this._updateCode = updateCode;
  }
  public void setUpdateUserID(String updateUserID) {
    this._updateUserID = updateUserID;
  }

  /**
   * @return the chTable
   */
  public String getCHTable() {
    return _chTable;
  }

  /**
   * @param chTable the chTable to set
   */
  public void setCHTable(String chTable) {
    this._chTable = chTable;
  }

  /**
   * @return the idColName
   */
  public String getIDColName() {
    return _idColName;
  }

  /**
   * @param idColName the idColName to set
   */
  public void setIDColName(String idColName) {
    this._idColName = idColName;
  }

  /**
   * @param libname the libname to set
   */
  public void setLibname(String libname) {
    this._libname = libname;
  }

  /**
   * @return the libname
   */
  public String getLibname() {
    return _libname;
  }
  
  @Override
  protected boolean isDefaultExecutableInWorkspace() {
    // Answers true to the superclass hook isDefaultExecutableInWorkspace for this stored process.
    return true;
  }
}
