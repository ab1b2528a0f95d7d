package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataUnresolvedException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Table;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class extracts the Type and the Level values for the DataItem
 */
class MADataItem implements DataConstInterface {
  private Log _log = null;
  private BusinessModelObject _item;
  private DataPatternVar _var;
  /**
   * Keys are upper-cased so validateLevel can look a level up in any case; the value is the
   * spelling stored on the var, e.g. "binary" or "BINARY" gives "Binary".
   */
  private static final Map<String, String> _validLevelMap = new ValidLevelMap();
  private SID _sid;
  /**
   * If this is an active filter becomes flagged (we build a replacement DP and create the sub DPs)
   */
  private boolean _multipleFilter = false;
  private DataPattern _replacementDP = null;

  /**
   * May be null or contain an extended attribute parser implementation.
   */
  private final ExtendedAttributeParser parser;
  private final NestedExtendedAttributes parentExtendedAttributes;
  private boolean _forceMetadataNone = false;

  /*
   * Helper class to create key/value pair for the export level values
   */
  private static class ValidLevelMap extends TreeMap<String, String> {
    private static final long serialVersionUID = 1L;

    ValidLevelMap() {
      put("Interval".toUpperCase(), "Interval");
      put("Unary".toUpperCase(), "Unary");
      put("Binary".toUpperCase(), "Binary");
      put("Nominal".toUpperCase(), "Nominal");
      put("Ordinal".toUpperCase(), "Ordinal");
      put("Id".toUpperCase(), "Id");
    }
  }

  /**
   * Constructor
   *
   * @param di BusinessModelObject
   * @param val sid
   */
  public MADataItem(BusinessModelObject di, SID val, NestedExtendedAttributes parentExtendedAttributes, ExtendedAttributeParser parser) {
    this.parentExtendedAttributes = parentExtendedAttributes;
    this.parser = parser;
    setItem(di);
    setSid(val);
  }

  /**
   * Return the DataItem object
   *
   * @return DataItem
   */
  public BusinessModelObject getItem() {
    return _item;
  }

  /**
   * Set the DataItem object
   *
   * @param val DataItem
   */
  public void setItem(BusinessModelObject val) {
    _item = val;
  }

  public DataPattern getReplacementDP() {
    return _replacementDP;
  }

  /**
   * Return a DataPatternVar object built from the information stored in the current DataItem
   * object.  If the DataPatternVar already exists, just return it.
   *
   * @param dp The dp this var will be in.
   * @return DataPatternVar object
   * @throws ApplicationException
   */
  public DataPatternVar loadVar(DataPattern dp) throws ApplicationException {
    // Only the first call builds the var; later calls return it unchanged and ignore dp.
    if (_var != null) {
      return _var;
    } else {
      try {
        _var = new DataPatternVar(dp);
        _var.setId(getItem().getID());
        // InvalidIDException from getID is wrapped so callers deal with a single exception type.
        setupVar();
      } catch (InvalidIDException e) {
        throw new ApplicationException(e);
      }
      return _var;
    }
  }

  /**
   * Returns true if this DataItem is actually a Filter Item with multiple outputs.
   *
   * @return boolean
   */
  public boolean isMultipleFilter() {
    return _multipleFilter;
  }

  /**
   * Set the _multipleFilter flag
   *
   * @param v boolean
   */
  public void setMultipleFilter(boolean v) {
    _multipleFilter = v;
  }

  /**
   * Conditional setup for DataItems
   *
   * @param dataItem DataItem
   * @throws ApplicationException
   */
  private void setupDataItem(DataItem dataItem) throws ApplicationException {
    _var.setSasFormat(dataItem.getFormat());
    // This and setupTableName also run again after parseEA for filter items, because
    // OutputColumnName can replace the SAS name.
    _var.setSasName(getSasColumnName(dataItem));
    setupVarType(dataItem);
    setupTableName(dataItem);
    setupAggregateStatus(dataItem);
  }

