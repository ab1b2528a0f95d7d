/*
 * Describes one hierarchy data item as an ordered list of levels, with the hierarchy's label,
 * variable name and depth. The first constructor walks the hierarchy's depths and hands columns to
 * levels in order, or makes a single level from the first column when no hierarchy is given. The
 * second constructor adopts a prebuilt level list and takes names from its first level. The depth
 * reported is the size of the level list.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

public class PackageResultHierarchy extends PackageResultDataItem
{
  /**
   * Taken from the hierarchy, else from the first column, else from the first prebuilt level; null
   * when none applies.
   */
  String _label, _varName;
  int _levelDepth = 1;
  List<PackageResultLevel> _packageResultLevelList = new ArrayList<PackageResultLevel>();
  
  public PackageResultHierarchy(List<ColumnInfoInterface> columnInfoList, Hierarchy hierarchy, ResultInterface result, RomDataDefinition romDataDefinition) {
    if (hierarchy != null) {
      _label = hierarchy.getLabel();
      _varName = hierarchy.getName();
    } else if (columnInfoList != null) {
      // Requires a non-empty list, since get(0) throws on an empty one.
      ColumnInfoInterface columnInfo = columnInfoList.get(0);
      _label = columnInfo.getLabel();
      _varName = columnInfo.getName();
      // Built with a null hierarchy, so this sole level carries only the column's own data.
      PackageResultLevel packageResultLevel = new PackageResultLevel(columnInfo, hierarchy, 1 /*level*/, result, romDataDefinition);
      _packageResultLevelList.add(packageResultLevel);
    }

    if (columnInfoList != null && hierarchy != null) {
      int depthOfHierarchy = hierarchy.getDepth();
      int columnInfoIndex = 0;
      // Only withDataValues depths consume a column. Modes drilledPast, withDataValues,
      // withDataValues with columns c0 and c1 give levels (none), c0, c1. Once columns run out,
      // later withDataValues levels get null and become drill levels.
      for (int depth = 1; depth <= depthOfHierarchy; depth++) {
        Hierarchy.HierarchyLevelMode levelMode = hierarchy.getHierarchyLevelMode(depth);
        PackageResultLevel packageResultLevel = null;
        ColumnInfoInterface columnInfo;
        switch (levelMode) {
          case withDataValues:
            columnInfo = null;
            if (columnInfoIndex < columnInfoList.size()) {
              columnInfo = columnInfoList.get(columnInfoIndex);
            }
            packageResultLevel = new PackageResultLevel(columnInfo, hierarchy, depth, result, romDataDefinition);
            columnInfoIndex++;
            break;
          default:
            packageResultLevel = new PackageResultLevel(null, hierarchy, depth, result, romDataDefinition);
            break;
        }
        _packageResultLevelList.add(packageResultLevel);
      }
    }
    // With both inputs null no level is added and the depth is 0.
    _levelDepth = _packageResultLevelList.size();
  }

  /**
   * Keeps the given list itself rather than a copy. A null list leaves the empty default list with
   * the field's initial depth of 1.
   */
  public PackageResultHierarchy(List<PackageResultLevel> packageResultLevelList) {
    if (packageResultLevelList != null) {
      _packageResultLevelList = packageResultLevelList;
      if (packageResultLevelList.size() > 0) {
        PackageResultLevel representativeLevel = packageResultLevelList.get(0);
        _varName = representativeLevel.getHierarchyName();
        _label = representativeLevel.getHierarchyLabel();
      }
      _levelDepth = packageResultLevelList.size();
    }
  }

  /**
   * Zero-based index; past the end gives null, and a negative index throws.
   */
  public PackageResultLevel getPackageResultLevel(int index) {
    PackageResultLevel result = null;
    if (_packageResultLevelList != null && index < _packageResultLevelList.size()) {
      result = _packageResultLevelList.get(index);
    }
    return result;
  }

  public String getLabel() {
    return _label;
  }

  public String getVarName() {
    return _varName;
  }

  public int getDepth() {
    return _levelDepth;
  }

  
}
