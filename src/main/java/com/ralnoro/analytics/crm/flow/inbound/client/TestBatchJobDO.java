/*
 * Holds a test batch job's id, name, description, time zone settings, global variables and
 * last-run statistics, and converts it to and from TestBatchJobVO. toTestBatchJobVO fills a new
 * VO, inherited fields first through updateBaseBatchJobVO. updateTestBatchJobDO reads a VO back
 * through this class's setters after updateBaseBatchJobDO. Equality and hashing use only the id,
 * so jobs with the same id count as one in sets and maps.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.util.client.IANATimeZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TestBatchJobDO extends BaseBatchJobDO {
  private static final long serialVersionUID = 1L;

  private String _id;
  private String _name = "";
  private String _description = "";
  /**
   * Starts from IANATimeZone's default, so a job whose zone was never set still has one.
   */
  private String _timeZoneId = IANATimeZone.getDefaultIANATimeZoneId();
  private String _perRowTimeZoneColumnName = null;
  /**
   * Starts empty rather than null, though setGlobalVars may still store null, which
   * toTestBatchJobVO handles.
   */
  private List<IBVariableDO> _globalVars = new ArrayList<IBVariableDO>();
  private Date _lastRunDate;
  private String _lastRunBy = "";
  private long _lastRunTotalRecordsIn;
  private long _lastRunTotalRecordsOut;
  private int _lastRunStatus;

  
  /**
   * Default constructor for DO
   */
  public TestBatchJobDO() {
  }

  public TestBatchJobDO(String id) {
    _id = id;
  }

  public String getId() {
    return _id;
  }

  public void setId(String id) {
    _id = id;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    this._name = name;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    this._description = description;
  }

  public List<IBVariableDO> getGlobalVars() {
    // Returns the held list itself, so changes made through it alter this job.
    return _globalVars;
  }

  public void setGlobalVars(List<IBVariableDO> globalVars) {
    this._globalVars = globalVars;
  }

  public String getLastRunBy() {
    return _lastRunBy;
  }

  public void setLastRunBy(String lastRunBy) {
    _lastRunBy = lastRunBy;
  }

  public Date getLastRunDate() {
    return _lastRunDate;
  }

  public void setLastRunDate(Date lastRunDate) {
    _lastRunDate = lastRunDate;
  }

  public long getLastRunTotalRecordsIn() {
    return _lastRunTotalRecordsIn;
  }

  public void setLastRunTotalRecordsIn(long lastRunTotalRecordsIn) {
    _lastRunTotalRecordsIn = lastRunTotalRecordsIn;
  }
  
  public long getLastRunTotalRecordsOut() {
    return _lastRunTotalRecordsOut;
  }

  public void setLastRunTotalRecordsOut(long lastRunTotalRecordsOut) {
    _lastRunTotalRecordsOut = lastRunTotalRecordsOut;
  }
  

  public int getLastRunStatus() {
    return _lastRunStatus;
  }

  public void setLastRunStatus(int lastRunStatus) {
    _lastRunStatus = lastRunStatus;
  }

  public String getTimeZoneId() {
    return _timeZoneId;
  }

  public void setTimeZoneId(String timeZoneId) {
    // Stores what IANATimeZone.getIANATimeZoneId returns, not the raw argument, so getTimeZoneId
    // can differ from the string passed in.
    this._timeZoneId = IANATimeZone.getIANATimeZoneId(timeZoneId);
  }

  public String getPerRowTimeZoneColumnName() {
    return _perRowTimeZoneColumnName;
  }

  public void setPerRowTimeZoneColumnName(String columnName) {
    this._perRowTimeZoneColumnName = columnName;
  }

  @Override
  public String toString() {
    // Empty by default; null only if setName was given null.
    return getName();
  }

  @Override
  public boolean equals(Object obj) {
    boolean rval = false;
    // Two jobs with null ids are equal; otherwise the ids are compared with String.equals.
    if (obj instanceof TestBatchJobDO)
      rval = getId() == null ? ((TestBatchJobDO) obj).getId() == null
          : getId().equals(((TestBatchJobDO) obj).getId());
    return rval;
  }

  @Override
  public int hashCode() {
    // Hashes only the id, with 0 for null, to stay consistent with equals.
    return getId() == null ? 0 : getId().hashCode();
  }
  
  
  /**
   * Convert this DO into an equivalent VO.
   */
  public TestBatchJobVO toTestBatchJobVO() {
    TestBatchJobVO result = new TestBatchJobVO();
    
    updateBaseBatchJobVO(result);
    
    result.id = getId();
    result.name = getName();
    result.description = getDescription();

    List<IBVariableDO> globalVars = getGlobalVars();
    if (globalVars != null) {
      result.globalVars = new ArrayList<IBVariableVO>(globalVars.size());
      for(IBVariableDO globalVar : globalVars) {
        // Each variable converts itself through toIBVariableVO, keeping list order.
        result.globalVars.add(globalVar.toIBVariableVO());
      }
    } else {
      // A null list becomes an empty list, so readers of result.globalVars need no null check.
      result.globalVars = Collections.EMPTY_LIST;
    }
    result.lastRunDate = getLastRunDate();
    result.lastRunBy = getLastRunBy();
    result.lastRunTotalRecordsIn = getLastRunTotalRecordsIn();
    result.lastRunTotalRecordsOut = getLastRunTotalRecordsOut();
    result.lastRunStatus = getLastRunStatus();
    result.timeZoneId = getTimeZoneId();
    result.perRowTimeZoneColumnName = getPerRowTimeZoneColumnName();

    return result;
  }
  
  public void updateTestBatchJobDO(TestBatchJobVO vo) {
    // Setters are used so the time zone id passes through IANATimeZone here as well.
    updateBaseBatchJobDO(vo);
    
    setId(vo.id);
    setName(vo.name);
    setDescription(vo.description);
    setLastRunDate(vo.lastRunDate);
    setLastRunBy(vo.lastRunBy);
    setLastRunTotalRecordsIn(vo.lastRunTotalRecordsIn);
    setLastRunTotalRecordsOut(vo.lastRunTotalRecordsOut);
    setLastRunStatus(vo.lastRunStatus);
    setTimeZoneId(vo.timeZoneId);
    setPerRowTimeZoneColumnName(vo.perRowTimeZoneColumnName);
    List<IBVariableVO> globalVars = vo.globalVars;
    // If vo.globalVars is null, the current list is kept, not cleared.
    if (globalVars != null) {
      List<IBVariableDO> ibVariableDOs = new ArrayList<IBVariableDO>(globalVars.size());
      for(IBVariableVO globalVar : globalVars) {
        IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
        IBVariableValueVO ibVariableValueVO = globalVar.value;
        // A variable without a value object still gets an empty IBVariableValueDO, so each built
        // variable has a non-null value holder.
        if (ibVariableValueVO != null) {
          ibVariableValueDO.setValue(ibVariableValueVO.value);
        } 
        IBVariableDO ibVariableDO = new IBVariableDO();
        ibVariableDO.setName(globalVar.name);
        ibVariableDO.setPhysicalName(globalVar.physicalName);
        ibVariableDO.setDescription(globalVar.description);
        ibVariableDO.setType(globalVar.type);
        ibVariableDO.setValue(ibVariableValueDO);
        ibVariableDOs.add(ibVariableDO);
      }
      setGlobalVars(ibVariableDOs);
    }
  }
}