  /**
   * Setup this MADataItem's _var with the information from _item.
   *
   * @throws ApplicationException
   */
  private void setupVar() throws ApplicationException {
    _var.setName(getItem().getLabel());
    _var.setDescription(getItem().getDescription());
    DataItem dataItem = null;

    if (getItem() instanceof DataItem) {
      dataItem = (DataItem) getItem();
      setupDataItem(dataItem);
    } else { // assuming its a CalculatedItem
      _var.setType("Numeric");
      String colName = getItem().getIntraModelID();
      _var.setSasName(MAUtil.createSasNameFrom(colName));
    }

    // Do any Extended Attribute work for this var.
    parseEA();

    if (isMultipleFilter()) {
      boolean wasParentVisible = _var.isVisible();
      // set the parent to not visible, we only want the children to show.
      _var.setIsVisible(false);

      // VarUsedWithFilter holds several data item ids separated by '/'; each one becomes a child
      // var of the replacement pattern.
      String[] filterIds = _var.getVarUsedWithFilter().split("/");
      InformationMap infoMap = (InformationMap) getItem().getBusinessModel();
      // Prepare for IQueryUtil.getDataItemByName()
      String mapRootString = infoMap.getID() + '.';

      List children = new ArrayList();
      List childrenDO = new ArrayList();
      // Create the replacement DP for our caller
      DataPattern newParent = new DataPattern(_var.getId());
      newParent.setName(_var.getName());
      newParent.setDescription(_var.getDescription());
      newParent.setSubjectList(_var.getDataPattern().getSubjectList());
      newParent.setParent(_var.getDataPattern());
      newParent.setChildren(children);
      newParent.setChildrenDO(childrenDO);
      newParent.setIsVisible(wasParentVisible);
      // Published before the children are built; callers read it through getReplacementDP, and it
      // stays null for everything but a multiple filter.
      _replacementDP = newParent;
      StringBuilder newId = new StringBuilder(256);
      newId.append(mapRootString).append("_CI_");
      int startLength = newId.length();
      for (String id : filterIds) {
        String qualifiedId = mapRootString + id;
        DataItem di = IQueryUtil.getDataItemByName(infoMap, qualifiedId, true);
        if (null != di) {
          // we need to create nested sub items, if this item is another filter
          // with multiple filters we skip it.
          MADataItem subDI = new MADataItem(di, getSid(), parentExtendedAttributes, parser);
          // The child var is created before the nested check, but a skipped child is never added
          // to children or childrenDO.
          DataPatternVar subDP = subDI.loadVar(newParent);
          if (subDI.isMultipleFilter()) {
            getLog().error("Nested Multiple Filters detected.  Not processing " + id);
            continue;
          }
          // reset the id to the common prefix before appending this item's part
          newId.setLength(startLength);
          // Child ids follow "<mapId>._CI_<intraModelId>_<id>", e.g. map "M1", item "F1" and
          // filter id "A" give "M1._CI_F1_A".
          newId.append(getItem().getIntraModelID()).append('_').append(id);
          subDP.setId(newId.toString());
          subDP.setIsFilterItem(true);
          subDP.setSubjectUsedWithFilter(_var.getSubjectUsedWithFilter());
          subDP.setDPFilterUsedWithVar(_var);
          subDP.setVarUsedWithFilter(qualifiedId);
          subDP.setIsVisible(true);
          children.add(subDP);
          childrenDO.add(subDP.getVarInfoDO());
        } else {
          StringBuilder sb = new StringBuilder(256);
          sb.append("Unable to create the sub-filter for ID ").append(qualifiedId).append(", no such DataItem.");
          getLog().warn(sb.toString());
        }
      } // for each filter item id

      // The folder parent carries no metadata of its own, so any Metadata or NoMetadata EA on it
      // is overridden here.
      _var.setNoMetadata(true);
      _var.setNoMetadataSpecified(true);
      _var.setMetadata("None");

    } else {
      if (getItem() instanceof FilterItem) {
        /*
         * Filter items take their source view/table/column information from
         * the data item named by the _varUsedWithFilter attribute.
         */
        String filterVar = _var.getVarUsedWithFilter();
        if (filterVar != null) {
          boolean forceIdCheck = false;
          int dotidx = filterVar.indexOf('.');
          // A dotted reference names an item in a sub tree map; there the lookup must match the id
          // exactly, not by name.
          if (-1 < dotidx) {
            // In a sub tree map
            forceIdCheck = true; // force id only
            // strip off the tree map prefix.
            filterVar = filterVar.substring(dotidx + 1);
          }
          DataItem di = IQueryUtil.getDataItemByIdOrName((InformationMap) getItem().getBusinessModel(), filterVar);
          // getDataItemByIdOrName may have matched on name, so for a dotted reference the result
          // is dropped unless its intra-model id equals the stripped reference.
          if ((null != di) && forceIdCheck) {
            // Verify true ID match
            if (!filterVar.equals(di.getIntraModelID())) {
              di = null;
            } else {
              // Keep the id without the tree map prefix.
              _var.setVarUsedWithFilter(filterVar);
            }
          }
          if (di != null) {
            boolean wasVisible = _var.isVisible();
            // The data item's columns, format and type are applied first, then its EAs are parsed
            // with the item temporarily swapped so they land on this filter's var.
            setupDataItem(di);
            BusinessModelObject orig = getItem();
            setItem(di);
            parseEA();
            // The filter item must be restored, because setupInfo and later calls use getItem().
            setItem(orig);
            // parseEA may have replaced these, so take them from the data item again.
            _var.setSasName(getSasColumnName(di));
            setupTableName(di);
            // A Level EA on the data item can force visibility to true, so the filter's own
            // visibility is put back.
            _var.setIsVisible(wasVisible);
          } else {
            getLog().warn("Unable to locate data item identified by: " + _var.getVarUsedWithFilter() + ", hiding the Filter Item " + _var.getId());
            _var.setIsVisible(false);
          }
        }

      }
    }
    // dataItem stays null when the item is not a DataItem, in which case setupInfo skips the
    // aggregate check.
    setupInfo(dataItem);
  }

