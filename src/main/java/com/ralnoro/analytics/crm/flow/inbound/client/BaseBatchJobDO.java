package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * What every batch job of a decision flow holds: the input table it reads, the output table it
 * writes (replaced when the overwrite flag is set) and the test date it runs at, either one date
 * or the date column of each input row. Converted to and from BaseBatchJobVO.
 */
public class BaseBatchJobDO extends BaseDO {
  private static final long serialVersionUID = 1L;

  private String _inputLibName;
  private String _inputTableName;
  private String _outputLibName;
  private String _outputTableName;
  private boolean _overwriteFlag;
  private Date _testDate;
  private String _perRowTestDateColumnName;

  public String getInputLibName() {
    return _inputLibName;
  }

  public void setInputLibName(String inputLibName) {
    _inputLibName = inputLibName;
  }

  public String getInputTableName() {
    return _inputTableName;
  }

  public void setInputTableName(String inputTableName) {
    _inputTableName = inputTableName;
  }

  public String getOutputLibName() {
    return _outputLibName;
  }

  public void setOutputLibName(String outputLibName) {
    _outputLibName = outputLibName;
  }

  public String getOutputTableName() {
    return _outputTableName;
  }

  public void setOutputTableName(String outputTableName) {
    _outputTableName = outputTableName;
  }

  public boolean getOverwriteFlag() {
    return _overwriteFlag;
  }

  public void setOverwriteFlag(boolean overwriteFlag) {
    _overwriteFlag = overwriteFlag;
  }

  public Date getTestDate() {
    return _testDate;
  }

  public String getPerRowTestDateColumnName() {
    return _perRowTestDateColumnName;
  }

  /**
   * Copies the base fields into the VO.
   */
  protected void updateBaseBatchJobVO(BaseBatchJobVO vo) {
    vo.inputLibName = _inputLibName;
    vo.inputTableName = _inputTableName;
    vo.outputLibName = _outputLibName;
    vo.outputTableName = _outputTableName;
    vo.overwriteFlag = _overwriteFlag;
    vo.testDate = _testDate;
    vo.perRowTestDateColumnName = _perRowTestDateColumnName;
  }

  /**
   * Copies the base fields of the VO into this object.
   */
  protected void updateBaseBatchJobDO(BaseBatchJobVO vo) {
    _inputLibName = vo.inputLibName;
    _inputTableName = vo.inputTableName;
    _outputLibName = vo.outputLibName;
    _outputTableName = vo.outputTableName;
    _overwriteFlag = vo.overwriteFlag;
    _testDate = vo.testDate;
    _perRowTestDateColumnName = vo.perRowTestDateColumnName;
  }
}
