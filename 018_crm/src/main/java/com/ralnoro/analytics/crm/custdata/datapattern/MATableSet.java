package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.Sequence;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ConditionalRelationType;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.MultipleConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_TestForNull;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MATableSet - this class is used by the infrastructure to maintain the
 * different TABLES loaded into the metadata layer for a specific subject.
 * 
 */
public class MATableSet implements MATableSetInterface, Serializable, Comparable<MATableSet>
{
 // UID needs to be changed every time we change the protected/public data represented.
  private static final long serialVersionUID = 2L;

  // identifies this mid-tier in generated table names
  private static final String   MIDTIER_UUID = new UUID().getUUID();
  // sequences shared across instances
  private static Sequence       s_uploadSequence = new Sequence();
  /**
   * Upload and report names draw from separate sequences, so each numbers independently.
   */
  private static Sequence       s_reportSequence = new Sequence();

  // Methods for generating the SELECT IN, or NULL key selection for deleting subject from a table
  private static final int  METHOD_OPTIMIZED_JOIN = 0;  // built on (not)select in, cleaned up wide joins
  private static final int  METHOD_DATA_SOURCE_JOIN = 1;  // non converted non-optimized states
  private static final int  METHOD_SELECT_IN = 2;     // standard select in expression
  private static final int  METHOD_FILTERED_DATAITEM = 3; // a fast path non-pooled yet filtered data item
  private static final int  METHOD_FILTERED_LEFTJOIN = 4; // direct join path when optimizer is off

  private Log    _log;
  private String _varInfoId;
  private String _tableName;
  private String _uploadTableName; //the unique temporary name for this file in the upload table
  private String _originalTableName; // we remember the original name so we can restore on post-upload clean-up
  private String _originalLibrefName; // the libref held before upload switched it
  private String _librefName;
  private String _memberName;
  private String _userId;
  private String _subjectId;
  private Object _interfaceObj;
  private DataPatternFilterInterface _filter;
  private boolean          _isNotIn = false;
  private List             _outVarsList;
  private List             _varInfoIdList;
  private SID              _sid;
  private boolean          _uploadTS = false;
  private String           _subjectIdForQuery;
  private boolean          _forbidOptimizerFilter = false;
  private boolean          _forceSelectIn = false;
  /**
   * Stays null until replaceInfoMapItemsFromTable first runs.
   */
  private String           _replacementKey = null;
  private boolean          _useReplacementKey = false;
  private boolean          _isForbidUpload = false;
  private boolean          _useFilterMethod = false;
  private boolean          _noSubjectKeys = false;

  public MATableSet() {
  }

  public MATableSet(SID sid, String tableName, String subjectId) throws ApplicationException
  {
    setSid(sid);
    setTableName(tableName);
    setSubjectId(subjectId);

    List varInfoIdList = getVarInfoIdFromSubject(subjectId);
    setVariableIdList(varInfoIdList);
    // The first output variable becomes the single key variable used by the single key filter.
    setVariableId((String) varInfoIdList.get(0));
  }

  public Object clone() throws CloneNotSupportedException {
    // The clone drops the upload table name so it generates its own on first use. The lists are
    // copied so that changing one object's lists does not change the other's.
    MATableSet cObj = (MATableSet) super.clone();
    cObj._uploadTableName = null;
    cObj._outVarsList = new ArrayList(this._outVarsList);
    cObj._varInfoIdList = new ArrayList(this._varInfoIdList);
    return cObj;
  }

  private List getVarInfoIdFromSubject(String subjectId)
      throws ApplicationException {
    List varInfoIdList = new ArrayList();
    List outVarsList = DataPatternManager.getInstance()
        .getOutputVariableList(getSid(), subjectId);
    _outVarsList = (outVarsList == null ? null : new ArrayList(outVarsList));
    // An empty variable list throws, so a successful call always returns at least one id; the
    // constructor relies on this for get(0).
    if (outVarsList == null || outVarsList.isEmpty()) {
      throw new ApplicationException(
          "Error finding a variable for the subject id : " + subjectId);
    } else {
      Iterator iter = outVarsList.iterator();
      while(iter.hasNext()) {
        DataPatternVar dpVar = (DataPatternVar) iter.next();
        varInfoIdList.add(dpVar.getVarInfoDO().getId());
      }
    }
    return varInfoIdList;
  }