  /**
   * Setup the type for this var.
   *
   * @param dataItem DataItem
   */
  private void setupVarType(DataItem dataItem) {
    // Map the expression type onto Char, Numeric or Date; anything else is Numeric.
    if (dataItem.getExpressionType() == 3) {
      _var.setType("Char");
    } else if (dataItem.getExpressionType() == 2) {
      _var.setType("Numeric");
    } else if (dataItem.getExpressionType() == 4 || dataItem.getExpressionType() == 6
        || dataItem.getExpressionType() == 5) {
      _var.setType("Date");
      setupVarSubType(dataItem);
    } else {
      _var.setType("Numeric");
    }
  }

  /**
   * Setup the TableName and TableNames for this var.
   *
   * @param dataItem DataItem
   * @throws ApplicationException
   */
  private void setupTableName(DataItem dataItem) throws ApplicationException {
    if (dataItem != null) {
      Set<String> tableNames = new TreeSet<String>();
      try {
        StringBuilder tableName = new StringBuilder(40);
        // Each column is resolved independently; columns whose owning table is not a
        // DataSourceTable are ignored.
        List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
        boolean firstNonNull = true;
        // Shared across all columns of this item so the migration state is looked up at most once
        // per call.
        List<Boolean> migStatus = new ArrayList<Boolean>(1);
        for (QualifiedColumn column : cols) {
          Table owningTable = column.getOwningTable();
          if (owningTable instanceof DataSourceTable) {
            DataSourceTable table = (DataSourceTable) owningTable;
            AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
            SASLibrary sasLibrary = (SASLibrary) data.getRelationalSchema();
            // Reset for reuse.
            tableName.setLength(0);
            String sasTableName = getSasTableName(migStatus, table);
            // Entries are "<libref>.<table>", e.g. libref "MYLIB" and table "CUST" give
            // "MYLIB.CUST"; the TreeSet sorts them and drops duplicates when several columns share
            // a table.
            tableName.append(sasLibrary.getLibref()).append('.').append(sasTableName);
            String name = tableName.toString();
            tableNames.add(name);
            // use the first non null name as the table name for the variable.
            if (firstNonNull && !dataItem.isCalculatedItem()) {
              firstNonNull = false;
              _var.setTableName(name);
            }
          }
        }
      } catch (MetadataException me) {
        throw new ApplicationException(me);
      }

      // With no qualifying columns the existing TableNames are left as they are.
      if (!tableNames.isEmpty()) {
        _var.setTableNames(tableNames);
      }
    }
  }


