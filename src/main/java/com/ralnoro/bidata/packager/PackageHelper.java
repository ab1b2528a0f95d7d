/*
 * Static helpers used while building packages. They turn empty strings into null, decide whether a
 * column starts hidden, and keep only the identifiers that match the name of a visible column in a
 * result.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers shared by the package building classes.
 */
public class PackageHelper {

  /**
   * Turns empty strings into null; other values are returned unchanged.
   */
  public static String cleanEmptyStrings(String value) {
    String result;

    result = null;
    if (value != null) {
      if (value.length() == 0) {
        result = null;
      } else {
        result = value;
      }
    }

    return result;
  }

  /**
   * Ask if the column is hidden by default or not.
   */
  public static boolean isColumnHiddenOnPackageBuild(ColumnInfoInterface columnInfo) {
    boolean result;

    // A null column counts as hidden. A non-null column is hidden only when it is not categorical
    // and has at least one linked column identifier.
    result = true;
    if (columnInfo != null) {
      result = false;
      if (!columnInfo.getIsUsageCategorical() && columnInfo.getLinkedColumnIdentifierList() != null && columnInfo.getLinkedColumnIdentifierList().size() > 0) {
        result = true;
      }
    }

    return result;
  }

  /**
   * Returns the identifiers that name a visible column of the result.
   */
  public static List<String> reduceIdentifierListToThoseVisible(List<String> identifierList, ResultInterface result) {
    List<String> reducedIdentifierList;

    reducedIdentifierList = new ArrayList<String>();
    // A null list gives an empty list; the order and any duplicates of the input are kept.
    if (identifierList != null) {
      String identifier;
      Iterator<String> identifierIterator;

      identifierIterator = identifierList.iterator();
      while (identifierIterator.hasNext()) {
        identifier = identifierIterator.next();
        if (isIdentifierVisible(identifier, result)) {
          reducedIdentifierList.add(identifier);
        }
      }
    }

    return reducedIdentifierList;
  }

  private static boolean isIdentifierVisible(String identifier, ResultInterface result) {
    // Each identifier scans all visible columns, so the filter costs identifiers times columns; a
    // null result makes every identifier invisible.
    if (result != null) {
      int columnCount;

      columnCount = result.getVisibleColumnCount();
      for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
        ColumnInfoInterface columnInfo;

        columnInfo = result.getVisibleColumnInfo(columnIndex);
        if (columnInfo != null) {
          if (EqualsUtil.areEquals(columnInfo.getName(), identifier)) {
            return true;
          }
        }
      }
    }

    return false;
  }
}