  public void setUserId(String userId)
  {
    _userId = userId;
  }

  public String getUserId() throws ApplicationException
  {
    // The user name is looked up from the session on first request and cached afterwards.
    if (null == _userId)
      _userId = MASessionHelper.getMAUser(getSid()).getUserName();
    return _userId;
  }

  public void setSid(SID sid)
  {
    _sid = sid;
  }

  public SID getSid()
  {
    return _sid;
  }

  public void setSubjectId(String subjectId)
  {
    _subjectId = subjectId;
  }

  public String getSubjectId()
  {
    return _subjectId;
  }

  public boolean isForbidUpload()
  {
    return _isForbidUpload;
  }

  public boolean hasNoSubjectKeys()
  {
    return _noSubjectKeys;
  }

  public void setHasNoSubjectKeys(boolean v)
  {
    _noSubjectKeys = v;
  }

  public void setForbidUpload(boolean forbid)
  {
    _isForbidUpload = forbid;
    // Forbidding upload after it was switched on turns upload off, which restores the original
    // table name.
    if (forbid && isUploadTS()) {
      getLog().error("Setting forbid upload after upload already happened! Table:"+getFullyQualifiedTableName());
      setUploadTS(false);
    }
  }

  public boolean isUseFilterMethod()
  {
    return _useFilterMethod;
  }

  // request that the filter fast path be used for this table set
  public void setUseFilterMethod(boolean use)
  {
    _useFilterMethod = use;
  }

  public void setUseReplacementKey(boolean value)
  {
    _useReplacementKey = value;
  }

  public boolean getUseReplacementKey()
  {
    return _useReplacementKey;
  }

  public Object getHoldingTableItems()
  {
    // With a replacement key, the holding table is described by all key variable ids rather than
    // the subject id.
    if (_useReplacementKey)
      return getVariableIdList();
    return getSubjectId();
  }

  /**
   * setVariableId -- This is the var_info_id of the parking lot holder.  It is
   * used whenever we have a simple table solution of one key.  This is
   * established when the input variables are bound.
   * @param varInfoId String
   */

  public void setVariableId(String varInfoId) {
    _varInfoId = varInfoId;
  }

  /**
   * getVariableId -- The metadata linkage for the subject_idn value
   */

  public String getVariableId() {
    return _varInfoId;
  }

  public void setVariableIdList(List varInfoIdList) {
    _varInfoIdList = varInfoIdList;
  }

  public List getVariableIdList() {
    return _varInfoIdList;
  }

  public void setupVariablesForOutput(List varInfoIdList)
          throws ApplicationException {
    setVariableIdList(varInfoIdList);
    // varInfoIdList must hold at least one id. _outVarsList is rebuilt in the same order, so the
    // two lists line up by index.
    setVariableId((String) varInfoIdList.get(0));
    _outVarsList = new ArrayList(varInfoIdList.size());
    DataPatternManager dpm = DataPatternManager.getInstance();
    Iterator iter = varInfoIdList.iterator();
    while (iter.hasNext()) {
      _outVarsList.add(dpm.getDataPatternVar(getSid(), iter.next().toString()));
    }
  }

  /**
   * setTableName -- The name of the table to be used in the input or output
   * filter conditions
   */

  public void setTableName(String tableName) {
    // The unsplit name is kept so setUploadTS(false) can restore libref and member after an
    // upload.
    _originalTableName = tableName; // so we remember (for upload)
    // The name is split at the first dot: "LIB.TAB" gives libref "LIB" and member "TAB", and
    // "a.b.c" gives "a" and "b.c". Without a dot, libref and member keep whatever they held
    // before.
    int index = tableName.indexOf(".");
    if (index != -1) {
      String libraryName = tableName.substring(0, index);
      String memberName = tableName.substring(index + 1);
      setLibrefName(libraryName);
      setMemberName(memberName);
    }
    _tableName = tableName;
  }

  public String getTableName()
  {
    return _tableName;
  }

  public void setUploadTableName(String uploadTableName)
  {
    _uploadTableName = uploadTableName;
  }