  /**
   * Private helper method to wrap the getSasName calls with retries using the label names. The
   * Session must be migrating.
   *
   * @param mig List of Boolean, only consulted if not null and !isEmpty()
   * @param table DataSourceTable
   * @return String sasTableName
   * @throws MetadataException
   */
  private String getSasTableName(List<Boolean> mig, DataSourceTable table) throws MetadataException {
    String sasTableName = null;
    // Try to resolve the table name, revert to the label.
    try {
      sasTableName = table.getSasName();
    } catch (MetadataException me) {
      try {
        // Don't fail if we can't get the label, but throw the original
        // exception..
        sasTableName = getTableLabelName(mig, me.getMessage(), table);
      } catch (Throwable t) {
        // When the label fallback fails for any reason, including the session not migrating, the
        // caller sees the original metadata error rather than the fallback's error.
        throw me;
      }
    } catch (MetadataUnresolvedException mue) {
      try {
        // Don't fail if we can't get the label, but throw the original
        // exception..
        sasTableName = getTableLabelName(mig, mue.getMessage(), table);
      } catch (Throwable t) {
        throw mue;
      }
    }
    return sasTableName;
  }

  /**
   * Private helper method to use the label names. The Session must be migrating or it will error.
   *
   * @param mig List of Boolean, only consulted if not null and !isEmpty()
   * @param origMsg String
   * @param table DataSourceTable
   * @return String sasTableName
   * @throws Exception
   */
  private String getTableLabelName(List<Boolean> mig, String origMsg, DataSourceTable table) throws Exception {
    String sasTableLabel;
    if (!isMigrationInProgress(mig)) {
      throw new ApplicationException("Session is not in migration");
    }

    if (getLog().isWarnEnabled())
      getLog().warn("Another attempt locating table name: " + table + " - Initial message: " + origMsg);
    sasTableLabel = null;
    try {
      // The label of the underlying table is preferred; the data source table's own label is used
      // only when that one is null or empty.
      sasTableLabel = table.getTable().getLabel();
      if (sasTableLabel == null || sasTableLabel.equals("")) {
        // so lets try getting the data source table label
        sasTableLabel = table.getLabel();
      }
    } catch (Exception e) {
      if (getLog().isErrorEnabled())
        getLog().error("Could not get table label: " + table, e);
      throw e;
    }

    // The label is accepted only if, after trimming and upper-casing, it starts with CI_; an empty
    // label or any other prefix is an error.
    if (sasTableLabel == null || sasTableLabel.equals("")
        // A valid table name starts with CI_, so verify that we got one,
        // and not some other data source table.
        || !sasTableLabel.trim().toUpperCase().startsWith("CI_")) {
      String noLabelMsg = "Could not find table name or label: " + table + " - " + sasTableLabel;
      if (getLog().isErrorEnabled())
        getLog().error(noLabelMsg);
      throw new ApplicationException(noLabelMsg);
    } else {
      if (getLog().isInfoEnabled())
        getLog().info("Found table name/label: " + table + " - " + sasTableLabel);
    }
    return sasTableLabel;
  }

  /**
   * Private helper to return true if the session is in a migrating state.
   *
   * @param migStatus List of Boolean, if exists and !isEmpty() the state is returned.
   * @return Boolean true if migrating
   */
  private Boolean isMigrationInProgress(List<Boolean> migStatus) {
    // False by default.
    boolean isMigrating = false;
    try {
      if (migStatus == null) {
        migStatus = new ArrayList<Boolean>(1);
      }
      if (migStatus.isEmpty()) {
        // Only the first call with an empty list reads the session attribute; the presence of the
        // attribute, whatever its value, means migrating.
        isMigrating = (MASessionHelper.getMASession(getSid()).getSessionContext().getAttribute("CISessionIsMigrating") != null);
        if (getLog().isDebugEnabled()) {
          String msg = "Session is" + (isMigrating ? " " : " not ") + "migrating";
          getLog().debug(msg);
        }
      }

    } catch (Throwable t) {
      if (getLog().isWarnEnabled())
        getLog().warn("Could not verify session attribute", t);
    } finally {
      // The first value added here is the one every later call returns, so a caller that reuses
      // one list queries the session at most once. A null list gets a fresh local list, so nothing
      // is cached between calls. A failed lookup is recorded as not migrating.
      migStatus.add(isMigrating);
    }
    return migStatus.get(0);
  }

