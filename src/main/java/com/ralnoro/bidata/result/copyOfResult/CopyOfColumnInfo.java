/*
 * Snapshots a column's descriptive metadata into fields at construction, so later reads come from
 * the snapshot, not from the source object. Each getter returns its stored field unchanged.
 * Whatever objects the source's getters returned, such as the hierarchy and the linked-identifier
 * list, are stored as they are. getProperty answers null for every name.
 */
package com.ralnoro.bidata.result.copyOfResult;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;

import java.util.List;

/**
 * The Copy Of Column Info object is used to do a robust clean copy of a Column Info. It takes a normal ColumnInfoInterface and creates a copy that can be used repeatedly.
 * It is also used to aid the CopyOfResultWithMaxRows class.
 * 
 * At this point (only certain properties from the ColumnInfo are copied)...see the getProperty() method.
 */
public class CopyOfColumnInfo implements ColumnInfoInterface {
  /**
   * These fields match the interface getters one for one and are filled only by the constructor;
   * the class has no setters, so a copy stays fixed after construction.
   */
  private String       _formatToApply                   = null;
  private String       _dataType                        = null;
  private String       _label                           = null;
  private boolean      _isUsageCategorical              = false;
  private String       _usage                           = null;
  private String       _name                            = null;
  private String       _definedAggregation              = null;
  private boolean      _isRolledUpColumn                = false;
  private boolean      _contributesToUniqueIdentification = false;
  private double       _dynamicBinWidth                 = 0.0;
  private String       _levelName                       = null;
  private Hierarchy    _hierarchy                       = null;
  private boolean      _isVisible                       = false;
  private List<String> _linkedColumnIdentifierList      = null;
  private boolean       _isLinkedColumn = false;

  /**
   * Construct the copy by copying the columnInfo that is passed in.
   * @param columnInfo
   */
  public CopyOfColumnInfo(final ColumnInfoInterface columnInfo) {
    _formatToApply = columnInfo.getFormatToApply();
    _dataType = columnInfo.getDataType();
    _label = columnInfo.getLabel();
    _isUsageCategorical = columnInfo.getIsUsageCategorical();
    _usage = columnInfo.getUsage();
    _name = columnInfo.getName();
    _definedAggregation = columnInfo.getDefinedAggregation();
    _isRolledUpColumn = columnInfo.isRolledUpColumn();
    _contributesToUniqueIdentification = columnInfo.contributesToUniqueIdentification();
    _dynamicBinWidth = columnInfo.getDynamicBinWidth();
    _levelName = columnInfo.getLevelName();
    // The Hierarchy reference is shared with whatever the source returned, so changes made to that
    // object show through this copy too.
    _hierarchy = columnInfo.getHierarchy();
    _isVisible = columnInfo.isVisible();
    // The list is stored as returned, not copied here, so if the source handed out its own list, a
    // change made through either object is seen by both.
    _linkedColumnIdentifierList = columnInfo.getLinkedColumnIdentifierList();
    _isLinkedColumn = columnInfo.isLinkedColumn();
  }

  @Override
  public String getFormatToApply() {
    return _formatToApply;
  }

  @Override
  public String getDataType() {
    return _dataType;
  }

  @Override
  public String getLabel() {
    return _label;
  }

  @Override
  public boolean getIsUsageCategorical() {
    return _isUsageCategorical;
  }

  @Override
  public String getUsage() {
    return _usage;
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public String getDefinedAggregation() {
    return _definedAggregation;
  }

  @Override
  public boolean isRolledUpColumn() {
    return _isRolledUpColumn;
  }

  @Override
  public boolean contributesToUniqueIdentification() {
    return _contributesToUniqueIdentification;
  }

  @Override
  public double getDynamicBinWidth() {
    return _dynamicBinWidth;
  }

  @Override
  public String getLevelName() {
    return _levelName;
  }

  @Override
  public Hierarchy getHierarchy() {
    return _hierarchy;
  }

  @Override
  public boolean isVisible() {
    return _isVisible;
  }

  @Override
  public List<String> getLinkedColumnIdentifierList() {
    return _linkedColumnIdentifierList;
  }

  @Override
  public boolean isLinkedColumn() {
    return _isLinkedColumn;
  }

  @Override
  public String getProperty(final String name) {
    // No named properties are captured, so a caller reading any property through the copy gets
    // null, even when the source had a value for it.
    return null;
  }
}