  public String getUploadTableName()
  {
    // The upload name is generated lazily on first request. If generation fails, the member name
    // is used, so the upload name then matches the original member.
    if (!hasUploadTableName())
    {
      try
      {
        generateUniqueUploadTableNames(null);
      }
      catch (Exception e) {
        getLog().error("MATablSet.getUploadTableName(): "+e.getLocalizedMessage(), e);
        _uploadTableName =  getMemberName();
        getLog().warn("MATableSet.getUploadTableName(): UPLOAD table name was not set, using "+_uploadTableName);
      }
    }

    return _uploadTableName;
  }

  public boolean hasUploadTableName()
  {
    // A name of only whitespace counts as unset.
    return null != _uploadTableName  &&  _uploadTableName.trim().length() != 0;
  }

  public void setLibrefName(String librefName)
  {
    _librefName = librefName;
  }

  public String getLibrefName()
  {
    return _librefName;
  }

  public void setMemberName(String memberName)
  {
    _memberName = memberName;
  }

  /**
   * getMemberName -- the table name without library
   */
  public String getMemberName()
  {
    return _memberName;
  }

  /**
   * setIsNotIn -- Set this to true if we are using the "NOT IN" form of
   * subselect condition for the filter on the subject
   * @param isNotIn boolean
   */
  public void setIsNotIn(boolean isNotIn) {
    _isNotIn = isNotIn;
  }

  /**
   * isNotIn -- If we are using the "NOT IN" form of subselect condition for
   * the filter on the subject, this is true.
   * @return boolean
   */
  public boolean isNotIn() {
    return _isNotIn;
  }

  public void setForbidJoinOptimizer(boolean forbid)
  {
    _forbidOptimizerFilter = forbid;
  }

  public boolean isForbidJoinOptimizer()
  {
    return _forbidOptimizerFilter;
  }

  public void setForceSelectIn(boolean force)
  {
    _forceSelectIn = force;
  }

  public boolean isForceSelectIn()
  {
    return _forceSelectIn;
  }

  /**
   * createFilterList -- one of the main drivers for the table set
   * @param informationMap InformationMap
   * @param ds DataSelection
   * @param optimizer FilterOptimizer
   * @return List
   */
  public List createFilterList(InformationMap informationMap, DataSelection ds, FilterOptimizer optimizer) throws ApplicationException, MetadataException
  {
    List filterList = new ArrayList();
    FilterItem filterItem = createFilterItem(informationMap, ds, optimizer);
    if (null != filterItem)
      filterList.add(filterItem);
    return filterList;
  }

  /*
   * Get the default filter creation method
   */
  private int getDefaultCreateMethod() throws ApplicationException
  {
    // select in when there are no subject keys; otherwise left join if the
    // information map asks for joins in place of select in
    return ( hasNoSubjectKeys()
             ? METHOD_SELECT_IN
             : ( DataPatternManager.getInstance().getMAInformationMap(getSid()).isUseJoinForSelectIn()
               ? METHOD_FILTERED_LEFTJOIN
               : METHOD_SELECT_IN ) );
  }

  /*
   * Get the filter creation method:
   * 1.  the default method if select in is forced
   * 2.  filtered data item if the filter method is requested
   * 3.  with an optimizer, data source join if the query subject differs or the
   *     join optimizer is forbidden, else optimized join
   * 4.  a NOT IN data source join falls back to the default method
   * 5.  otherwise the default method
   * 
   * @param optimizer  optimizer
   * @return  Create method defined constants
   */
  private int getFilterCreateMethod(FilterOptimizer optimizer) throws ApplicationException
  {
    int method = getDefaultCreateMethod();
    // A forced select in overrides everything, including the filter method and the optimizer.
    if (!isForceSelectIn())
    {
      if (isUseFilterMethod())
      {
        method = METHOD_FILTERED_DATAITEM;
      }
      else if (null != optimizer)
      {
        // The subject ids are compared ignoring case, and both must be non-null to count as
        // differing.
        if (null != getSubjectId()  &&  null != getSubjectIdForQuery()  &&  !getSubjectId().equalsIgnoreCase(getSubjectIdForQuery()))
          method = METHOD_DATA_SOURCE_JOIN;
        else if (isForbidJoinOptimizer())
          method = METHOD_DATA_SOURCE_JOIN;
        else
        {
          method = METHOD_OPTIMIZED_JOIN;
        }
        // a NOT IN data source join falls back to the default method
        if (METHOD_DATA_SOURCE_JOIN == method  &&  isNotIn())
          method = getDefaultCreateMethod();
 }
    }
    return method;
  }