  /**
   * Setup the isAggregate status flag for this var
   *
   * @param dataItem DataItem
   * @throws ApplicationException
   */
  private void setupAggregateStatus(DataItem dataItem) throws ApplicationException {
    if (null != dataItem) {
      if (dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
        _var.getVarInfoDO().setAggregate(true);
      }
    }
  }

  /**
   * Setup the subtype of this var.
   *
   * @param dataItem DataItem
   */
  private void setupVarSubType(DataItem dataItem) {

    if (dataItem.getExpressionType() == 4) {
      _var.setSubType("Date");
    } else if (dataItem.getExpressionType() == 5) {
      _var.setSubType("Time");
    } else if (dataItem.getExpressionType() == 6) {
      _var.setSubType("Timestamp");
    } else {
      _var.setSubType("None");
    }
  }

  /**
   * Based on the completed var, setup the info object.
   *
   * @param dataItem
   * @throws ApplicationException
   */
  private void setupInfo(DataItem dataItem) throws ApplicationException {
    if (null != dataItem) {
      // Only non-aggregates are checked; for them ExportIgnoresRefinement is always forced back to
      // false, with a warning.
      if (dataItem.getUsage() != DataItemActionType.USAGE_AGGREGATE) {
        // Since this is a Non-Aggregate, inforce the ignore EA must be false.
        if (_var.isIgnoresNewRefinement()) {
          StringBuffer buf = new StringBuffer(256);
          buf.append("\nData item Name:'");
          buf.append(dataItem.getLabel());
          buf.append(", ID:'");
          buf.append(dataItem.getIntraModelID());
          buf.append("' has the EA '");
          buf.append("ExportIgnoresRefinement");
          buf.append("' set to ");
          buf.append("true");
          buf.append("\nThis state is not allowed on Non-Aggregates and therefore it is forced to ");
          buf.append("false");
          _var.setIgnoresNewRefinement(false);
          getLog().warn(buf.toString());
        }
      }
    }
    if (isMultipleFilter()) {
      if (getLog().isDebugEnabled()) {
        StringBuffer buf = new StringBuffer(256);
        buf.append("\nData item Name:'");
        buf.append((null == _var) ? "unknown" : _var.getName());
        buf.append(", ID:'");
        buf.append((null == _var) ? "unknown" : _var.getId());
        buf.append("' is a filter item with multiple outputs.  It will be converted to a Folder.'");
        getLog().debug(buf.toString());
      }
    }
  }

