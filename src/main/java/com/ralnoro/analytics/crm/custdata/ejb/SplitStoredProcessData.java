package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SplitStoredProcessData
  extends StoredProcessData
{
  private static final long serialVersionUID = 2L;

  public static final String VAR_DISCRETE_TECHNIQUE = "var";
  public static final String VAR_INTERVAL_TECHNIQUE = "varInterval";
  public static final String COUNT_TECHNIQUE = "count";
  public static final String PERCENT_TECHNIQUE = "percent";
  public static final String SELECT_TECHNIQUE = "select";
  public static final String COMBO_TECHNIQUE = "combo";

  private static final String IFLOGIC_TABLE = "iflogic";

  private static final String STOREDPROCESSNAME = "split";

  private String _technique = "";
  private String _splitVar = "";
  private String _assignmentFunction = "random";
  private List _splitVarValueList;      // SasLineItem List
  private List _discreteValuesList;     // DiscreteLineItemDO List
  private List _intervalValuesList;     // IntervalLineItemDO List
  private List _countList;              // Integer List
  private List _percentList;            // Integer List
  private List _priorityOrder;           // Integer list
  private int _maxGroups = 10000;
  private boolean _isCluster;
  private boolean _dedup = true;
  private boolean _patternMatch = false;

  private String _dateType;

  /**
   * Constructor.
   *
   * @param sid  The user SID.
   */
  public SplitStoredProcessData(SID sid)
  {
    super(sid);
    setName(STOREDPROCESSNAME);
  }

  /**
   * @return the technique.
   */
  public String getTechnique()
  {
    return _technique;
  }

  /**
   * @param technique the technique to set.
   */
  public void setTechnique(String technique)
  {
    _technique = technique;
  }

  /**
   * @param patternMatch Regular expression pattern match usage switch.
   */
  public void setPatternMatch(boolean patternMatch)
  {
    _patternMatch = patternMatch;
  }

  /**
   * @return Whether pattern matching is in use.
   */
  public boolean isPatternMatch()
  {
    return _patternMatch;
  }

  /**
   * @return the assignmentFunction.
   */
  public String getAssignmentFunction()
  {
    return _assignmentFunction;
  }

  /**
   * @param function the assignmentFunction to set.
   */
  public void setAssignmentFunction(String function)
  {
    _assignmentFunction = function;
  }

  /**
   * @return the splitVar.
   */
  public String getSplitVar()
  {
    return _splitVar;
  }

  /**
   * @param splitVar the splitVar to set.
   */
  public void setSplitVar(String splitVar)
  {
    _splitVar = splitVar;
  }

  /**
   * @return the splitVarValueList.
   */
  public List getSplitVarValueList()
  {
    return _splitVarValueList;
  }

  /**
   * @param splitVarValueList the splitVarValueList to set.
   */
  public void setSplitVarValueList(List splitVarValueList)
  {
    _splitVarValueList = splitVarValueList;
    // Clearing the other lists keeps validate() from checking a stale discrete or interval list,
    // since it prefers _splitVarValueList anyway.
    _intervalValuesList = null;
    _discreteValuesList = null;
  }

  /**
   * @return the countList.
   */
  public List getCountList()
  {
    return _countList;
  }

  /**
   * @param countList the countList to set.
   */
  public void setCountList(List countList)
  {
    _countList = countList;
  }

  /**
   * @return the percentList.
   */
  public List getPercentList()
  {
    return _percentList;
  }

  /**
   * @param isCluster indicator for cluster based split.
   */
  public void setIsCluster(boolean isCluster)
  {
    _isCluster = isCluster;
  }

  /**
   * @return value of clusterID flag.
   */
  public boolean getIsCluster()
  {
    return _isCluster;
  }

  /**
   * @param percentList the percentList to set.
   */
  public void setPercentList(List percentList)
  {
    _percentList = percentList;
  }

  /**
   * @return the dedup flag.
   */
  public boolean getDedup() {
    return _dedup;
  }

  /**
   * @param dedup the dedup flag to set.
   */
  public void setDedup(boolean dedup) {
    _dedup = dedup;
  }

   /**
   * @return the maxGroups.
   */
  public int getMaxGroups() {
    return _maxGroups;
  }

  /**
   * @param max the maxGroups to set.
   */
  public void setMaxGroups(int max) {
    _maxGroups = max;
  }

  /**
   * Builds the stored process arguments for the split.
   */
  public Map getArgsMap()
  throws CodingException
  {

    // Validation runs only when doValidateArgsMap() allows it; otherwise malformed lists surface
    // later while generating code.
    if ( doValidateArgsMap() ) validate();

    Map args = super.getArgsMap();
    args.put("inTable", getInputTable());
    // nSplits counts every output table, duplicates included, while groupOutTableList keeps each
    // name once in first-seen order. For example, [a, b, a] gives nSplits 3 and groupOutTableList
    // a b.
    args.put("outTableList", getParameterString(getOutputTableList()));
    int nSplits=0;
    //create group list
    List groupOutputTables = new ArrayList();
    Iterator iter = getOutputTableList().iterator();
    String tableName=null;
    while (iter.hasNext()) {
      nSplits++;
      tableName=(String)iter.next();
      if (!groupOutputTables.contains(tableName))
        groupOutputTables.add(tableName);
    }
    args.put("groupOutTableList", getParameterString(groupOutputTables));
    args.put("nSplits", Integer.toString(nSplits));
    if (_dedup) {
      args.put("dedup", "Y");
      args.put("maxGroups", Integer.toString(_maxGroups));
    } else {
      args.put("dedup", "N");
      // Without dedup, the configured maxGroups is ignored and 10000 is always sent.
      args.put("maxGroups", "10000");
    }

    if (VAR_INTERVAL_TECHNIQUE.equals(getTechnique()) || VAR_DISCRETE_TECHNIQUE.equals(getTechnique()))
    {
      /*
       * 'var' special cases with ifLogic
       * These macros are for creating logic for IF statements in a data step
       */
      args.put("technique", SELECT_TECHNIQUE);
      args.put("order", "existing");
      args.put("ifLogic", "iflogic");
      args.put("countList", "place holder countList");
      args.put("percentList", "place holder percentList");
    }
    else if (getTechnique().equals(COMBO_TECHNIQUE))
    {
      args.put("technique", getTechnique());
      args.put("comboLogic", generateComboSASCode(getSplitVarValueList()));
    }
    else if (getTechnique().equals(COUNT_TECHNIQUE)
      || getTechnique().equals(PERCENT_TECHNIQUE))
    {
      args.put("technique", getTechnique());
      args.put("countList", getParameterString(getCountList()));
      args.put("percentList", getParameterString(getPercentList()));
      args.put("order", getAssignmentFunction());
    }

    return args;
  }

  /**
   * @return the input table.
   */
  public String getMember()
  {
    return getInputTable();
  }

  /**
   * @return the split result data, created on first use.
   */
  public MAResultData getResultInstance()
  {
    // The result object is created on first request and reused afterwards.
    if ( _resultData == null )
    {
      _resultData = new MASplitResultData( super._sid );
    }
    return _resultData;
  }

  private List getPriorityOrder()
  {
    // If no order was set, or its size no longer matches the value list, it is reset to identity
    // 0..n-1. _splitVarValueList must be non-null when this is called.
    if (_priorityOrder == null || _priorityOrder.size() != _splitVarValueList.size()){
      _priorityOrder = new ArrayList();
      for (int i=0; i < _splitVarValueList.size(); i++) _priorityOrder.add(new Integer(i));
    }
    return _priorityOrder;
  }

  public void setPriorityOrder(List priorityOrder)
  {
    _priorityOrder = priorityOrder;
  }
  /**
   * Generates SAS code for splitting data according to interval values.
   * NOTE: THIS IS SAS CODE, NOT JAVA!
   * @param values list of IntervalLineItemDOs
   * @return SAS Code.
   */
  private String generateIntervalSASCode(List values)
  throws CodingException
  {
    StringBuilder buf = new StringBuilder(1024);

    List tables = getOutputTableList();
    buf.append("retain in1-in");
    buf.append(values.size());
    buf.append(";\n");
    buf.append("by ");
    String subjectKeys;
    try
    {
      subjectKeys = getSubjectKeys( getSubject() );
    }
    catch (ApplicationException e)
    {
      throw new CodingException( "Subject not set.", e );
    }
    buf.append( subjectKeys );
    buf.append(";\n");
    // first. and last. need a single variable, so the last by key is used. This groups on the full
    // key sequence when the data is sorted by all keys.
    String lastKey = getLastKey(subjectKeys);
    buf.append("if first.");
    buf.append(lastKey);
    buf.append(" then do;\n");
    // Flags are retained across the records of one subject and reset at its first record. Each
    // record can only turn flags on.
    for (int i = 0; i < values.size(); i++) {
      buf.append("in");
      buf.append(i+1);
      buf.append("=0;\n");
    }
    buf.append("end;\n");

    List indexOrder = getPriorityOrder();
    for (int i = 0; i < tables.size(); i++){
      int tableIndex = ((Integer)indexOrder.get(i)).intValue();
      IntervalLineItemDO lineItemDO = (IntervalLineItemDO)values.get(tableIndex);
      if (lineItemDO.isMissingGroup() ||
          !("infinite".equals(lineItemDO.getLowerBound()) &&
            "infinite".equals(lineItemDO.getUpperBound())))
      {
        buf.append("if ");
        buf.append(CreateIntervalTest(getColumnName(),
          lineItemDO));
        buf.append(" then in");
      }
      else{
        // An item that is not the missing group and has both bounds "infinite" gets no test of its
        // own. It becomes an else clause on the test emitted just before it.
        buf.append("else in");
      }
      buf.append(i+1);
      buf.append("=1;\n");
    }
    // Output happens once per subject, at its last record, so all of that subject's records have
    // set their flags first.
    buf.append("if last.");
    buf.append(lastKey);
    buf.append(" then do;\n");
    buf.append("belong = 0;\n");

    indexOrder = getPriorityOrder();
    for (int i = 0; i < tables.size(); i++){
      int tableIndex = ((Integer)indexOrder.get(i)).intValue();
      buf.append("if in");
      buf.append(i+1);
      // belong counts how many tables this subject has already been written to, so maxGroups caps
      // copies per subject. With maxGroups 1, a subject goes only to its first matching table in
      // priority order.
      buf.append(" and belong < ");
      buf.append(getMaxGroups());
      buf.append(" then do;\n");
      // Flags are numbered by priority position (in1 is the first priority), but the output table
      // and the c() counter use the item's own list position. For example, with priority order
      // [2,0,1], in1 tests item 2, writes tables.get(2) and bumps c(3).
      buf.append("output ");
      buf.append(tables.get(tableIndex));
      buf.append(";");
      buf.append(" ");
      buf.append("c(");
      buf.append(tableIndex+1);
      buf.append(")");
      buf.append(" + 1;\n");
      buf.append("belong + 1;\n");
      buf.append("end;");
    }
    buf.append("end;\n");

    return buf.toString();
  }

  /**
   * Generates SAS code for splitting data according to discrete values.
   * NOTE: THIS IS SAS CODE, NOT JAVA!
   * @param values list of DiscreteLineItemDOs
   * @return SAS Code.
   */
  private String generateDiscreteSASCode(List values)
  throws CodingException
  {
    StringBuilder buf = new StringBuilder(1024);

    List tables = getOutputTableList();
    buf.append("retain in1-in");
    buf.append(values.size());
    buf.append(";\n");
    buf.append("by ");
    String subjectKeys;
    try
    {
      subjectKeys = getSubjectKeys( getSubject() );
    }
    catch ( ApplicationException e )
    {
      throw new CodingException( "Subject not set.", e );
    }
    buf.append( subjectKeys );
    buf.append(";\n");
    String lastKey = getLastKey(subjectKeys);
    buf.append("if first.");
    buf.append(lastKey);
    buf.append(" then do;\n");
    for ( int i = 1; i <= values.size(); i++ )
      buf.append("in").append(i).append("=0;\n");
    buf.append("end;\n");

    List indexOrder = getPriorityOrder();
    for (int i = 0; i < tables.size(); i++){
      buf.append("if ");
      int tableIndex = ((Integer)indexOrder.get(i)).intValue();
      DiscreteLineItemDO lineItemDO = (DiscreteLineItemDO)values.get(tableIndex);
      buf.append(CreateDiscreteTest(getColumnName(), lineItemDO));
      buf.append(" then in");
      buf.append(i+1);
      buf.append("=1;\n");
    }

    buf.append("if last.");
    buf.append(lastKey);
    buf.append(" then do;\n");
    buf.append("belong = 0;\n");

    indexOrder = getPriorityOrder();
    for (int i = 0; i < tables.size(); i++){
      int tableIndex = ((Integer)indexOrder.get(i)).intValue();
      buf.append("if in");
      buf.append(i+1);
      buf.append(" and belong < ");
      buf.append(getMaxGroups());
      buf.append(" then do;\n");
      buf.append("output ");
      buf.append(tables.get(tableIndex));
      buf.append(";");
      buf.append(" ");
      buf.append("c(");
      buf.append(tableIndex+1);
      buf.append(")");
      buf.append(" + 1;\n");
      buf.append("belong + 1;\n");
      buf.append("end;");
    }
    buf.append("end;\n");
    return buf.toString();
  }

  /**
   * Generates SAS code for splitting data according to cluster values.
   * NOTE: THIS IS SAS CODE, NOT JAVA!
   * @param clusterDOs list of clusters in the user selected order
   * @return SAS Code.
   */
  private String generateClusterSASCode(List<ClusterDO> clusterDOs)
  throws CodingException {
    if (null == clusterDOs) return "";
    final StringBuilder buf = new StringBuilder(1024);

    final List tables = getOutputTableList();
    String subjectKeys;
    try
    {
      subjectKeys = getSubjectKeys( getSubject() );
    }
    catch (ApplicationException e)
    {
      throw new CodingException("Subject not set.", e);
    }
    final String lastKey = getLastKey(subjectKeys);
    final int numClusters = clusterDOs.size();
    buf.append("retain in1-in").append(numClusters).append(";\nby ").append(subjectKeys).append(';');
    buf.append("if first.");
    buf.append(lastKey);
    buf.append(" then do;\n");
    for (int i = 1; i <= numClusters; i++) {
      buf.append("in").append(i).append("=0;\n");
    }
    buf.append("end;\n");
    // clusterDO list is ordered by user selected order.
    // assignments of the actual cluster id number to a sas table must be done using the
    // priority order
    int outlierTableIndex = -1; // assume no outliers to begin with
    int clusterNumber = 1; // assume cluster ID's starting at 1.
    final List<Integer> indexOrder = getPriorityOrder();
    boolean firstClause = true;
    for (ClusterDO testCluster : clusterDOs) {
      if ( ! testCluster.getIsOutlier() ) {
        if (firstClause) {
          firstClause = false;
        } else {
          buf.append("else ");
        }
        buf.append("if ");
        // generate the if statement for this cluster
        buf.append(getColumnName()).append('=').append(clusterNumber).append(" then in").append(clusterNumber).append("=1;\n");
        clusterNumber++;
      }
    }

    int sasTableIndex = 0;
    firstClause = true;
    clusterNumber = 1;
    buf.append("if last.").append(lastKey).append(" then do;\nbelong = 0;\n");
    // Generate data step statements which output each record to its cluster's SAS dataset.
    for (int i = 0; i < tables.size(); i++){
      // Flags here are numbered in priority order over non-outliers, so in k belongs to the k-th
      // non-outlier cluster in priority order, not in list order.
      int tableIndex = indexOrder.get(i);
      final ClusterDO thisClusterDO = clusterDOs.get(tableIndex);
      if ( thisClusterDO.getIsOutlier() ) {
        // If several clusters are outliers, only the last one in priority order keeps its table.
        outlierTableIndex = tableIndex;
      } else {
        buf.append("if in");
        // cluster flags are numbered in the specified priority order
        buf.append(clusterNumber++);
        buf.append(" and belong < ");
        buf.append(getMaxGroups());
        buf.append(" then do;\n");
        buf.append("output ");
        buf.append(tables.get(tableIndex));
        buf.append("; ");
        buf.append("c(");
        buf.append(tableIndex+1);
        buf.append(") + 1;\n");
        buf.append("belong + 1;\n");
        buf.append("end;");
      }
    }

    if (outlierTableIndex >= 0) {
      // records that matched no cluster go to the outlier table
      buf.append("if belong=0 then do;\n output ").append(tables.get(outlierTableIndex)).append("; ");
      // The c() array is 1-based, so table position 2 is counted in c(3).
      sasTableIndex = outlierTableIndex + 1;
      buf.append("c(").append(sasTableIndex).append(") + 1;").append("end;");
    }
    buf.append("end;\n");
    return buf.toString();
  }

  /**
   * Generates SAS code for splitting data according
   * to specific string expressions
   * NOTE: THIS IS SAS CODE, NOT JAVA!
   * @param comboList list of DataPatternVar to data object maps
   * @return SAS Code.
   */
  private String generateComboSASCode(List comboList)
  {
    StringBuffer buf = new StringBuffer();
    List tables = getOutputTableList();
    int i = 0;

    // The i-th map is written to the i-th output table. Conditions inside a map are ANDed. There
    // is no else, so one record can be written to several tables.
    for (Iterator iter = comboList.iterator(); iter.hasNext();){
      buf.append("if ");
      boolean needAnd = false;
      Map m = (Map)iter.next();
      for (Iterator kit = m.keySet().iterator(); kit.hasNext();){
        DataPatternVar dpVar = (DataPatternVar)kit.next();
        Object lineItem = m.get(dpVar);
        if (needAnd) buf.append(" and ");

        if(lineItem instanceof DiscreteLineItemDO){
          DiscreteLineItemDO dlo = (DiscreteLineItemDO)lineItem;
          buf.append(dpVar.getSasName());
          buf.append(" = ");
          boolean charType = "Char".equals(dpVar.getType());
          // Character values are quoted; numeric values are written as they are.
          if (charType) buf.append(quoteSasString(dlo.getValue()));
          else buf.append(dlo.getValue());
        }
        else if(lineItem instanceof IntervalLineItemDO){
          IntervalLineItemDO interval = (IntervalLineItemDO)lineItem;
          String varName = dpVar.getSasName();
          boolean hasLower = false;
          Object low = interval.getLowerBound();
          // Interval bounds are used only when they are Doubles; a non-Double side is left open.
          if(low instanceof Double){
            hasLower = true;
            buf.append(varName);
            if (interval.isLowerBoundInclusive()) buf.append(">=");
            else buf.append(">");
            buf.append(low);
          }
          Object high = interval.getUpperBound();
          if(high instanceof Double){
            if (hasLower) buf.append(" and ");
            buf.append(varName);
            if (interval.isUpperBoundInclusive()) buf.append("<=");
            else buf.append("<");
            buf.append(high);
          }
        }
        needAnd = true;
      }
      buf.append(" then output ");
      buf.append(tables.get(i));
      buf.append(";");
      i++;
    }
    return buf.toString();
  }

  /**
   * @param value character value
   * @return the value as a single-quoted SAS string literal
   */
  private static String quoteSasString(Object value)
  {
    // Embedded quotes are doubled for SAS. For example, it's becomes 'it''s'. A null value becomes
    // the text 'null'.
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  /**
   * Validate the data, throw a CodingException if it's no good.
   * @throws CodingException
   */
  private void validate()
  throws CodingException
  {
    if ( getInputTable() == null )
      throw new CodingException("No input table specified for split stored process data.");

    List l = getOutputTableList();
    int num = l.size();
    // The checks below compare each value list's size to the number of output tables. This is what
    // the code generators rely on when they index values by priority order.
    if ( l == null || l.size() == 0 )
      throw new CodingException("No output tables specified for split stored process data.");

    if(_technique == null)
      throw new CodingException("_technique not defined.");

    if(_technique.equals(COUNT_TECHNIQUE)) {
      l = getCountList();
      if ( l == null || l.size() == 0 )
        throw new CodingException("No counts specified for split stored process data.");
      if ( l.size() != num )
        throw new CodingException("Number of counts different than number of output tables for split stored process data.");
    }

    if(_technique.equals(PERCENT_TECHNIQUE)) {
      if ( _percentList == null || _percentList.size() == 0 )
        throw new CodingException("No percents specified for split stored process data.");
      if ( _percentList.size() != num )
        throw new CodingException("Number of percents different than number of output tables for split stored process data.");
    }

    if(_technique.equals(VAR_DISCRETE_TECHNIQUE) || _technique.equals(VAR_INTERVAL_TECHNIQUE)) {
      if ( _splitVar == null )
        throw new CodingException("No variable specified for split stored process data.");
      List valueList;
      if(null != _splitVarValueList)
        valueList = _splitVarValueList;
      else
        if(null != _discreteValuesList)
          valueList = _discreteValuesList;
        else
          valueList = _intervalValuesList;
      if ( valueList == null || valueList.size() == 0 )
        throw new CodingException("No value list specified for split stored process data.");
      if ( valueList.size() != num )
        throw new CodingException("Number of values different than number of output tables for split stored process data.");
    }

    if(_technique.equals(COMBO_TECHNIQUE)){
      // Combo also requires a non-null split variable and one map per output table.
      if ( _splitVar == null )
        throw new CodingException("No variable specified for split stored process data.");
      if ( getSplitVarValueList() == null || getSplitVarValueList().size() == 0 )
        throw new CodingException("No value list specified for split stored process data.");
      if ( getSplitVarValueList().size() != num )
        throw new CodingException("Number of values different than number of output tables for split stored process data.");
    }
  }

  /**
   * @return the column name being used
   */
  private String getColumnName()
  {
    String columnName = getSplitVar();
    // A cluster split uses the split variable itself as the column name. Otherwise the variable id
    // is mapped to its SAS name, and a lookup failure is raised as an IllegalStateException.
    if ( ! getIsCluster() ) {
      // look up the SAS column name for the split variable ID
      String varID = getSplitVar();
      try
      {
        DataPatternManager dpm = DataPatternManager.getInstance();
        VarInfoDO varInfoDO = dpm.getVarInfoDO( getSid(), varID );
        columnName = varInfoDO.getSasName();
      }
      catch ( ApplicationException exception )
      {
        throw new IllegalStateException( "Unable to look up split variable " + varID, exception );
      }
    }
    return columnName;
  }

  /**
   * @return the date subtype; also check to verify the type is Date
   * @throws CodingException when placed on a cluster split or called on a non-Date variable type
   */
  private String getDateSubtype()
  throws CodingException
  {
    String subType = null;
    // This requires a non-cluster split whose variable has type "Date". Both cases throw
    // CodingException, as does a failed lookup.
    if ( ! getIsCluster() ) {
      String varID = getSplitVar();
      try
      {
        DataPatternManager dpm = DataPatternManager.getInstance();
        VarInfoDO varInfoDO = dpm.getVarInfoDO( getSid(), varID );
        if(!varInfoDO.getType().equals( "Date" ))
          throw new CodingException( "getDateSubtype() called on a non-Date variable" );
        subType = varInfoDO.getSubType();
      }
      catch ( ApplicationException ae )
      {
        throw new CodingException( ae );
      }
    }
    else
      throw new CodingException( "getDateSubtype() called on a cluster split" );
    return subType;
  }

  /**
   * Generate test for interval split tests.  Dates are handled as numeric variables!
   * @param columnName name of sas column
   * @param lineItemDO interval values
   * @return the SAS test expression
   */
  private String CreateIntervalTest(String columnName, IntervalLineItemDO lineItemDO) throws CodingException
  {
    StringBuffer test = new StringBuffer();
    test.append("(");
    if(lineItemDO.isMissingGroup())
    {
      test.append(columnName);
      test.append(" = .");
    }
    else{
      Object lowerBound = lineItemDO.getLowerBound();
      boolean hasLowerBound = false;
      // Only Double or Date bounds produce a comparison; any other bound object, such as the
      // string "infinite", leaves that side open.
      if (lowerBound instanceof Double || lowerBound instanceof Date)
        hasLowerBound = true;

      if(hasLowerBound){
        test.append("(");
        if(getDateType() != null || lowerBound instanceof Date ) {
          try
          {
            test.append( wrapDateVariableWithFunction( columnName, getDateType(), getDateSubtype() ) );
          }
          catch ( ApplicationException ae )
          {
            throw new CodingException( ae );
          }
        }
        else
          test.append( columnName );
        if ( lineItemDO.isLowerBoundInclusive() ) test.append( " >= " );
        else test.append( " > " );
          // Date bounds are turned into SAS date numbers only when dateType is null or "whole".
          // Any other dateType makes this call throw, so day, month, year and today splits need
          // Double bounds.
          if(lowerBound instanceof Date){
            try
            {
              test.append( wrapDateValueWithFunction( (Date) lowerBound, getDateType(), getDateSubtype() ) );
            }
            catch ( ApplicationException ae )
            {
              throw new CodingException( ae );
            }
          }
          else test.append(getSasProcString(lowerBound));
        test.append(")");
      }

      Object upperBound = lineItemDO.getUpperBound();
      boolean hasUpperBound = false;
      if(upperBound instanceof Double)
        hasUpperBound = true;
      else if(upperBound instanceof Date)
        hasUpperBound = true;

      if(hasUpperBound){
        if( hasLowerBound ) test.append( " AND " );
        test.append("(");
        if ( getDateType() != null || upperBound instanceof Date )
        {
          try
          {
            test.append( wrapDateVariableWithFunction( columnName, getDateType(), getDateSubtype() ) );
          }
          catch ( ApplicationException ae )
          {
            throw new CodingException( ae );
          }
        }
        else
          test.append(columnName);
        if ( lineItemDO.isUpperBoundInclusive() ) test.append( " <= " );
        else test.append( " < " );
        if(upperBound instanceof Date){
          try
          {
            test.append( wrapDateValueWithFunction( (Date) upperBound, getDateType(), getDateSubtype() ) );
          }
          catch ( ApplicationException ae )
          {
            throw new CodingException( ae );
          }
        }
        else test.append(getSasProcString(upperBound));
        test.append(")");
      }
    }
    test.append(")");
    return test.toString();
  }

  /**
   * Generate test for discrete split tests.
   * @param columnName name of sas column
   * @param lineItemDO discrete values
   * @return the SAS test expression
   */
  private String CreateDiscreteTest(String columnName, DiscreteLineItemDO lineItemDO)
  throws CodingException
  {
    StringBuffer test = new StringBuffer();
    test.append('(');
    final Object value = lineItemDO.getValue();
    boolean isMissing = false;
    boolean isNullChar = false;
    // Only a string's first byte is inspected. An empty string is missing; one starting with a
    // zero byte becomes a '00'x test.
    if (value instanceof String) {
      String strValue = value.toString();
      byte[] byteValue = strValue.getBytes();

      if (byteValue.length > 0) {
        if (byteValue[0] == 0)
          isNullChar = true;
      } else
        isMissing = true;

    }
    if (value == null) {
      isMissing = true;
    } else if (value instanceof String && ((String)value).trim().length() == 0) {
      isMissing = true;
    }
    // This is checked before isMissing because trim() strips a leading NUL. A value of "\0" would
    // otherwise also be flagged as missing.
    if (isNullChar) {
      test.append(columnName);
      test.append(" = '00'x ");
    } else if (isMissing) {
      test.append(columnName);
      if (value instanceof String) {
        test.append(" = '' ");
      } else{
        // A null value that is not a string is tested with " = NULL ".
        test.append(" = NULL ");
      }
    } else if (isPatternMatch()) {
      // With pattern matching on, the value is used as a regex, and any match anywhere in the
      // column selects the record.
      test.append("prxmatch(").append(getPerlRegexString(value));
      test.append(", ").append(columnName).
      append(") gt 0");
    } else {
      test.append(columnName).append(" = ");
      test.append(getSasProcString(value));
    }
    test.append(')');

    return test.toString();
  }

  /**
   * @param keys as tokens
   * @return last token in keys given
   */
  private String getLastKey(String keys)
  {
    // The tokens are split on whitespace. For example, "region custid" gives "custid". A key
    // string with no tokens is returned unchanged.
    StringTokenizer st = new StringTokenizer(keys);
    String last = keys;
    while (st.hasMoreTokens())
      last = st.nextToken();
    return last;
  }

  /**
   * @return dateType Type of treatment for date variables: whole, month, year, day, today
   */
  public String getDateType() {
    return _dateType;
  }

  /**
   * @param dateType Type of treatment for date variables: whole, month, year, day, today
   */
  public void setDateType(String dateType)
  throws ApplicationException  {
    // A null value clears the date treatment. Anything other than day, month, today, whole or year
    // is rejected and leaves the current value unchanged.
    if (dateType == null) {
      _dateType = null;
      return;
      }
    else if (!(dateType.equals("day") ||
               dateType.equals("month") ||
               dateType.equals("today") ||
               dateType.equals("whole") ||
               dateType.equals("year") )
              ) {
      throw new CodingException("Invalid Date Type: " + dateType);
    }
      _dateType = dateType;
  }

  private String wrapDateValueWithFunction(Date javaDate, String dateType, String dateSubtype)
  throws ApplicationException
  {
    StringBuffer dateBuf = new StringBuffer();
    // Only null or "whole" is accepted here. The Java time in milliseconds is converted to a SAS
    // date number.
    if (dateType == null || dateType.equals("whole") ) {
      double sasDate = 0;
      if (dateSubtype.equals( "Date" ) ) sasDate =SASDateTimeFormat.javaDateToSASDate(javaDate.getTime());
      else sasDate = SASDateTimeFormat.javaDateToSASDate(javaDate.getTime());
      dateBuf.append(Double.toString(sasDate));
      return dateBuf.toString();
    } else {
      throw new CodingException("Invalid date type passed to wrapDateValueWithFunction: " + dateType);
    }
  }

  private String wrapDateVariableWithFunction(String variableName, String dateType, String dateSubtype)
  throws ApplicationException
  {
    StringBuffer dateBuf = new StringBuffer();
    StringBuffer dateVar = new StringBuffer();

    // Subtype "Date" is compared as is; any other subtype is reduced to its date with DATEPART
    // first. For example, month on such a column gives MONTH(DATEPART(col)), today gives (col -
    // today()), and whole gives col.
    if ( dateSubtype.equals( "Date" ) ) dateVar.append( variableName );
    else
      // DATEPART cast to date.
      dateVar.append( "DATEPART(" ).append( variableName ).append( ")" );

    boolean needCloseParen = true;
    if (dateType == null || dateType.equals("whole") ) {
      needCloseParen = false;
    } else {
      if (dateType.equals("day")) {
        dateBuf.append("DAY(");
      } else if (dateType.equals("month")) {
        dateBuf.append("MONTH(");
      } else if (dateType.equals("year")) {
        dateBuf.append("YEAR(");
      } else if (dateType.equals("today")) {
        dateBuf.append("(");
      } else {
        throw new CodingException("Invalid date type: " + dateType);
      }
    }

    dateBuf.append(dateVar);
    // shift relative to today's date
    if ( "today".equals( dateType ) ) dateBuf.append( " - today()" );
    if (needCloseParen)
      dateBuf.append(")");
    return dateBuf.toString();
  }

  /**
   * @return whether the stored process accepts streaming data
   */
  public boolean hasStreams() {
    getLog().debug( "hasStreams called, returning TRUE" );
    return true;
  }

  /**
   * @return a list of the stored process' supported input streams
   */
  public List getAvailableStreams() {
    getLog().debug( "getAvailableStreams called, returning inpmeta" );
    List streams = new ArrayList();
    streams.add("inpmeta");
    return streams;
  }

  /**
   * Fill the stream specified by streamName
   * @param streamName name of the stream to fill
   * @param stream the stream to write to
   */
  public void fillStream(String streamName, OutputStream stream)
  throws ProcessRunnerException {
    getLog().debug( "fillStream called with streamName " + streamName );
    // Only the inpmeta stream is filled; any other name writes nothing to the stream.
    if (streamName.equalsIgnoreCase("inpmeta")) {
      XMLLoggingStream loggingStream = null;
      try {
        loggingStream = new XMLLoggingStream( getLog(), stream );
        XMLStreamWriter writer = createDefaultXMLStreamWriter( loggingStream );
        XMLBuilder builder = new XMLBuilder(writer);
        // The TABLE element holds the input table description, followed by the SAS code, if any.
        builder.startTag("TABLE");
        writeInputTableXml( builder );
        writeSasCodeXml( builder );
        builder.endTag(); // TABLE
        writer.flush();
        writer.close();
      } catch (Exception e) {
        throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
      } finally {
        // The logging stream is closed even after a successful writer.close(), and on failure too.
        MAUtil.closeQuietly(loggingStream);
      }
    }
  }

  /**
   * Writes the split SAS code XML.  For techniques that do not need
   * SAS code, nothing is written.
   *
   * @param builder The XML builder.
   * @throws ApplicationException
   * @throws XMLStreamException
   * @throws RemoteException
   */
  private void writeSasCodeXml( @NonNull final XMLBuilder builder )
  throws XMLStreamException, RemoteException, ApplicationException {
    // generate sas code for input data prep...
    if ( VAR_INTERVAL_TECHNIQUE.equals( getTechnique() ) )
      writeSasCodeXml( builder, IFLOGIC_TABLE, generateIntervalSASCode( getSplitVarValueList() ) );

    else if ( VAR_DISCRETE_TECHNIQUE.equals( getTechnique() ) )
      if (getIsCluster()) writeSasCodeXml(builder,IFLOGIC_TABLE,generateClusterSASCode(getSplitVarValueList()));
      else writeSasCodeXml( builder, IFLOGIC_TABLE, generateDiscreteSASCode( getSplitVarValueList() ) );
  }

  /**
   * @return true
   */
  protected boolean isDefaultExecutableInWorkspace()
  {
    return true;
  }
}