  private FilterItem createFilterItem(InformationMap informationMap, DataSelection ds, FilterOptimizer optimizer)
          throws ApplicationException, MetadataException
  {
    int method = getFilterCreateMethod(optimizer);
    if (METHOD_DATA_SOURCE_JOIN == method  || 
        METHOD_OPTIMIZED_JOIN == method  ||
        METHOD_FILTERED_DATAITEM == method  ||
        METHOD_FILTERED_LEFTJOIN == method )
    {
      try
      {
        List names = IQueryUtil.getSubjectItemNames(informationMap, getSid(), getSubjectId());
        // While uploading, the key columns come from the temporary upload table rather than the
        // original member.
        String memberName = isUploadTS() ? getUploadTableName() : getMemberName();

        if (method == METHOD_OPTIMIZED_JOIN)
        {
          // On the optimized path the optimizer builds the complete filter, and no data items are
          // created here.
          FilterItem rItem = optimizer.createFilter(memberName, getLibrefName(), names, isNotIn());
          return rItem;
        }

        List keyItems = IQueryUtil.getSubjectItems(informationMap, getSid(), getSubjectId());
        List createdObjects = new ArrayList();
        List newItems = DataSelectionUtilities.getDataItemsForPhysicalTable(memberName, getLibrefName(), names, keyItems, createdObjects);
        if (method == METHOD_DATA_SOURCE_JOIN)
        {
          // The first key item is added as a hidden result item so the table takes part in the
          // query's joins. No filter item is returned, so createFilterList yields an empty list.
          ds.addResultItem((DataItem)newItems.get(0), Role.HIDDEN);
          return null;
        }

        if (method == METHOD_FILTERED_LEFTJOIN)
        {
          MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
          // For IN, a row passes if any key column is not null (OR of negated null tests). For NOT
          // IN, a row passes only if every key column is null (AND of plain null tests).
          mcExp.setRelationType(isNotIn() ? ConditionalRelationType.AND : ConditionalRelationType.OR);
          Iterator iter = newItems.iterator();
          while (iter.hasNext()) {
              SimpleConditionalExpression_TestForNull nullTest = new SimpleConditionalExpression_TestForNull();
              if (!isNotIn())
                nullTest.setIsNegated(true);
              nullTest.setWhatToCompare((DataItem) iter.next());
              mcExp.addExpression(nullTest);
          }
          
          // find the data source table and make sure we do a left join
          DataSourceTable dst = IQueryUtil.getSubjectTable((DataItem)newItems.get(0));
          // The join type is set so the side that is not the key table is kept. Where the key
          // table is on the left the join becomes RIGHT, and where it is on the right it becomes
          // LEFT. Unmatched rows then carry null key columns, which the null tests above detect.
          for(Object o : createdObjects) {
            if (o instanceof Join) {
              Join j = (Join)o;
              if (j.getLeftDataSource() == dst) 
                j.setType(JoinType.RIGHT);
              else if (j.getRightDataSource() == dst)
                j.setType(JoinType.LEFT);
            }
          }
          
          // This filter is added to the data selection, because the joins it depends on were
          // created for that selection.
          FilterItem filterItem = ds.newFilterItem();
          filterItem.setExpression(mcExp);
          ds.addBusinessItem(filterItem);
          return filterItem;
        }
        // method is Data Item
        MultipleConditionalExpression mcExp = new MultipleConditionalExpression();
        // The filtered data item path always uses the OR of not-null tests and ignores isNotIn.
        // Unlike the left join path, its filter goes into the information map rather than the data
        // selection.
        mcExp.setRelationType(ConditionalRelationType.OR);
        Iterator iter = newItems.iterator();
        while(iter.hasNext())
        {
          SimpleConditionalExpression_TestForNull nullTest = new SimpleConditionalExpression_TestForNull();
          nullTest.setIsNegated(true);
          nullTest.setWhatToCompare((DataItem) iter.next());
          mcExp.addExpression(nullTest);
        }

        FilterItem filterItem = informationMap.newFilterItem();
        filterItem.setExpression(mcExp);

        informationMap.addBusinessItem(filterItem);
        return filterItem;
      }
      catch (ClassCastException c)
      {
        // Any of the join methods that hits a ClassCastException drops through to the subselect
        // filter built below.
        getLog().warn("Caught ClassCastException, re-trying with non optimized method: "+c);
      }
    }

    // fall back to a subselect filter on the key variables
    String engine = DataPatternManager.getInstance().getMAInformationMap(getSid()).getEngineForSubject(getSid(), getSubjectId());
    FilterItem fallbackItem = null;

    // More than one key variable needs the EXISTS form, because a single-column IN cannot match a
    // composite key.
    if (getVariableIdList().size() > 1)
    {
      fallbackItem = buildMultiPartKeyFilter(informationMap, ds, engine);
    }
    else
    {
      fallbackItem = buildSingleKeyFilter(informationMap, ds, engine);
    }
    ds.addBusinessItem(fallbackItem);

    return fallbackItem;
  }

