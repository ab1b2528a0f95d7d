/*
 * Describes one level of a packaged hierarchy: names, label, data type, format, start member, and
 * whether it can be drilled further. The constructor first fills fields from the column, then lets
 * the hierarchy's category column at that depth override name, label, type, unique name and
 * format. Output columns are numbered with the level's own column at 0, followed by its linked
 * columns still visible in the result. The count, name, type and position methods share that
 * numbering, and positions map names back to the result's visible columns.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.List;

public class PackageResultLevel
{
  private String _name;
  private String _label;
  private String _uniqueLevelName;
  private String _format;
  /**
   * True only for levels built from a column.
   */
  private boolean _usedInOutputResults = false;
  private String _dataType;
  private List<String> _linkedColumnIdentifierList = null;
  private boolean _isNumeric;
  private String _hierarchyName;
  private String _hierarchyLabel;
  private String _levelMember;
  private boolean _drillable;
  // True when the level has no associated column or its level mode is absent.
  private boolean _isDrillLevel;
  private Hierarchy.HierarchyLevelMode _levelMode;
  private ResultInterface _result;
  private RomDataDefinition _romDataDefinition;
  private String _coordinateSpace;
  
  public PackageResultLevel(ColumnInfoInterface columnInfo, Hierarchy hierarchy, int depth, ResultInterface result, RomDataDefinition romDataDefinition)
  {
    _romDataDefinition = romDataDefinition;
    _result = result;

    if (columnInfo!=null) {
      // Keeps only linked identifiers still visible in the result; this list sets the output
      // column count and names for indices above 0.
      _linkedColumnIdentifierList = PackageHelper.reduceIdentifierListToThoseVisible(columnInfo.getLinkedColumnIdentifierList(), result);
      _name = columnInfo.getName();
      _label = columnInfo.getLabel();
      _format = columnInfo.getFormatToApply();
      _coordinateSpace = columnInfo.getProperty("coordinateSpace");
      String dataType = columnInfo.getDataType();
      // Any type other than "character" counts as numeric; levels without a column keep false.
      if (  EqualsUtil.areEquals(dataType, "character") ) {
        _isNumeric = false;
      } else {
        _isNumeric = true;
      }
      _dataType = columnInfo.getDataType();
      _usedInOutputResults=true;
      _uniqueLevelName = columnInfo.getName();
    } else {
      _isDrillLevel = true;
    }

    if (hierarchy!=null) {
      _hierarchyName = hierarchy.getName();
      _hierarchyLabel = hierarchy.getLabel();
      // Start member is the hierarchy's drill value at this depth, unwrapped if it is single-quote
      // encoded.
      _levelMember = hierarchy.getDrillValue(depth);
      if ( StringUtil.isEncodedSingleQuoteString(_levelMember) ) {
        _levelMember = StringUtil.unencodeSingleQuoteString(_levelMember);
      }
      // Example: depth 2 of 3 is drillable, while the deepest level, 3 of 3, is not.
      if (depth < hierarchy.getDepth()) {
        _drillable = true;
      } else {
        _drillable = false;
      }
      // The hierarchy's level name replaces the column's name.
      _name = hierarchy.getLevelName(depth);
      _levelMode = hierarchy.getHierarchyLevelMode(depth);
      // OR-ing keeps a level without a column a drill level even when its mode is not absent.
      _isDrillLevel |= (EqualsUtil.areEquals(_levelMode, Hierarchy.HierarchyLevelMode.absent));
      // The category column overrides name, label, type, unique name and format, but the numeric
      // flag and coordinate space still come from the column.
      CategoryColumn column = hierarchy.getColumn(depth);
      if (column!=null) {
        _name = column.getName();
        _label = column.getLabel();
        _dataType = column.getDataType();
        _uniqueLevelName = column.getName();
        _format = column.getFormatToApplyByClient();
      }
    }
  }
  
  /**
   * A level is constant when its mode is drilledPast.
   */
  public boolean isConstantLevel()
  {
    return EqualsUtil.areEquals(_levelMode, Hierarchy.HierarchyLevelMode.drilledPast);
  }
  
  public boolean isDrillLevel()
  {
    return _isDrillLevel;
  }
  
  public String getStartMember()
  {
    return PackageHelper.cleanEmptyStrings(_levelMember);
  }

  /**
   * "character" is reported as "string"; other types pass through unchanged.
   */
  public String getDataType()
  {
    String result = _dataType;
    if (EqualsUtil.areEquals(_dataType, "character")) {
      result = "string";
    }
    return result;
  }
  
  public boolean isNumeric()
  {
    return _isNumeric;
  }
  
  public String getHierarchyName()
  {
    return PackageHelper.cleanEmptyStrings(_hierarchyName);
  }

  public String getHierarchyLabel()
  {
    return PackageHelper.cleanEmptyStrings(_hierarchyLabel);
  }

  public String getVarName()
  {
    return PackageHelper.cleanEmptyStrings(_name);
  }
  
  public String getLabel()
  {
    return PackageHelper.cleanEmptyStrings(_label);
  }
  
  public String getUniqueLevelName()
  {
    return PackageHelper.cleanEmptyStrings(_uniqueLevelName);
  }
  
  public boolean usedInOutputResults()
  {
    return _usedInOutputResults;
  }
  
  public String getFormat()
  {
    return PackageHelper.cleanEmptyStrings(_format);
  }
  
  public boolean isDrillable()
  {
    return _drillable;
  }
  
  /**
   * One for the level plus one per visible linked column, so two linked columns give 3.
   */
  public int getOutputColumnCount()
  {
    int result = 1;
    if (_linkedColumnIdentifierList!=null) {
      result+=_linkedColumnIdentifierList.size();
    }
    return result;
  }
  
  /**
   * Sort-on is looked up by unique level name in the ROM data definition.
   */
  public String getSortOn()
  {
    String result = null;
    
    result = RomUtil.getSortOnForIdentifier(_uniqueLevelName, _romDataDefinition);
    
    return result;
  }
  
  public boolean isOutputColumnNumeric(int outputColumnIndex)
  {
    if (outputColumnIndex == 0) {
      return _isNumeric;
    } else {
      // Linked columns can't be strings.
      return true;
    }
  }
  
  /**
   * Index 0 is the level name, and index n is linked identifier n-1; out-of-range indices give
   * null. Indices above 0 need a level built from a column.
   */
  private String getColumnName(int columnIndex)
  {
    String result = null;
    if (columnIndex == 0) {
      result = _name;
    } else {
      columnIndex--;
      if (columnIndex>=0 && columnIndex<_linkedColumnIdentifierList.size()) {
        result = _linkedColumnIdentifierList.get(columnIndex);
      }
    }
    return result;
  }
  
  /**
   * Returns the first visible column whose level name or name matches. No match returns 0, which
   * looks the same as a real position 0.
   */
  public int getOutputColumnPosition(int columnIndex)
  {
    int columnPosition = 0;
    String columnName = getColumnName(columnIndex);
    
    if (_result!=null) {
      int totalColumnCount = _result.getVisibleColumnCount();
      for (int testColumnIndex=0; testColumnIndex<totalColumnCount; testColumnIndex++) {
        ColumnInfoInterface testColumnInfo = _result.getVisibleColumnInfo(testColumnIndex);
        if (testColumnInfo!=null) {
          if (EqualsUtil.areEquals(testColumnInfo.getLevelName(), columnName)) {
            return testColumnIndex;
          }
          if (EqualsUtil.areEquals(testColumnInfo.getName(), columnName)) {
            return testColumnIndex;
          }
        }
      }
    }
    
    return columnPosition;
  }
  
  /**
   * Index 0 returns the raw type, with "character" not mapped to "string"; linked columns are
   * always "double".
   */
  public String getDataTypeForColumn(int columnIndex)
  {
    if (columnIndex==0) {
      return _dataType;
    } else {
      return "double";
    }
  }
  
  /**
   * Comes from the column's "coordinateSpace" property; null for levels without a column.
   */
  public String getCoordinateSpace()
  {
    return  _coordinateSpace;
  }
}