  /**
   * Process the Data Item Extended Attributes, extracting the type and level information.
   * Additionally, wire in any other Extended Attribute related files.
   *
   * @throws ApplicationException
   */
  private void parseEA() throws ApplicationException {
    try {
      EntityInterface ent = getItem().getExtendedAttributes();
      List validSubjectList = null;
      if (ent != null) {
        AttributeDescriptorInterface extAttrs[] = ent.getAttributeDescriptors();
        Boolean _visibleSetting = null;
        for (int i = 0; i < extAttrs.length; i++) {
          // The entityKey descriptor is not an extended attribute and is skipped before the name
          // is trimmed.
          if (!extAttrs[i].getName().equals("entityKey")) {
            String name = extAttrs[i].getName().trim();
            // Values are read as the descriptor default and cast to String.
            String value = (String) extAttrs[i].getDefault();
            if (MAUtil.isStringAllBlank(name))
              continue;
            if (name.equalsIgnoreCase("Level")) {
              _var.setLevel(validateLevel(name, value));
              // Level makes the var visible only when no "visible" EA has been seen yet; a
              // "visible" EA read later still overrides it.
              if (null == _visibleSetting) {
                // Only force to true if visible has not already been set.
                _var.setIsVisible(true);
              }
            } else if (name.equalsIgnoreCase("Precision")) {
              _var.setPrecision(value);
            } else if (name.equalsIgnoreCase("UseInSubjectId") || name.equalsIgnoreCase("UseInSubjectIdTop")) {
              _var.setUseInSubjectId(value.toUpperCase());
              if (name.equalsIgnoreCase("UseInSubjectIdTop")) {
                _var.setTopInSubjectId(true);
              }
            } else if (name.equalsIgnoreCase("UseInReports")) {
              _var.setIsUseInReports(value.equalsIgnoreCase("true"));
            } else if (name.equalsIgnoreCase("IsFilterItem")) {
              _var.setIsFilterItem(value.equalsIgnoreCase("true"));
            } else if (name.equalsIgnoreCase("VarUsedWithFilter")) {
              _var.setVarUsedWithFilter(value);
              // See if this is a multiple filter
              if (getItem() instanceof FilterItem) {
                // Only a FilterItem whose reference contains '/' becomes a multiple filter;
                // setupVar checks the flag after parsing has finished.
                if (-1 < _var.getVarUsedWithFilter().indexOf("/")) {
                  setMultipleFilter(true);
                }
              }
            } else if (name.equalsIgnoreCase("SubjectForFilter")) {
              _var.setSubjectUsedWithFilter(value);
            } else if (name.toUpperCase().startsWith("SUBJECT_ID_")) {
              if (validSubjectList == null) {
                validSubjectList = new ArrayList();
              }
              validSubjectList.add(value.toUpperCase());
            } else if (name.equalsIgnoreCase("Histogram_NumBins")) {
              // The histogram values are parsed as numbers here, and a value that is not numeric
              // throws an unchecked NumberFormatException out of this method.
              _var.setNumBinsMetadata(Integer.parseInt(value));
              _var.setIsNumBinsMetadataSpecified(true);
            } else if (name.equalsIgnoreCase("Histogram_DisplayNumBins")) {
              _var.setNumBins(Integer.parseInt(value));
              _var.setIsNumBinsSpecified(true);
            } else if (name.equalsIgnoreCase("Histogram_Start")) {
              _var.setHistogramStart(Double.parseDouble(value));
            } else if (name.equalsIgnoreCase("Histogram_Increment")) {
              _var.setHistogramIncrement(Double.parseDouble(value));
            } else if (name.equalsIgnoreCase("Contact_History")) {
              _var.setContactHistorySubjectId(value.toUpperCase());
            } else if (name.equalsIgnoreCase("Responses")) {
              _var.setResponsesSubjectId(value.toUpperCase());
            } else if (name.equalsIgnoreCase("Presented_Treatments")) {
              _var.setPresentedTreatmentsSubjectId(value.toUpperCase());
            } else if (name.equalsIgnoreCase("NoMetadata")) {
              // Override the NoMetadata value if the metadata='none'.
              _var.setNoMetadata(_forceMetadataNone || value.equalsIgnoreCase("true"));
              _var.setNoMetadataSpecified(true);
              // When NoMetadata is false and Metadata is None, Metadata becomes Counts; when
              // NoMetadata is true, Metadata becomes None.
              if (_var.getMetadata() != null) {
                // Metadata and NoMetadata EAs are loaded in no specific order,
                // so keep the two consistent here.
                if (!_var.getVarInfoDO().isNoMetadata() && _var.getMetadata().equalsIgnoreCase("None")) {
                  _var.setMetadata("Counts");
                }
                if (_var.getVarInfoDO().isNoMetadata() && !_var.getMetadata().equalsIgnoreCase("None")) {
                  _var.setMetadata("None");
                }
              }
            } else if (name.equalsIgnoreCase("UseInCluster")) {
              _var.setIsUseInCluster(value.equalsIgnoreCase("true"));
            } else if (name.equalsIgnoreCase("AllowBlankValue")) {
              _var.setAllowBlankValue(value.equalsIgnoreCase("true"));
            } else if (name.equalsIgnoreCase("AllowBlankValueWithCustomFormat")) {
              _var.setAllowFormattedBlankValue(value);
            } else if (name.equalsIgnoreCase("OutputColumnName")) {
              _var.setOutputColumnNameUsed(true);
              _var.setSasName(MAUtil.makeFieldNameValid(value));
            } else if (name.equalsIgnoreCase("Metadata")) {
              // Force None when an invalid level was found.
              if (_forceMetadataNone) {
                value = "None";
              }
              _var.setMetadata(IQueryUtil.validateMetadataAttr(getItem().getLabel(), name, value, getLog()));
            } else if (name.equalsIgnoreCase("UseInOptimization")) {
              _var.setUseInOptimization(value);
            } else if (name.equalsIgnoreCase("UseInTreatmentSelfLearning")) {
              _var.setUseInTreatmentLearning("true".equalsIgnoreCase(value));
            } else if (name.equalsIgnoreCase("ExportIgnoresRefinement")) {
              _var.setIgnoresNewRefinement(value.equalsIgnoreCase("true"));
            } else if (name.equalsIgnoreCase("Identifier")) {
              _var.setIdentifier(value);
            } else if ("visible".equalsIgnoreCase(name)) {
              _visibleSetting = "true".equalsIgnoreCase(value);
              _var.setIsVisible(_visibleSetting);
            } else if ("ShowMissingValue".equalsIgnoreCase(name)) {
              if (null != _var.getVarInfoDO()) {
                _var.getVarInfoDO().setShowMissingValue("true".equalsIgnoreCase(value));
              }
            } else if (null != parser && parser.handleDataItemAttribute(_var, name, value)) {
              // Nothing to do.
            } else {
              boolean optionallyHandledAttribute = false;
              for (String ea : optionallyHandledAttributes) {
                if (ea.equalsIgnoreCase(name)) {
                  optionallyHandledAttribute = true;
                  break;
                }
              }
              // Names that start with '_' or are listed in optionallyHandledAttributes are
              // accepted without a warning.
              if (!optionallyHandledAttribute && name.charAt(0) != '_') {
                getLog().warn("Warning: " + name + " = " + value + " is an unknown extended attribute in the item " + getItem().getLabel() + ", "
                    + _var.getId());
              }
            }
          } // if not an entity key
        } // for all EA's

        // Setup subject ID after all EA's have been parsed
        setupSubjects(validSubjectList);

        // now check for nested extended attributes loaded from a different source
        if (null != parser) {
          parser.doneParsing(_var, parentExtendedAttributes);
        }
        // if the parent's extended attributes show a missing value, then show the missing value
        // unless it has already been specified on the data item.
        if (null != parentExtendedAttributes) {
          // The parent's ShowMissingValue and Metadata act only as defaults; values set by this
          // item's own EAs win.
          if (!_var.getVarInfoDO().hasShowMissingValue()) {
            if (parentExtendedAttributes.isShowMissingValue()) {
              _var.getVarInfoDO().setShowMissingValue(true);
            }
          }
          if (null == _var.getMetadata()) {
            // since the attribute is not found on the data item, use whatever came
            // in from the nested attributes.
            _var.setMetadata(parentExtendedAttributes.getMetadata());
          }
        }
        // Runs only when the item has extended attributes; an item without any never reaches this
        // call.
        _var.completeInitialization(getLog());
      } // if getExtendedAttributes not null.
    } catch (RemoteException re) {
      throw new ApplicationException(re);
    }
  }