  public Object getInterface()
  {
    return _interfaceObj;
  }

  public void setInterface(Object interfaceObj)
  {
    _interfaceObj = interfaceObj;
    if (interfaceObj instanceof DataPatternFilter)
      setFilter((DataPatternFilter)interfaceObj);
  }

  private DataPatternFilterInterface getFilter()
  {
    return _filter;
  }

  private void setFilter(DataPatternFilter filter)
  {
    _filter = filter;
  }

  private FilterItem buildSingleKeyFilter(InformationMap infoMap, DataSelection ds, String engine) throws ApplicationException
  {
    // use multi key builder instead if upload is to be not-in'd in the oracle case
    if (isNotIn()  &&  isUploadTS()  &&  "ORACLE".equalsIgnoreCase(engine))
      return buildMultiPartKeyFilter(infoMap, ds, engine);

    FilterItem filterItem = null;
    DataPatternVar dpVar = DataPatternManager.getInstance().
                           getDataPatternVar(getSid(), this.getVariableId());
    // the variable may be missing from the metadata

    if (null != dpVar) {
      try {
        filterItem = ds.newFilterItem();
        // 1. Set up the first items.
        DataItem fItem = IQueryUtil.getDataItemByName(infoMap, dpVar.getId(),
            true);
        // 2. Set up the filter
        SimpleConditionalExpression_In expr = new SimpleConditionalExpression_In();
        expr.setWhatToCompare(fItem);
        List values = new ArrayList(1);
        ExpressionInterface tableStr = StringExpressionUtil.getInstance().
            newExpression(infoMap, getSingleKeySubSelectExpression(dpVar.
            getSasName()), 2,
                          ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
        values.add(tableStr);
        expr.setComparisonList(values);

        // Negating the IN expression gives the NOT IN form.
        if (isNotIn()) {
          expr.setIsNegated(true);
        }
        filterItem.setExpression(expr);
      }
      catch (MetadataException e) {
        throw new ApplicationException(e);
      }
    }
    // The result is null when the key variable is missing from the metadata.
    return filterItem;
  }

  private FilterItem buildMultiPartKeyFilter(InformationMap infoMap,
      DataSelection ds, String engine) throws ApplicationException
  {
    try {
      FilterItem filterItem = ds.newFilterItem();
      StringBuffer buf = new StringBuffer();
      if (null != _outVarsList && !_outVarsList.isEmpty()) {

        // Produces "NOT EXISTS ( ... )" or "EXISTS ( ... )". The buffer stays empty when there are
        // no output variables.
        if (isNotIn())
          buf.append("NOT ");
        buf.append("EXISTS ( ");
        buf.append(getMultiPartKeySubSelectExpression());
        buf.append(" )");
      }

      ExpressionInterface exp = StringExpressionUtil.getInstance().
          newExpression(infoMap, buf.toString(), 2,
                        ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
      filterItem.setExpression(exp);
      return filterItem;
    }
    catch (MetadataException e) {
      throw new ApplicationException(e);
    }
  }

  private String generateFilterSqlExpression() throws ApplicationException
  {
    MAQuery maQuery = new MAQuery(getSid());
    maQuery.setSubjectId(getSubjectId());
    maQuery.setInterface(getFilter());
    maQuery.setIsSqlGenerationOnly(true);
    maQuery.execute();

    String sql = maQuery.getSql();
    if (null != sql) {
      // Everything before the first "SELECT ", in any case, is dropped.
      // For example, "CREATE TABLE X AS SELECT A FROM B" becomes "SELECT A FROM B". SQL with no
      // "SELECT " gives an empty string.
      int index = sql.toUpperCase().indexOf("SELECT ");
      if (-1 != index) {
        sql = sql.substring(index);
      }
      else {
        sql = "";
      }
    }
    else {
      sql = "";
    }

    return sql;
  }

  private String getSingleKeySubSelectExpression(String identifier) throws
      ApplicationException
  {
    StringBuffer buf = new StringBuffer();
    if (getFilter() != null) {
      buf.append(generateFilterSqlExpression());
    }
    else {
      if (getTableName() == null) {
        throw new ApplicationException(
            "In MATableSet:getSingleKeySubSelectExpression: There is no table name or DPF specified.");
      }
      buf.append("select ");
      buf.append(identifier);
      buf.append(" from ");
      buf.append(getFullyQualifiedTableName());
    }

    return buf.toString();
  }

  // Get the table name to use for query purposes; this depends on upload method.
  private String getFullyQualifiedTableName()
  {
    // While uploading, the name is the libref (dbtmplib after setUploadTS) plus the upload name;
    // otherwise it is the table name as given.
    return (hasUploadTableName() && isUploadTS()) ? (getLibrefName() + '.' + getUploadTableName()) : getTableName();
  }
  private String getLiblessTableName()
  {
    return (hasUploadTableName() && isUploadTS()) ? (getUploadTableName()) : getMemberName();
  }

  private String getMultiPartKeySubSelectExpression() throws
      ApplicationException
  {
    StringBuffer buf = new StringBuffer();

    if (getFilter() != null) {
      buf.append(generateFilterSqlExpression());
    }
    else {
      if (getTableName() == null) {
        throw new ApplicationException(
            "In MATableSet:getMultiPartKeySubSelectExpression: There is no table name or DPF specified.");
      }

      // Builds, for variables A (id a1) and B (id b1), "select tMA.A,tMA.B from LIB.TAB tMA where
      // tMA.A = <<a1>> and tMA.B = <<b1>>". The select and where lists follow the order of
      // _outVarsList.
      boolean isFirst = true;
      buf.append("select ");
      Iterator iter = _outVarsList.iterator();
      while (iter.hasNext()) {
        buf.append( (isFirst ? "" : ",") );
        isFirst = false;
        DataPatternVar dpVar = (DataPatternVar) iter.next();
        buf.append("tMA.");
        buf.append(dpVar.getSasName());
      }
      buf.append(" from ");

      buf.append(getFullyQualifiedTableName());

      buf.append(" tMA where ");

      isFirst = true;

      Iterator iter1 = _outVarsList.iterator();
      while (iter1.hasNext()) {
        buf.append( (isFirst ? "" : " and ") );
        isFirst = false;
        DataPatternVar dpVar = (DataPatternVar) iter1.next();
        buf.append("tMA.");
        buf.append(dpVar.getSasName());
        buf.append(" = ");
        buf.append("<<");
        buf.append(dpVar.getId());
        buf.append(">>");
      }
    }

    return buf.toString();

  }

  /**
   * createFilterDataSelection -- This creates the subselect or optimized data selection
   * for a subject filter (upload)
   * @param informationMap         Information Map to create proxies against
   * @param dsOrg                  Original data selection to be cloned/operated on, to which the filter is pushed
   * @param fItem                  First item in the data selection to be used for SQL generation
   * @param columnList             Columns to be retrieved (if not optimized)
   * @param optimizer              FilterOptimizer if join widening is enabled
   * @param preserveRows           Flag to pass along to the join optimizer
   * @param distinctValuesFlag     Flag for returning distinct values
   * @return  data selection
   */
  protected DataSelection createFilterDataSelection(
      InformationMap informationMap, 
      DataSelection dsOrg,
      DataItem fItem, 
      Set columnList, 
      FilterOptimizer optimizer,
      boolean preserveRows,
      boolean distinctValuesFlag) throws
      ApplicationException, MetadataException
  {
    // work on a copy of the original data selection
    DataSelection ds = dsOrg.copy();

    // Set the query properties
    ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
    ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, distinctValuesFlag); 

    // Now set up the filters variation
    List filterList = createFilterList(informationMap, ds, optimizer);
    // createFilterList may add result and business items to ds, so it must run on the copy. The
    // filter list it returns is never null but can be empty.
    if (null != filterList)
      ds.setFilters(filterList);

    // optimize
    if (null != optimizer)
      ds = IQueryUtil.optimizeJoinWidening(optimizer, ds, preserveRows);

    // When an optimizer is given, the returned selection is the one produced by join widening,
    // built after the filters were in place.
    return ds;
  }
  

  /**
   * createFilterDataSelectionFromSetOperation -- this creates a subselect or optimized data selection
   * for a subject filter (upload) from a set operation
   * @param informationMap         Information Map to create proxies against
   * @param dsOrg                  Original data selection to be cloned/operated on, to which the filter is pushed
   * @param fItem                  First item in the data selection to be used for SQL generation
   * @param columnList             Columns to be retrieved (if not optimized)
   * @param optimizer              FilterOptimizer if join widening is enabled
   * @param preserveRows           Flag to pass along to the join optimizer
   * @return  data selection
   */
  protected DataSelection createFilterDataSelectionFromSetOperation(
      InformationMap informationMap, DataSelection dsOrg, DataItem fItem, Set columnList, FilterOptimizer optimizer, boolean preserveRows) throws
      ApplicationException, MetadataException
  {
    DataSelection ds;

    // an empty data selection gets a new one with the requested columns; otherwise work on a copy
    if (null != optimizer  &&  dsOrg.getResultItems() != null  &&  dsOrg.getResultItems().size() == 0)
    {
      ds = DataSelectionFactory.newDataSelection(informationMap);
      ds.setID(dsOrg.getID());
      IQueryUtil.setupIDs(informationMap, ds, columnList, true);
    }
    else
    {
      ds = dsOrg.copy();
    }
    
    // Set the query properties
    ds.setQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES, true);
    ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

    // Now set up the filters variation
    List filterList = createFilterList(informationMap, ds, optimizer);
    if (null != filterList)
      ds.setFilters(filterList);

    // optimize
    if (null != optimizer)
      ds = IQueryUtil.optimizeJoinWidening(optimizer, ds, preserveRows);

    return ds;
  }

