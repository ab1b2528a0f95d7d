package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.MapForIMap;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.metadata.business.InformationMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {

  String getEngineForSubject(SID sid, String subjectId) throws ApplicationException {
    // The empty string is returned when no info data is found.
    String engine = "";
    MAInfoData data = getMAInfoData(sid, subjectId);
    if (data != null) {
      engine = data.getEngine();
    }
    return engine;
  }

  MAInfoData getMAInfoData(SID sid, String subjectId) throws ApplicationException {
    MASessionInterface session = MASessionHelper.getMASession(sid);
    // Runs before the cache read so data built from another information map is dropped first. It
    // accepts a null session.
    sanityCheckCacheData(session);
    if (null == session) {
      return null;
    }
    MapForIMap<String, MAInfoData> infoDataMap = (MapForIMap) session.getAttributeWithProvider("MAInfoData",
        _infoDataAttributeProvider);
    MAInfoData infoData = infoDataMap.get(subjectId);
    if (infoData == null) {
      List<DataPatternVar> varList = null;
      // Loading and reading the variables share one lock. The list is copied inside the lock so
      // the lookups below run on a snapshot without holding the monitor.
      synchronized (this) {
        loadDataPatterns(sid);
        varList = getOutputVariableList(subjectId);
        if (null == varList) {
          varList = new ArrayList<>(0);
        } else {
          varList = new ArrayList<>(varList);
        }
      }
      // The first variable whose lookup returns data wins. When none does, nothing is cached and
      // the next call searches again.
      for (DataPatternVar dpVar : varList) {
        if (isCreateMetadataTable()) {
          infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId(), getInformationMap());
        } else {
          infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId());
        }
        if (infoData != null) {
          break;
        }
      }
      if (infoData != null) {
        infoDataMap.put(subjectId, infoData);
      }
      return infoData;
    }
    return infoData;
  }

  /**
   * Looks up the info data against the given information map; the result is not cached in the session.
   */
  MAInfoData getMAInfoData(SID sid, String subjectId, InformationMap infoMap) throws ApplicationException {
    MASessionInterface session = MASessionHelper.getMASession(sid);
    if (null == session) {
      return null;
    }
    MAInfoData infoData = null;
    List<DataPatternVar> varList = null;
    // The swap happens under the same monitor as the other synchronized methods, so they never see
    // the borrowed map. The finally block restores the original map even if loading fails.
    synchronized (this) {
      // Temporarily swap in the given information map while loading the data patterns.
      InformationMap origMap = _infoMap;
      try {
        _infoMap = infoMap;
        loadDataPatterns(sid);
        varList = getOutputVariableList(subjectId);
        if (null == varList) {
          varList = new ArrayList<>(0);
        } else {
          varList = new ArrayList<>(varList);
        }
      } finally {
        _infoMap = origMap;
      }
    }
    // This always queries the given map, whether or not the metadata table is created.
    for (DataPatternVar dpVar : varList) {
      infoData = IQueryUtil.getMAInfoData(sid, subjectId, dpVar.getId(), infoMap);
      if (infoData != null) {
        break;
      }
    }
    return infoData;
  }

  /**
   * Accepts one or two characters that parse to a value from 0 to 99. Length is checked before
   * trimming, so " 5" fails to parse. Invalid input is logged and returns null.
   */
  private Integer validateSubjectCodeValue(String name, String value) throws ApplicationException {
    int subjectCode = -1;
    boolean valid = true;
    if (value != null && value.trim().length() != 0 && value.length() <= 2) {
      try {
        subjectCode = Integer.valueOf(value);
        if (subjectCode < 0) {
          valid = false;
        }
      } catch (Exception e) {
        valid = false;
      }
    } else {
      valid = false;
    }
    if (!valid) {
      StringBuffer buf = new StringBuffer();
      buf.append("Subject_Code_");
      buf.append(name);
      buf.append(" = ");
      buf.append(value);
      buf.append(" is incorrect.");
      getLog().error(buf.toString());
      return null;
    }
    return new Integer(subjectCode);
  }

  /**
   * Gives every data pattern variable an output name unique within this map. Names from the column
   * name cache, items with an output column name and ID level items reserve their names in the
   * first pass. The remaining items are renamed against all reserved names in the second pass, in
   * the map's iteration order.
   */
  private synchronized void sanitizeOutputNames(InformationMap theInfoMap) throws ApplicationException {
          // Initial capacity is the variable count divided by 0.65 so the map stays under its
          // resize threshold. For 13 variables that is 20.
          Map usedNamesMap = new HashMap(getLoadFactorVarlistSize());
          List sanitizeItems =
              new ArrayList(_varMap.values().size());

          // We must check to see if there are collisions between the output column names.  If there
          // are then we rename them as needed.
          DataPatternVar var;
          for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
              var = (DataPatternVar)iter.next();

              String cachedOutputName = null;

              // Optimize this by getting the sasName from the cache of outputnames if possible
              // only valid if !var.isOutputColumnNameUsed() && var.getLevel() != "Id"
              if (!var.isOutputColumnNameUsed() && !"Id".equalsIgnoreCase(var.getLevel())) {
                  if (null != _cachedColumnNames) {
                      cachedOutputName = (String)_cachedColumnNames.get(var.getId());
                  }

                  //If we didn't have a cached variable name from last time, the name gets sanitized below
                  if (null == cachedOutputName) {
                    sanitizeItems.add(var);
                  } else {
                      // Calculated items keep their own name but still reserve the cached one.
                      if (!var.getVarInfoDO().isCalculatedItem()) {
                          var.setSasName(cachedOutputName);
                      }
                      usedNamesMap.put(cachedOutputName, var);
                  }
              }


              // Check for things with key level id and that are the only time
              // collision on sas names is ok.  We use unique name calculation
              // for calculated items, so we don't need the other name.
              else if (usedNamesMap.containsKey(var.getSasName()))
              {
                  DataPatternVar collisionVar = (DataPatternVar)usedNamesMap.get(var.getSasName());
                  boolean curVarHasId = "Id".equalsIgnoreCase(var.getLevel());
                  // Two ID level items may share a name, and the first one keeps it.
                  if (curVarHasId && "Id".equalsIgnoreCase(collisionVar.getLevel())) {
                      // We've already got the id variable used, and in place, go on to the next one
                      continue;
                  }
                  final DataPatternVar idVar = curVarHasId ? var : collisionVar;
                  final DataPatternVar outVar = curVarHasId ? collisionVar: var ;

                  // Write a warning for the user, using both items in one export
                  // may lose the key in the export.
                  getLog().warn("\nItem Level=ID [" + idVar.getName() +
                            "] and \nOutputColumnName Set Item [" + outVar.getName() +
                             "] share the sas name: " + idVar.getSasName() +
                           "\nYou may have problems if you use them both in the same Export definition.\n");

                  // we keep the ID variable
                  if (curVarHasId) {
                    usedNamesMap.put(var.getSasName(), idVar);
                  }
              } else {
                  usedNamesMap.put(var.getSasName(), var);
              }
          }

          // Here we can save a sanitized name directly and safely.
          for (Iterator iter = sanitizeItems.iterator(); iter.hasNext(); ) {
            var = (DataPatternVar)iter.next();

            // Uppercased after being made unique against every name reserved so far, including
            // names taken earlier in this loop.
            String outName = MAUtil.makeFieldNameValid(var.getSasName(), usedNamesMap.keySet()).toUpperCase();
            if (!var.getVarInfoDO().isCalculatedItem()) {
              var.setSasName(outName);
            }
            usedNamesMap.put(outName, var);
          }
  }

  /**
   * Returns null, not an empty list, when nothing is invalid. A lookup that throws counts as
   * invalid, and duplicate references are reported once.
   */
  public List<VarRefDO> getInvalidVarInfoIDs(
      final SID sid,
      final String flowID,
      List<VarRefDO> varRefDOs) throws ApplicationException {
    List<VarRefDO> invalid = null;
    if (null != varRefDOs) {
      for (VarRefDO ref : varRefDOs) {
        if ((null != ref) && (null != ref.getVarInfoId())) {
          VarInfoDO varDO = null;
          try {
            varDO = this.getVarInfoDO(sid, ref.getVarInfoId());
          } catch (ApplicationException e) {
            // A missing item is reported as invalid below.
          }

          // Data Items exist, but aren't valid mark them as missing.
          if (null == varDO || !varDO.isValid()) {
            if (null == invalid) {
              invalid = new ArrayList();
            }
            if (!invalid.contains(ref)) {
              invalid.add(ref);
            }
          }
        }
      }
    }
    return invalid;
  }

  /**
   * Creates calculated items that represent invalid data items used in the
   * process flow rather than relying upon error messages to notify the
   * user that these data items are invalid. These items are missing_idents
   */
  public synchronized void createDummyVarInfoDOs(
      final SID sid,
      final String flowID,
      List<VarRefDO> varRefDOs) throws ApplicationException {
    if (null != varRefDOs) {
        for (VarRefDO ref : varRefDOs) {
            if ((null != ref) && (null != ref.getVarInfoId())) {
                VarInfoDO varDO = null;

                // Attempt to save the existing type of this variable.
                String savedType = null;
                // A null result from getVarInfoDO throws inside the try and is handled like a
                // missing item. An item whose name is empty or equal to its ID is also replaced,
                // but its type is kept for the placeholder.
                try {
                    varDO = this.getVarInfoDO(sid, ref.getVarInfoId());
                    if (varDO.getId().equals(varDO.getName()) || "".equals(varDO.getName())) {
                        savedType = varDO.getType();
                        varDO = null;
                    }
                } catch (Exception e) {
                    // A missing item gets a dummy created below.
                }

                // We have no reference, create a dummy CalculatedItemDO.
                if (null == varDO) {
                    CalculatedItemDO cdo = new CalculatedItemDO();
                    cdo.setId(ref.getVarInfoId());
                    // The name falls back to the ID when the reference has no name.
                    cdo.setName((null == ref.getVarName() || ref.getVarName().length() == 0) ? ref.getVarInfoId() : ref.getVarName());
                    cdo.setSasFormat(ref.getSasFormat());

                    // Set a type if we haven't got one.
                    if (null == ref.getType()) {
                        if (null == savedType) {
                            savedType = "Char";
                        }
                        ref.setType(savedType);
                    }

                    // Placeholder type codes: Timestamp 2, other Date 1, Char 0, Boolean 5,
                    // discrete Numeric 3, other Numeric 4. Any other type leaves both the
                    // calculated type and the expression unset.
                    if ("Date".equalsIgnoreCase(ref.getType())) {
                        if ("Timestamp".equals(ref.getSubType())) {
                            cdo.setCalculatedItemType(2);
                            cdo.setExpression("'01JAN1970:00:00:00'dt");
                        } else {
                            cdo.setCalculatedItemType(1);
                            cdo.setExpression("'01JAN1970'd");
                        }
                    } else if ("Char".equalsIgnoreCase(ref.getType())) {
                        cdo.setCalculatedItemType(0);
                        cdo.setExpression("'A'");
                    } else if ("Numeric".equalsIgnoreCase(ref.getType())) {
                        if ("Boolean".equals(ref.getSubType())) {
                            cdo.setCalculatedItemType(5);
                        } else {
                            cdo.setCalculatedItemType(ref.isDiscrete() ? 3 : 4);
                        }
                        cdo.setExpression("1");
                    }

                    // The placeholder is valid for every subject currently loaded. It is stored
                    // under _ID_MISSING_ITEMS, which getCalculatedItems skips.
                    List subjects = new ArrayList(_subjectMap.keySet());
                    cdo.setValidSubjects(subjects);
                    cdo.addReasonNotValid(VarInfoDO.Reason.MISSING_DATAITEM);
                    createCalculatedItem(sid, cdo, "_ID_MISSING_ITEMS");
                }
            }
        }
    }
  }

  /**
   * The subtype wins: Date 4, Time 5, Timestamp 6. Otherwise Char gives 3 and Numeric gives 2. A
   * null type logs an error, an unrecognized type returns 0 silently, and every non-zero result
   * logs a warning.
   */
  private int getTypeFrom(String varId, String varType, String varSubType) {
    int type = 0;
    if (null != varSubType)
    {
      if ("Date".equals(varSubType)) {
        type = 4;
      } else if ("Time".equals(varSubType)) {
        type = 5;
      } else if ("Timestamp".equals(varSubType)) {
        type = 6;
      }
    }

    if (0 == type)
    {
        if (null != varType) {
              if ("Char".equals(varType))
              {
                type = 3;
              } else if ("Numeric".equals(varType)) {
                type = 2;
              }
          } else {
              getLog().error("Unable to convert type for " + varId + " from NOT_SET to something reasonable.  Expect failure.");
          }
    }

    if (0 != type) {
      getLog().warn("Had to guess a type of " + type + " for wrapping " + varId);
    }
    return type;
  }

  /**
   * Variables without a VarInfoDO are skipped.
   */
  private void markDataItemsImmutable() {
    DataPatternVar dpVar = null;
    for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
      dpVar = (DataPatternVar)iter.next();
      if (null != dpVar.getVarInfoDO())
      {
        dpVar.getVarInfoDO().forceImmutable();
      }
    }
  }

  /**
   * Created lazily on first use. The method is synchronized so only one log is looked up.
   */
  private synchronized Log getLog() {
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = getClass().getName();
      _log = ls.getLog(className);
    }
    return _log;
  }

  /**
   * One cache exists per metadata libref, and a null libref shares the empty key. Any failure,
   * including a missing user, is logged and yields null. This locks the cache map, not this
   * object.
   */
  private MAInformationMapDataCache getDataCache(SID sid) {
    MAInformationMapDataCache rv = null;
    try {
      BusinessContextDO bcdo = MASessionHelper.getMAUser(sid).getBusinessContext();
      String key = bcdo.getMametaLibref() == null ? "" : bcdo.getMametaLibref();
      synchronized (_dataCacheMap) {
        rv = _dataCacheMap.get(key);
        if (null == rv) {
          rv = new MAInformationMapDataCache();
          _dataCacheMap.put(key, rv);
        }
      }
    } catch (Throwable t) {
      getLog().error("Unable to getDataCache for SID: " + SID.toString(sid), t);
    }
    return rv;
  }

  /**
   * Calculated items are never cached, so they always go through renaming in sanitizeOutputNames.
   */
  private synchronized void saveCachedNames() {
    if (null == _varMap) {
        return;
    }

    if (null == _cachedColumnNames) {
        _cachedColumnNames = new HashMap(getLoadFactorVarlistSize());
    }

    DataPatternVar dpVar = null;
    for (Iterator iter = _varMap.values().iterator(); iter.hasNext(); ) {
        dpVar = (DataPatternVar)iter.next();
        if (null != dpVar && null != dpVar.getSasName() && null != dpVar.getId() && null != dpVar.getVarInfoDO() && !dpVar.getVarInfoDO().isCalculatedItem()) {
          _cachedColumnNames.put(dpVar.getId(), dpVar.getSasName());
        }
    }
  }

  /**
   * Returns 1 when there is no variable map. Otherwise the size is divided by 0.65 and truncated,
   * so 100 variables give 153 and an empty map gives 0.
   */
  private int getLoadFactorVarlistSize() {
      return ((null == _varMap) ? 1 : (int)(_varMap.size() / 0.65F));
  }

  /**
   * Builds the cache key of a calculated item, scoped by session or by business context.
   */
  private static String createSurrogateKey(SID sid, String bcid, String id, VarConst.CalcItemType containerType) throws ApplicationException {
      if (null != System.getProperty("crm.removeme.MAInformationMap.nosurrogatekeys")) {
        return id;
      }

      switch (containerType) {
      case SESSION:
          return SID.toString(QueryContext.getSourceSID(sid)) + id;
      case BUSINESS_CONTEXT:
          return bcid + id;
      default:
          throw new CodingException("Bad Type Passed: " + containerType.name());
      }
  }

  /**
   * Drops the cached calculated items of sessions that no longer exist.
   */
  public synchronized void auditMap() throws ApplicationException {
    if (null != _dpCalcMap) {
      Iterator<SID> iter = _dpCalcMap.keySet().iterator();
      while (iter.hasNext()) {
        SID sid = iter.next();
        if (!MASessionHelper.sessionExists(sid)) {
          iter.remove();
        }
      }
    }
  }

  /**
   * Resets the session's information map data when its cached data was built from another information map.
   */
  private void sanityCheckCacheData(MASessionInterface session) throws ApplicationException {
    if (null != session && !isCreateMetadataTable()) {
      boolean cacheNeedsFlush = false;
      // The debug text is only built when debug logging is enabled.
      StringBuilder debugLog = getLog().isDebugEnabled() ? new StringBuilder(512) : null;
      MapForIMap<String, MAInfoData> infoDataMap = (MapForIMap) session.getAttribute("MAInfoData");
      if (null != infoDataMap && (infoDataMap.getInfoMapURL() == null
          || !infoDataMap.getInfoMapURL().equals(getInformationMapUrl()))) {
        if (null != debugLog) {
          debugLog.append("\nInfoDataMapURL was different from my URL: ").append(infoDataMap.getInfoMapURL());
        }
        cacheNeedsFlush = true;
      }
      InformationMapPoolInterface imapPool = session.getInformationMapPool();
      if (null != imapPool) {
        // Only the pool URL is sanitized before comparison. The URLs of the cached maps are
        // compared as stored.
        String sanityURL = MAUtil.sanitizeInformationMapURL(imapPool.getInformationMapURL());
        if (null == sanityURL || !sanityURL.equals(getInformationMapUrl())) {
          if (null != debugLog) {
            debugLog.append("\nimapPool URL was different from my URL: ").append(sanityURL);
          }
          cacheNeedsFlush = true;
        }
      }
      MapForIMap<String, SubjectMetaData> metadataBySubject = (MapForIMap) session.getAttribute("SubjectMetadata");
      if (null != metadataBySubject && (null == metadataBySubject.getInfoMapURL()
          || !metadataBySubject.getInfoMapURL().equals(getInformationMapUrl()))) {
        if (null != debugLog) {
          debugLog.append("\nSubjectMetadata URL was different from my URL: ")
              .append(metadataBySubject.getInfoMapURL());
        }
        cacheNeedsFlush = true;
      }
      if (cacheNeedsFlush) {
        session.resetInformationMap();
        if (null != debugLog) {
          SID sid = session.getSessionId();
          String sidStr = null == sid ? "UNKNOWN" : sid.asString();
          debugLog.insert(0, "Cleared SID [" + sidStr + "] private Information Map Data Cache");
          getLog().debug(debugLog.toString());
        }
      }
    }
  }

  /**
   * Data patterns of calculated items, keyed by flow ID.
   */
  public static class CalcItemsByFlowID extends HashMap<String, DataPattern> {
      private static final long serialVersionUID = 1L;
  }
  private InformationMap _infoMap;
  private Map<String, DataPatternVar> _varMap =
        new HashMap<String, DataPatternVar>();
  private Map<String, SubjectDO> _subjectMap =
        new HashMap<String, SubjectDO>();
  private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();

  /**
   * Used for caching the outputnames per dataPatternVar, if we didn't change the list.
   */
  private Map _cachedColumnNames = null;
  private Log _log = null;

  private final Map<String, MAInformationMapDataCache> _dataCacheMap = new HashMap<String, MAInformationMapDataCache>();

  private final MAInfoDataAttributeProvider _infoDataAttributeProvider = new MAInfoDataAttributeProvider();

  @Override
  public synchronized List<DataPatternVar> getFilteredItems(SID sid) throws ApplicationException {
    List<DataPatternVar> vars = new ArrayList<>();
    loadDataPatterns(sid);
    for (DataPatternVar dpvar : _varMap.values()) {
      if (dpvar.isVisible() && dpvar.isFilterItem() && null != dpvar.getVarUsedWithFilter()) {
        vars.add(dpvar);
      }
    }
    return vars;
  }

  public synchronized List<CalculatedItemDO> getCalculatedItems(SID sid) throws ApplicationException {
    return getCalculatedItems(sid, null);
  }

  /**
   * Returns copies of the business context's calculated items together with the session's
   * process flow calculated items, missing item placeholders excluded.
   */
  public synchronized List<CalculatedItemDO> getCalculatedItems(SID sid, InformationMap infoMap)
      throws ApplicationException {
    // Throws a CodingException when the session has no business context ID.
    String bcid = getBCID(sid, true);
    CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, infoMap);
    List<CalculatedItemDO> items = new ArrayList<>(itemsByBC.size());
    try {
      for (CalculatedItemDO cItem : itemsByBC.values()) {
        // Callers get clones, so changing them does not alter the cached items.
        items.add((CalculatedItemDO) cItem.clone());
      }
    } catch (CloneNotSupportedException e) {
      throw new CodingException(e);
    }
    // Process flow items are keyed by the source SID, the same scope used for session surrogate
    // keys.
    CalcItemsByFlowID calcMap = _dpCalcMap.get(QueryContext.getSourceSID(sid));
    if (null == calcMap) {
      return CalculatedItemUtil.setupItemDependencies(items);
    }
    for (Map.Entry<String, DataPattern> entry : calcMap.entrySet()) {
      if ("_ID_MISSING_ITEMS".equals(entry.getKey())) {
        continue;
      }
      DataPattern dpCalc = entry.getValue();
      if (null != dpCalc && dpCalc.getChildren() != null) {
        List<DataPatternVar> dpVars = dpCalc.getChildren();
        if (null != dpVars && !dpVars.isEmpty()) {
          try {
            for (DataPatternVar var : dpVars) {
              if (null != var.getCalculatedItemDO()) {
                CalculatedItemDO clonedDO = (CalculatedItemDO) var.getCalculatedItemDO().clone();
                items.add(clonedDO);
              }
            }
          } catch (CloneNotSupportedException e) {
            throw new CodingException(e);
          }
        }
      }
    }
    return CalculatedItemUtil.setupItemDependencies(items);
  }

  /**
   * True when the session's user has a business context with an ID.
   */
  private boolean isBCCalculatedItemCompatible(SID sid) {
    if (null != sid) {
      try {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        if (null == session) {
          return false;
        }
        MAUser user = session.getMAUser();
        if (null == user || null == user.getBusinessContext() || null == user.getBusinessContext().getId()) {
          return false;
        }
        return true;
      } catch (ApplicationException e) {
        getLog().error("Unable to check session for BC Calc Item Compatibility:", e);
        return false;
      }
    }
    return false;
  }

  /**
   * Returns null only when bcidRequired is false. Lookup failures are logged, not rethrown.
   */
  private String getBCID(SID sid, boolean bcidRequired) throws ApplicationException {
      try {
          if (isBCCalculatedItemCompatible(sid)) {
              MASessionInterface session = MASessionHelper.getMASession(sid);

              return session.getMAUser().getBusinessContext().getId();
          }
      } catch (ApplicationException e) {
          getLog().error("Unable to fetch session for SID: " + sid.asString(), e);
      }
      if (bcidRequired) {
        throw new CodingException("null BCID passed, and couldn't look up the current session BC");
      }
      return null;
  }

  public synchronized void refreshBCCalculatedItems(SID sid, Collection<String> itemIDs) throws ApplicationException {
    refreshBCCalculatedItems(sid, itemIDs, null, false);
  }
}