  private void setupSubjects(List validSubjectList) {
    if (validSubjectList != null && !validSubjectList.isEmpty() && _var != null) {
      _var.getVarInfoDO().setValidSubjects(validSubjectList);
    }
  }

  /**
   * Validate the Level attribute value.
   *
   * @param name
   * @param value
   * @return String
   * @throws ApplicationException
   */
  private String validateLevel(String name, String value) throws ApplicationException {
    // A null or unrecognised level falls back to "Nominal" and forces metadata to None for the
    // rest of this var's parsing.
    String ret = (null == value) ? null : _validLevelMap.get(value.toUpperCase());
    if (null == ret) {
      getLog().error(getItem().getLabel() + ": " + name + "=" + value
          + " is not a valid level.  Forcing Metadata to None and Level to Nominal.");
      ret = "Nominal";
      _forceMetadataNone = true;
      _var.setNoMetadata(true);
      _var.setNoMetadataSpecified(true);
      _var.setMetadata("None");
    }
    return ret;
  }

  /**
   * Convenience method for getting the column name for a DataItem.
   *
   * @param dataItem DataItem
   * @return String
   * @throws ApplicationException
   */
  private String getSasColumnName(DataItem dataItem) throws ApplicationException {
    return MAInformationMap.getColumnNameByDataItem(dataItem);
  }