  public boolean isUploadTS()
  {
    return _uploadTS;
  }

  /*
   * setUploadTS -- sets the properties back and forth
   */
  public void setUploadTS(boolean uploadTS)
  {
    // Turning upload on is ignored while upload is forbidden; turning it off is always allowed.
    if (!uploadTS  ||  !isForbidUpload())
    {
      if (uploadTS  &&  !_uploadTS)
        _originalLibrefName = getLibrefName();
      else if (!uploadTS  &&  _uploadTS)
        setLibrefName(_originalLibrefName); // a table name without a library does not restore it
      _uploadTS = uploadTS;
      if (uploadTS)
        setLibrefName("dbtmplib");  // uploads go to the temporary library
      else
        setTableName(_originalTableName); // put back where we started
    }
  }

  /*
   * Get a list of all tables referenced by this object.
   */
  public List getTablesForFastPathQuery() throws ApplicationException
  {
    List tableList = new ArrayList();
    // Only the original table name is listed, never the upload name.
    tableList.add(getTableName());

    return tableList;
  }

  public void setSubjectIdForQuery(String subjectId) throws ApplicationException
  {
    _subjectIdForQuery = subjectId;
  }

  public String getSubjectIdForQuery()
  {
    return _subjectIdForQuery;
  }


  /**
   * Sets a unique SAS file name for uploading subject data, reusing and
   * recording names in the given map when one is passed
   *
   * @param mappedNames table names already mapped to upload names, or null
   * @throws ApplicationException
   */
  public void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames) throws ApplicationException
  {
    String member = null;
    // A shared map gives every table set with the same table name the same upload name, and a
    // newly generated name is recorded for the next caller.
    if (null != mappedNames)
      member = (String)mappedNames.get(getTableName());
    if  (null == member)
      member = generateUniqueUploadTableName();

    if  (null != member)
    {
      setUploadTableName(member);
      if (null != mappedNames)
        mappedNames.put(getTableName(), member);
    }
  }


  public static String generateUniqueUploadTableName() throws ApplicationException {
    // build a name that looks like: T<yyMMdd><7-digit sequence><mid-tier UUID>
    SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
    StringBuilder uniqueTempFileName = new StringBuilder(32);
    uniqueTempFileName.append('T');
    uniqueTempFileName.append(formatter.format(new Date()));

    // sequence number bounded to seven digits
    uniqueTempFileName.append(MAUtil.leadingZeros(s_uploadSequence.getNextNumberBounded(10000000), 7));
    // Every name built by this class loader ends with the same UUID, which keeps names from
    // different mid-tiers apart.
    uniqueTempFileName.append(MIDTIER_UUID);
    return uniqueTempFileName.toString();
  }

  public static String generateUniqueReportTableName() throws ApplicationException {

    // build a name that looks like: RPT_<yyMMdd><5-digit sequence><mid-tier UUID>
    SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
    StringBuilder uniqueTableName = new StringBuilder(32);
    uniqueTableName.append("RPT_");
    uniqueTableName.append(formatter.format(new Date()));

    // sequence number bounded to five digits
    uniqueTableName.append(MAUtil.leadingZeros(s_reportSequence.getNextNumberBounded(100000), 5));
    
    uniqueTableName.append(MIDTIER_UUID);
    return uniqueTableName.toString();
  }

  /**
   * replaceInfoMapItemsFromTable -- replaces the last key item in the information map
   * with a data item from this table
   * @param infoMap InformationMap
   * @param keyToItemMap Map
   */
  
  public void replaceInfoMapItemsFromTable(InformationMap infoMap, Map keyToItemMap) throws ApplicationException, MetadataException
  {
    // The item replaced is the last variable id on the first call, and afterwards the key recorded
    // by the previous call. For ids [A,B,C], indexOfItem is 2 and subjectItems holds the items for
    // A and B. An empty id list makes get(-1) throw.
    int indexOfItem = getVariableIdList().size()-1;
    String itemToReplace = ( null == _replacementKey )
                           ? (getVariableIdList().get(indexOfItem).toString())
                           :  _replacementKey;
    List subjectItems = new ArrayList(indexOfItem);
    List keyDataItems = new ArrayList(getVariableIdList().size());
    List keyDataNames = new ArrayList(getVariableIdList().size());

    int index = 0;
    Iterator iter = getVariableIdList().iterator();
    while (iter.hasNext())
    {
      String keyItemId = iter.next().toString();

      VarInfoDO viDO = DataPatternManager.getInstance().getVarInfoDO(getSid(), keyItemId);
      keyDataNames.add(viDO.getSasName());
      keyDataItems.add(keyToItemMap.get(keyItemId));

      // add to replacement filter
      if (index < indexOfItem )
      {
        subjectItems.add(keyToItemMap.get(keyItemId));
        index++;
      }
    }
    
    // add a new set of items with the replacement
    List newDataItems = IQueryUtil.getDataItemsForPhysicalTable(getLiblessTableName(), getLibrefName(), keyDataNames, keyDataItems, subjectItems);

    // replace the item and record its new key
    DataItem newItem = (DataItem)newDataItems.get(indexOfItem);
    infoMap.replaceResource((DataItem)keyToItemMap.get(itemToReplace), newItem);
    // Recording the new id and mapping it in keyToItemMap lets a later call find and replace the
    // item just inserted.
    _replacementKey = newItem.getID();
    
    // map the new key to the new item
    keyToItemMap.put(_replacementKey, newItem);
  }

  public String getReplacementKey() throws ApplicationException
  {
    if (null == _replacementKey )
      throw new CodingException("Asked for the replacement key on a table without replacements!");
    return _replacementKey;
  }

  Log getLog()
  {
    // The log is created on first use because the SID may be set after construction.
    if (_log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      _log = ls.getLog(getSid(), className);
    }
    return _log;
  }

  /**
   * @see java.lang.Comparable
   */
  public int compareTo(MATableSet o)
  {
    // A null argument sorts before this object. Ordering uses only the table name, so two sets on
    // the same table compare as equal.
    if (o == null)
      return 1;
    return BaseDO.compareStrings(this.getTableName(), o.getTableName());
  }
}
