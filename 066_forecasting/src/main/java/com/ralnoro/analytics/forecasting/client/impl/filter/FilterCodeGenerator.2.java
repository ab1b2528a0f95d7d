package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Generates the SAS code that builds filtered forecasting views: region, name
 * and selection conditions, level resolution, and page code.
 */
public class FilterCodeGenerator
{
  /**
   * Map of type to source dataset name.
   */
  private static final Map SRC_DATASET = new TreeMap();

  /**
   * Helper method that produces any type-specific code required. Retrieves
   * the dataset names needed as sources for each type.
   */
  private static void getTypeLevelSpecificData(Integer typekey, boolean isReconLevel,
                                               ForecastingProjectImpl projectRmi,
                                               StringBuffer sourceData,
                                               StringBuffer typeSpecificConditionToAdd,
                                               StringBuffer typeSpecificDropVars,
                                               StringBuffer typeSpecificKeepVars,
                                               StringBuffer typeSpecificRenames,
                                               ServerSideFilterImpl filter) throws HierarchyFilterException
  {
    try {
      boolean useDefaultSource = true;

      if ((typekey.intValue() >= 1005)
      &&  (typekey.intValue() <= 1011)) {
        typeSpecificKeepVars.append("_REGION_");     // always needed in final dataspec
        // For types 1005 to 1007 the region value follows back: 0 gives 'FIT', anything else gives
        // 'FORECAST'. Types 1008 and 1010 always use 'FIT', and 1009 and 1011 always use
        // 'FORECAST'.
        int back = FilterVariable.getBackValue(projectRmi.openProjectPreferences().getProcedureSettings());
        String regionRename;
        // Type 1005 never reads its own source entry. With hierarchical reconciliation it reads
        // the 1006 source on a reconciliation level and the 1007 source otherwise, but always
        // renames via 1007. Without reconciliation it uses the 1006 source and name.
        if (typekey.intValue() == 1005) {
          useDefaultSource = false;
          boolean isHierReconNeeded = projectRmi.isHierarchicalReconciliationNeeded();
          if (isHierReconNeeded) {
            if (isReconLevel) {
              sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            }
            else {
              sourceData.append((String)SRC_DATASET.get(new Integer(1007)));
            }
            regionRename = FilterVariable.toString(1007, "_REGION_");
          }
          else {
            sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            regionRename = FilterVariable.toString(1006, "_REGION_");
          }
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1006) {
          regionRename = FilterVariable.toString(1006, "_REGION_");
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1007) {
          regionRename = FilterVariable.toString(1007, "_REGION_");
          // On a reconciliation level, types 1007, 1010 and 1011 read the 1006, 1008 and 1009
          // sources instead of their own.
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            useDefaultSource = false;
          }
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1008) {
          regionRename = FilterVariable.toString(1008, "_REGION_");
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
        }
        else if (typekey.intValue() == 1009) {
          regionRename = FilterVariable.toString(1009, "_REGION_");
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
        }
        else if (typekey.intValue() == 1010) {
          regionRename = FilterVariable.toString(1010, "_REGION_");
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1008)));
            useDefaultSource = false;
          }
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
        }
        else {
          regionRename = FilterVariable.toString(1011, "_REGION_");
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1009)));
            useDefaultSource = false;
          }
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
        }
        // The renamed region column is copied back to _REGION_ and then dropped, so only _REGION_
        // remains in the final data.
        typeSpecificRenames.append("_REGION_ = ").append(regionRename);
        typeSpecificDropVars.append(regionRename);
      }
      else if (typekey.intValue() == 1013) {
        boolean nameNeededInBaseView = isNameNeeded(projectRmi);
        // When the base view lacks _NAME_, it is kept for the later sort and also listed for
        // dropping afterward.
        if (!nameNeededInBaseView) {
          typeSpecificKeepVars.append("_NAME_");     // sort needed later on
          typeSpecificDropVars.append("_NAME_");
        }
        // An explicit non-dependent variable takes precedence over the project's dependent
        // variables.
        if ((filter != null) && (filter.getNonDependantVariable() != null)) {
          typeSpecificConditionToAdd.append("_NAME_ = '" + filter.getNonDependantVariable().trim() + "'");
        }
        else {
          DependentVariable[] depvars = projectRmi.openDataSpecification().getDependentVariables();
          if ((depvars == null) || (depvars.length == 0)) {
             throw new HierarchyFilterException(new IllegalArgumentException("Supplied project has no dependent variables"));
          }
          if (depvars.length > 1) {
            typeSpecificConditionToAdd.append("_NAME_ in (");
            typeSpecificConditionToAdd.append("'" + depvars[0].getSystemName().trim() + "'");
            for (int i=1; i<depvars.length; i++) {
              // The line breaks before every fifth following name. With 12 names, the breaks fall
              // before the 6th and the 11th.
              if ((i % 5) == 0) {    // newline
                typeSpecificConditionToAdd.append(",\n                             ");
              }
              else {
                typeSpecificConditionToAdd.append(",");
              }
              typeSpecificConditionToAdd.append("'" + depvars[i].getSystemName().trim() + "'");
            }
            typeSpecificConditionToAdd.append(")");
          }
          else {
            typeSpecificConditionToAdd.append("_NAME_ = '" + depvars[0].getSystemName().trim() + "'");
          }
        }
      }
      else if (typekey.intValue() == 1014) {
        typeSpecificConditionToAdd.append("_SELECTED_ = 'YES'");
        typeSpecificKeepVars.append("_SELECTED_");
        typeSpecificDropVars.append("_SELECTED_");
      }
      // Types not redirected above, including 1013 and 1014, read the source registered for their
      // own type.
      if (useDefaultSource) {
        sourceData.append((String)SRC_DATASET.get(typekey));
      }
      return;
    }
    catch (Exception e) {
      // Every failure, including the missing-dependent-variable one raised above, leaves wrapped
      // in a HierarchyFilterException.
      throw new HierarchyFilterException(e);
    }
  }

  /**
   * Helper method that forms code to be appended in by statement.
   */
  private static String formByNameList(HierarchyLevel level, boolean nameNeededInBaseView) throws HierarchyLevelException
  {
    StringBuffer sb = new StringBuffer();
    ByVariable[] bys = level.getByVariables();
    if (bys != null) {
      for (int i=0; i<bys.length; i++) {
        // Each name is followed by a space so _NAME_ can follow directly. By variables A and B
        // with _NAME_ give "A B _NAME_", and with neither the result is empty.
        sb.append(bys[i].getSystemName()).append(" ");
      }
    }
    if (nameNeededInBaseView) {
      sb.append("_NAME_");
    }
    return sb.toString();
  }


  /**
   * Selects levels needed to reconstruct the display region, based on the
   * by variable and level where clause elements.
   * <p>
   * Level criteria may use the >,<,>=,<=,= operators. If the level criteria
   * conflict, no levels are returned.
   *
   * @param elementsByType a map of where clause elements organized by
   *        variable type
   * @param projectRmi The handle to the project.
   * @return The levels to process.
   * @throws HierarchyFilterException Indicates a problem.
   */
  public static HierarchyLevel[] getLevelsToProcess(Map elementsByType, ForecastingProjectImpl projectRmi) throws HierarchyFilterException
  {
    try {
      List levelsToProcess = new ArrayList();

      DataSpecificationImpl dataspec = (DataSpecificationImpl)projectRmi.openDataSpecification();
      HierarchyLevel[] allLevels = dataspec.getHierarchy().getHierarchyLevels();
      ByVariable[] byvars = dataspec.getByVariables();
      int nbyvars = 0;
      if (byvars != null) {
        nbyvars = byvars.length;
      }

      // First compute the highest level that has to be processed to meet
      // the by variable conditions:
      ArrayList byElems = (ArrayList)elementsByType.get(new Integer(1000));
      int highestLevelToMeetByCondition = 0;
      if ((byElems != null) && (byElems.size() > 0)) {
        Set filterByvarNames = new HashSet();
        Iterator iter = byElems.iterator();
        while (iter.hasNext()) {
          WhereClauseElement elem = (WhereClauseElement)iter.next();
          filterByvarNames.add(elem.getVariable().getName().trim().toUpperCase());
        }
        String highestLevelWithByCondition = null;
        if (byvars != null) {
          // The loop keeps the last match in data specification order, so the deepest by variable
          // that has a condition decides the starting level.
          for (int i=0; i<byvars.length; i++) {
            if (filterByvarNames.contains(byvars[i].getSystemName().trim().toUpperCase())) {
              highestLevelWithByCondition = byvars[i].getLibName();
            }
          }
          // The search runs from the bottom. If no accessible level has that libname, or no by
          // variable matched, the start stays at 0.
          for (int i=allLevels.length-1; i>=0; i--) {
            if (allLevels[i].isAccessible() && (allLevels[i].getLibName().equalsIgnoreCase(highestLevelWithByCondition))) {
              highestLevelToMeetByCondition = i;
              break;
            }
          }
        }
      }

      // The values are cast to ArrayList, so the map must hold ArrayList values, as
      // getElementsByType builds them.
      ArrayList levelElems = (ArrayList)elementsByType.get(new Integer(1002));
      // Without level conditions, process all accessible levels from that level down:
      if ((levelElems == null) || (levelElems.size() == 0)) {
        // The result keeps allLevels order from the by-condition position down and skips
        // inaccessible levels.
        for (int i=highestLevelToMeetByCondition; i<allLevels.length; i++) {
          if (allLevels[i].isAccessible()) {
            levelsToProcess.add(allLevels[i]);
          }
        }
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);
      }

      // Index the levels: _TOP = 0, level 1 = 1, level 2 = 2, ..., _LEAF = nbyvars + 1.
      Map levelIndices = new HashMap();
      TreeMap index2Libname = new TreeMap();
      // Seeding from the by-condition position means a level condition that ends above that
      // position fails the check below and empties the result.
      int highestAllowedLevel = highestLevelToMeetByCondition;
      // Without a leaf level the deepest allowed index is nbyvars. With one it is nbyvars + 1.
      int lowestAllowedLevel = nbyvars;
      if (dataspec.hasTopLevel()) {
        Integer indexKey = new Integer(0);
        levelIndices.put("_TOP", indexKey);
        highestAllowedLevel = Math.max(indexKey.intValue(), highestAllowedLevel);
        index2Libname.put(indexKey, "_TOP");
      }
      if (dataspec.hasLeafLevel()) {
        Integer indexKey = new Integer(nbyvars + 1);
        levelIndices.put("_LEAF", indexKey);
        lowestAllowedLevel = indexKey.intValue();
        index2Libname.put(indexKey, "_LEAF");
      }
      if (byvars != null) {
        for (int i=0; i<byvars.length; i++) {
          Integer indexKey = new Integer(i + 1);     // first actual by variable is assigned as 1
          levelIndices.put(byvars[i].getSystemName().trim().toUpperCase(), indexKey);
          index2Libname.put(indexKey, byvars[i].getLibName().trim());
        }
      }
      // Indices grow toward the leaf, and the levels processed are the indices from highestLevel
      // to lowestLevel inclusive.
      int lowestLevel = lowestAllowedLevel;
      int highestLevel = highestAllowedLevel;
      Set equalityLevelIndices = new HashSet();
      Iterator iter = levelElems.iterator();
      while (iter.hasNext()) {
        WhereClauseElement elem = (WhereClauseElement)iter.next();
        String byvar = (String)elem.getValue();
        // Level values are matched by trimmed upper-case name against _TOP, _LEAF and the by
        // variable names. _TOP and _LEAF are known only when the data specification has them, and
        // any other value throws.
        Integer levelindexInt = (Integer)levelIndices.get(byvar.trim().toUpperCase());
        if (levelindexInt == null) {
          throw new HierarchyFilterException(new IllegalArgumentException("Value '" + byvar +
                                             "' of level element " + elem + " is invalid"));
        }
        int levelindex = levelindexInt.intValue();
        // Each condition can only narrow the range: ">= 2" keeps index 2 and deeper, "> 2" starts
        // at 3, "<= 2" stops at 2, and "< 2" stops at 1. Any other operator is ignored.
        if (elem.getOperator().trim().equalsIgnoreCase("=")) {
          // The same equality level given twice counts once. Two different equality levels make
          // the filter select nothing.
          equalityLevelIndices.add(levelindexInt);
        }
        else if (elem.getOperator().trim().equalsIgnoreCase(">=")) {
          if (highestLevel < levelindex) {
            highestLevel = levelindex;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase(">")) {
          if (highestLevel < levelindex + 1) {
            highestLevel = levelindex + 1;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase("<=")) {
          if (lowestLevel > levelindex) {
            lowestLevel = levelindex;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase("<")) {
          if (lowestLevel > levelindex - 1) {
            lowestLevel = levelindex - 1;
          }
        }
      }
      // Each of these checks returns the still-empty list, so a conflicting filter processes no
      // levels.
      if (equalityLevelIndices.size() > 1) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (lowestLevel < highestLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (lowestLevel > lowestAllowedLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (highestLevel < highestAllowedLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      // An equality condition replaces the range built from the other operators without being
      // compared to it, so "= 3" together with "<= 1" still selects only index 3.
      if (equalityLevelIndices.size() == 1) {
        Integer equalityLevel = (Integer)equalityLevelIndices.iterator().next();
        lowestLevel = equalityLevel.intValue();
        highestLevel = equalityLevel.intValue();
      }

      // Select levels that are in range, based on libname:
      SortedMap allowedIndices = index2Libname.subMap(new Integer(highestLevel), new Integer(lowestLevel + 1));
      Iterator iter1 = allowedIndices.entrySet().iterator();
      while (iter1.hasNext()) {
        Map.Entry entry = (Map.Entry)iter1.next();
        String libname = (String)entry.getValue();
        // Every accessible level with this libname at or after the by-condition position is added,
        // in index order and then in allLevels order.
        for (int i=highestLevelToMeetByCondition; i<allLevels.length; i++) {
          if (allLevels[i].isAccessible() && (allLevels[i].getLibName().equalsIgnoreCase(libname))) {
            levelsToProcess.add(allLevels[i]);
          }
        }
      }
      return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);
    }
    catch (Exception e) {
      throw new HierarchyFilterException(e);
    }
  }

  /**
   * Groups the where clause elements by the type of their variable.
   *
   * @param elements A list of where clause elements that the filter applies; may be null.
   * @return Map of type (Integer) to the list of WhereClauseElements of that type.
   */
  public static Map getElementsByType(List elements)
  {
    Map bytype = new HashMap();
    if (elements == null) {
      return bytype;
    }
    Iterator iter = elements.iterator();
    while (iter.hasNext()) {
      WhereClauseElement element = (WhereClauseElement)iter.next();
      // Elements are grouped under their variable's type code and keep input order within each
      // list.
      Integer typekey = new Integer(element.getVariable().getType());

      List elemList = (List)bytype.get(typekey);
      if (elemList == null) {
        // The list must be an ArrayList, because getLevelsToProcess casts these lists to
        // ArrayList.
        elemList = new ArrayList();
        bytype.put(typekey, elemList);
      }
      elemList.add(element);
    }
    return bytype;
  }

  /**
   * Returns the libname statements that point _curfilt at the filter's folder.
   */
  protected static String getFilterLibnameStatement(ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi)
  {
    String name = filter.getInternalName();
    StringBuffer stmt = new StringBuffer();
    String separator = projectRmi.getFileSeparator();
    // Clearing first lets the libref be pointed at another filter's folder. With separator "/" the
    // path is the persistence location, then /filters/, then the internal name.
    stmt.append("libname ").append("_curfilt").append(" clear;\n");
    stmt.append("libname ").append("_curfilt").append(" '");
    stmt.append(projectRmi.getPersistenceLocation()).append(separator).append("filters").append(separator)
        .append(name);
    // The options come from a macro variable that is resolved when the SAS code runs.
    stmt.append("' &HPF_LIBNAME_OPTIONS;\n");
    return stmt.toString();
  }

  /**
   * Generates the code that builds the _curfilt.page dataset from the given
   * range of observations of _curfilt.sorted, adding the display-only columns.
   */
  protected static String getPrepareFilterPageCode(ServerSideFilterImpl filter, Map finalDatasetVarOrder,
                                                   boolean sortBaseVarsPresentInSorted,
                                                   ForecastingProjectImpl projectRmi, double startObs,
                                                   double endObs, Map varsToFormat) throws HierarchyFilterException
  {
    StringBuffer code = new StringBuffer();
    code.append(getFilterLibnameStatement(filter, projectRmi));
    // The doubles print with a decimal part, so int() turns them into whole observation numbers:
    // 21.0 becomes 21.
    code.append("%let fltr_firstpageobs=%sysfunc(int(").append(startObs).append("));\n");
    code.append("%let fltr_lastpageobs=%sysfunc(int(").append(endObs).append("));\n");
    // This is a copy, so removing sort and name variables leaves the caller's map intact.
    Set genuineDisplayOnlyVars = new HashSet(finalDatasetVarOrder.keySet());
    if (sortBaseVarsPresentInSorted) {
      removeBaseAndSystemSortVars(filter, genuineDisplayOnlyVars);
    }
    else {
      removeByNameVars(genuineDisplayOnlyVars);
    }
    HierarchyLevel[] levels = getLevelsToProcess(getElementsByType(filter.getWhereClauseElements()), projectRmi);
    // With no levels or no display-only columns, the page is a plain copy of the observation
    // range.
    if ((levels.length != 0) && (genuineDisplayOnlyVars.size() != 0)) {
      try {
        Map varsByType = getVariablesByType(genuineDisplayOnlyVars);
        Set invalidVars = removeInvalidVarsFromMap(varsByType, projectRmi);
        StringBuffer statementsToSetInvalidVarsMissing = getCodeToSetVarsMissing(invalidVars, varsToFormat,
                                                                                 projectRmi, "  ");
        Map keepSetByType = formKeepSetByType(varsByType);
        String finalPageDatasetName = "_curfilt.page";
        String sourceDataset = "_curfilt.sorted";
        boolean prepareLevelWiseDatasets = isSplitRequired(levels, isNameNeeded(projectRmi));
        if (!prepareLevelWiseDatasets) {
          code.append(getJoinCode(levels, finalPageDatasetName, sourceDataset,
                                  "firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs", keepSetByType,
                                  statementsToSetInvalidVarsMissing, varsToFormat, projectRmi, filter));
        }
        else {
          String splitDatasetPrefix = "work.page_";
          // The split reads only the page range and writes one work.page_ dataset per level
          // libname.
          appendCodeToSplitSourceByLevels(code,
                                          sourceDataset + "(firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs)",
                                          levels, splitDatasetPrefix, true);
          SOFVarConditionStore sofVarConditionStore = new SOFVarConditionStore(keepSetByType, null, projectRmi);
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            String datasetToAddColumnsTo = splitDatasetPrefix + levels[ilevel].getLibName();
            // Each level dataset is read and rewritten under the same name with the extra columns.
            code.append(getJoinCode(levels[ilevel], -1, datasetToAddColumnsTo, datasetToAddColumnsTo, "",
                                    false, false, false, keepSetByType, null, sofVarConditionStore,
                                    statementsToSetInvalidVarsMissing, projectRmi));
          }
          // Concatenate the level datasets and restore the original order
          code.append("data work.page_concat;\n");
          code.append("  set");
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            code.append(" ").append(splitDatasetPrefix).append(levels[ilevel].getLibName());
          }
          code.append(";\n");
          // In the split path, formatting happens once here on the concatenated rows. The
          // single-join path passes varsToFormat to getJoinCode instead.
          if (varsToFormat != null) {
            appendCodeToFormatNumericColumns(code, varsToFormat, keepSetByType, null, "  ", projectRmi);
          }
          code.append("run;\n");
          // Every level dataset must carry _sortorder_ for this sort, and _sortorder_ is dropped
          // from _curfilt.page.
          code.append("proc sort data=work.page_concat out=").append(finalPageDatasetName).append("(drop=")
              .append("_sortorder_").append(");\n");
          code.append("  by ").append("_sortorder_").append(";\n");
          code.append("run;\n");
          code.append("proc datasets nolist nowarn library=work;\n");
          // These names must match splitDatasetPrefix without its work library, so changing the
          // prefix means changing this list.
          code.append(" delete page_concat");
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            code.append(" page_").append(levels[ilevel].getLibName());
          }
          code.append(";\n");
          code.append("quit;\n");
        }
      }
      catch (Exception e) {
        throw new HierarchyFilterException(e);
      }
      return code.toString();
    }
    code.append("data ").append("_curfilt").append(".").append("page").append(";\n");
    code.append("  set ").append("_curfilt").append(".").append("sorted")
        .append("(firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs);\n");
    code.append("run;\n");
    return code.toString();
  }

  /**
   * Appends data step statements that replace each kept variable that has a
   * format by its formatted character value.
   */
  private static void appendCodeToFormatNumericColumns(StringBuffer code, Map varsToFormat, Map keepSetByType,
                                                       Set doNotUseVars, String indent,
                                                       ForecastingProjectImpl projectRmi) throws HierarchyFilterException
  {
    // Nothing is appended when varsToFormat is null or empty.
    if ((varsToFormat != null) && (varsToFormat.size() != 0)) {
      StringBuffer lengthStmt = new StringBuffer();
      StringBuffer assignStmts = new StringBuffer();
      StringBuffer dropStmt = new StringBuffer();
      StringBuffer renameStmt = new StringBuffer();
      int nFmtVars = 0;
      Iterator iter = keepSetByType.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry keyVars = (Map.Entry)iter.next();
        int type = ((Integer)keyVars.getKey()).intValue();
        Set vars = (Set)keyVars.getValue();
        Iterator iter1 = vars.iterator();
        while (iter1.hasNext()) {
          String varName = (String)iter1.next();
          FilterVariable var = new FilterVariable(type, varName);
          // Lookups use a FilterVariable built from the type key and the name. Variables in
          // doNotUseVars are never formatted.
          if (varsToFormat.containsKey(var) && ((doNotUseVars == null) || !doNotUseVars.contains(var))) {
            String format = (String)varsToFormat.get(var);
            if (format != null) {
              // Lines wrap after every three variables, so seven variables give lines of 3, 3 and
              // 1.
              if (nFmtVars == 3) {    // three variables per line
                nFmtVars = 0;
                lengthStmt.append("\n").append(indent).append("      ");
                dropStmt.append("\n").append(indent).append("    ");
                renameStmt.append("\n").append(indent).append("      ");
              }
              String varString = var.toString();
              // Formatted values longer than 20 characters are cut to fit the $20 length.
              lengthStmt.append(" fmt_").append(varString).append(" $20");
              assignStmts.append(indent).append("fmt_").append(varString);
              // Each formatted variable becomes a character column under its original name: fmt_X
              // receives PUT(X, format), X is dropped, and fmt_X is renamed to X.
              assignStmts.append(" = PUT(").append(varString).append(",").append(format).append(");\n");
              dropStmt.append(" ").append(varString);
              renameStmt.append(" fmt_").append(varString).append("=").append(varString);
              nFmtVars++;
            }
          }
        }
      }
      code.append("\n");
      code.append(indent).append("length").append(lengthStmt).append(";\n");
      code.append(assignStmts);
      code.append(indent).append("drop").append(dropStmt).append(";\n");
      code.append(indent).append("rename").append(renameStmt).append(";\n");
      code.append("\n");
      return;
    }
  }

  /**
   * Returns data step statements that set each of the given variables to
   * missing.
   */
  private static StringBuffer getCodeToSetVarsMissing(Set invalidVars, Map varsToFormat,
                                                      ForecastingProjectImpl projectRmi,
                                                      String indentation) throws HierarchyFilterException
  {
    StringBuffer code = new StringBuffer();
    // Null or empty input yields an empty buffer.
    if ((invalidVars != null) && (invalidVars.size() != 0)) {
      Iterator iter = invalidVars.iterator();
      while (iter.hasNext()) {
        FilterVariable fvar = (FilterVariable)iter.next();
        String varName = fvar.toString();
        boolean putFormatted = false;
        if ((varsToFormat != null) && varsToFormat.containsKey(fvar)) {
          putFormatted = true;
          // A variable that will be formatted is declared character here, so its missing value is
          // the text '.'. A numeric X gives "length X $1;" and "X = '.';". Unformatted numerics
          // get a numeric missing and character variables get a blank.
          code.append(indentation).append("length ").append(varName).append(" $1;\n");
        }
        code.append(indentation).append(varName);
        boolean isNumeric = isFilterVariableOfNumericType(fvar, projectRmi);
        if (isNumeric) {
          if (putFormatted) {
            code.append(" = '.';\n");
          }
          else {
            code.append(" = .;\n");
          }
        }
        else {
          code.append(" = ' ';\n");
        }
      }
      return code;
    }
    return code;
  }
}