  /**
   * Get the libname statement by searching the data item that is passed in, looking for qualified
   * column object
   *
   * @param dataItem DataItem
   * @return String
   * @throws ApplicationException
   */
  static public String getLibnameStatement(DataItem dataItem) throws ApplicationException {
    try {
      if (dataItem == null)
        throw new ApplicationException("dataItem is null in MADataItem:getLibnameStatement.");

      // Make sure we process the base map item.
      dataItem = IQueryUtil.getBaseMapItem(dataItem);
      StringBuffer libnameStmt = new StringBuffer();
      List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);

      // Calculated items are skipped.
      if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
        // Test the first attached column.
        Column column = (Column) cols.get(0);
        if (column.getOwningTable() != null) {
          Table t = column.getOwningTable();
          if (t instanceof DataSourceRelationalQuery) {
            DataSourceRelationalQuery dsrq = (DataSourceRelationalQuery) t;
            BusinessQuery bq = dsrq.getBusinessQuery();
            if (null != bq) {
              List<DataItem> resultItems = bq.getResultItems();
              if (!resultItems.isEmpty()) {
                // For a relational query source the libname comes from the query's first result
                // item, found recursively.
                return getLibnameStatement(resultItems.get(0));
              }
            }
          } else if (t instanceof DataSourceTable) {
            DataSourceTable table = (DataSourceTable) t;
            AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
            SASLibrary sasLibrary = (SASLibrary) data.getRelationalSchema();
            if (null != sasLibrary) {
              libnameStmt.append(sasLibrary.getLibnameStatement());
            }
          }
        }
      }
      // Empty for calculated items, items without columns, or unsupported table types.
      return libnameStmt.toString();
    } catch (MetadataException me) {
      throw new ApplicationException(me);
    }
  }

  /**
   * Get the libref of the sasLibrary by searching the data item that is passed in, looking for
   * qualified column object
   *
   * @param dataItem DataItem
   * @return String
   * @throws ApplicationException
   */
  static public String getLibref(DataItem dataItem) throws ApplicationException {
    try {
      if (dataItem == null)
        throw new ApplicationException("dataItem is null in MADataItem:getLibnameStatement.");
      StringBuffer libref = new StringBuffer();
      List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
      // Calculated items are skipped.
      if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
        // Test the first attached column.
        Column column = (Column) cols.get(0);
        Table owningTable = column.getOwningTable();
        if (owningTable instanceof DataSourceTable) {
          DataSourceTable table = (DataSourceTable) owningTable;
          AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
          SASLibrary sasLibrary = (SASLibrary) data.getRelationalSchema();
          libref.append(sasLibrary.getLibref());
        }
      }
      // Empty unless the first column belongs to a DataSourceTable.
      return libref.toString();
    } catch (MetadataException me) {
      throw new ApplicationException(me);
    }
  }
  /**
   * Return the connect statement for the sasLibrary by searching the data item that is passed in,
   * looking for qualified column object
   *
   * @param dataItem DataItem
   * @return String
   * @throws ApplicationException
   */
  static public String getConnectStatement(DataItem dataItem) throws ApplicationException {
    try {
      if (dataItem == null)
        throw new ApplicationException("dataItem is null in MADataItem:getConnectStatement.");
      String connectStatement = "";
      List<QualifiedColumn> cols = dataItem.getResources(QualifiedColumn.class, 65535);
      // Calculated items are skipped.
      if (!dataItem.isCalculatedItem() && !cols.isEmpty()) {
        // Test the first attached column.
        Column column = (Column) cols.get(0);
        Table owningTable = column.getOwningTable();
        if (owningTable instanceof DataSourceTable) {
          DataSourceTable table = (DataSourceTable) owningTable;
          AccessPathToRelationalData data = (AccessPathToRelationalData) table.getAccessPath();
          SASLibrary sasLibrary = (SASLibrary) data.getRelationalSchema();
          // Empty string unless the first column belongs to a DataSourceTable.
          connectStatement = sasLibrary.getConnectStatementForExplicitPassThru(null);
        }
      }
      return connectStatement;
    } catch (MetadataException me) {
      throw new ApplicationException(me);
    }
  }

  /**
   * Get the sid
   *
   * @return SID
   */
  public SID getSid() {
    return _sid;
  }

  /**
   * Set the sid
   *
   * @param val SID
   */
  public void setSid(SID val) {
    _sid = val;
  }

  private Log getLog() {
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();

      // The log is bound to the SID current at first use; a later setSid does not change it.
      _log = ls.getLog(getSid(), className);
    }
    return _log;
  }
}
