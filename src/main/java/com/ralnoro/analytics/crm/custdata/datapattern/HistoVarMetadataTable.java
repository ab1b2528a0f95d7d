/*
 * Collects histogram metadata requests for data-pattern variables into one
 * HistoMeta2StoredProcessData holder and then runs it. createTable must be called first, because
 * addVariableMetadata, mergeTable and setSubjectTableNamesMap all use the holder it stores. Each
 * addVariableMetadata call resolves the variable's data item, gives SAS names to the variable and
 * its subject id columns, builds an SQL view statement over them and queues an entry. mergeTable
 * passes on the libname found for the first resolved item and runs the queued work, or does
 * nothing if no variable was resolved.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.HistoMeta2StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class HistoVarMetadataTable extends MetadataTable {
  /**
   * Model id passed to createMADataSelection each time a variable is added.
   */
  protected static final String _modelId = "MAModel_HistoVarMetadata";

  /**
   * Taken from the first resolved data item only; later items leave it unchanged.
   */
  private String _dbLibname = null;
  private HistoMeta2StoredProcessData _histoData = null;
  /**
   * Count of variables actually queued; mergeTable skips the run while it is zero.
   */
  private int _varCount = 0;

  /**
   * Sets up from a session alone through init, whereas the four-argument constructor hands the
   * table name, libname and information map to the superclass.
   */
  public HistoVarMetadataTable( MASessionInterface session) {
    init( session);
  }

  public HistoVarMetadataTable( MASessionInterface session,
                                String tableName,
                                String libname,
                                MAInformationMap miMap) {
    super( session, tableName, libname, miMap);
  }

  private HistoMeta2StoredProcessData getHistoData( ) {
    return _histoData;
  }

  private void setHistoData( HistoMeta2StoredProcessData histoData) {
    _histoData = histoData;
  }

  /**
   * Under the new design no input table or result name is set; the throttling values isNewDesign
   * and processLimit are inherited fields.
   */
  public void createTable() throws ApplicationException {

    HistoMeta2StoredProcessData histoData =
      new HistoMeta2StoredProcessData( this.getSessionId(), isNewDesign);

    //propagate throttling parms to SAS code
    histoData.setIsMultiProcesssMDGeneration( isNewDesign);
    histoData.setMaximumNumberOfConcurrentSubjectsToGenerateMD( processLimit);

    histoData.setMAMetaLibname( getLibname());
    if( !isNewDesign) {
      histoData.setInputTableName( getTableName());
    }
    if( !isNewDesign) {
      histoData.setResult( getTableName());
    }
    // MessageFormat fills {0} with "2" when the information map requests the second metadata
    // table, giving "MAMeta.UnivariateStats2", otherwise "MAMeta.UnivariateStats".
    String univariateStatsTableName = MessageFormat.format( "MAMeta.UnivariateStats{0}", new Object[] { getMAInformationMap().isCreateMetadataTable2() ? "2" : ""});
    histoData.setUnivariateStatsTableNameForHistogramData( univariateStatsTableName);
    
    setHistoData( histoData);
  }

  /**
   * Queues one variable for the current subject, taking id columns from getIdList. Each exit
   * releases the data selection with removeDS, including the silent return when no data item
   * exists and both exception paths.
   */
  public void addVariableMetadata( DataPatternVar var) throws ApplicationException {
    
    MAInformationMap maInfoMap = getMAInformationMap();
    MADataSelection maDS = createMADataSelection( _modelId);
    
    DataItem dataItem = null;
    
    // A filter-item descriptor takes precedence; only when none is returned is the variable's id
    // looked up directly in the information map.
    MADataSelection.DataItemDescriptor descr =
      maDS.initializeFilterItem( maInfoMap, getSubjectId(), (var));
    
    if( null == descr) {
      dataItem = maInfoMap.getDataItemById( var.getId());
    }
    else {
      dataItem = descr.getDataItem();
    }
    
    if( null == dataItem) {
      maDS.removeDS();
      return;
    }
    
    // Counted only after a data item is found, so variables that cannot be resolved never make
    // mergeTable run.
    _varCount++;
    
    // Aggregate-usage items are sent down the measure SQL branch below.
    boolean isMeasure = dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE;
    
    if( _dbLibname == null)
      _dbLibname = MADataItem.getLibnameStatement( dataItem);
    
    // ensure no name conflicts
    this.resetUsedNames();
    // Used names are reset on every call, and the id variables are named here before the variable
    // itself is named by createUniqueName further down.
    this.createUniqueNames( getIdDpVarList(), true);
    
    List idVarList = new ArrayList();

    for( Iterator iter = getIdList().iterator(); iter.hasNext();) {
      idVarList.add( getSasName((String) iter.next() ));
    }
    
    this.createUniqueName( var, false);
    String varName = getSasName( var.getId());
    String dataitemId = var.getId();
    int bins = var.getNumBinsMetadata();
    double start = var.getHistogramStart();
    double inc = var.getHistogramIncrement();
    
    // The result-set id ties the data item to its generated SAS name in the SQL view; a
    // MetadataException is wrapped in ApplicationException after the data selection is released.
    try {
      dataItem.setResultSetID( varName);
    }
    catch( MetadataException e) {
      maDS.removeDS();
      throw new ApplicationException( e);
    }
    
    List dataItemList = new ArrayList();
    dataItemList.add( dataItem);
    
    // Id data items follow the variable in the list, each tagged with its own SAS name.
    for( Iterator idIter = getIdList().iterator(); idIter.hasNext();) {
      String id = (String) idIter.next();
      DataItem idDataItem = maInfoMap.getDataItemById( id);
      dataItemList.add( idDataItem);
      
      try {
        idDataItem.setResultSetID( getSasName( id));
      }
      catch( MetadataException e) {
        maDS.removeDS();
        throw new ApplicationException( e);
      }
    }

    // Measures go through getSqlViewStatementForMeasure with the variable's name; other items use
    // getSqlViewStatement, whose second argument is true when the variable is not on the subject
    // table.
    String sqlViewStmt = isMeasure ?
                         maDS.getSqlViewStatementForMeasure( maInfoMap,
                                                             dataItemList,
                                                             varName,
                                                             false,
                                                             maInfoMap.isFullQueryProcSummary(),
                                                             false)
                                                           :
                         maDS.getSqlViewStatement( dataItemList,
                                                   !isSameSubjectTable( var),
                                                   maInfoMap.isFullQueryProcSummary(),
                                                   false);
    
    // A Timestamp subtype becomes "Datetime", anything else "Date"; the value is used only when
    // the variable's type is Date.
    String dateType = "Date";
    
    if( var.getSubType().equalsIgnoreCase( "Timestamp")) {
      dateType = "Datetime";
    }

    // Logs the exact parameters that are handed to the stored-process holder.
    StringBuffer buf = new StringBuffer();
    buf.append("\n");
    buf.append("\nvarName = " + varName);
    buf.append("\ndataitemId = " + dataitemId);
    buf.append("\nidVarList = " + idVarList);
    
    if( var.getType().equalsIgnoreCase( "Date"))
      buf.append("\ndateType = " + dateType);
    
    buf.append("\nbins = " + bins);
    buf.append("\nstart = " + start);
    buf.append("\ninc = " + inc);
    buf.append("\nsqlViewStmt = " + sqlViewStmt);
    getLog().info( buf.toString());
    
    // Date variables also carry the date type; all others go through addVariable.
    if( var.getType().equalsIgnoreCase( "Date"))
      getHistoData().addDateVariable( varName,dataitemId,idVarList,sqlViewStmt,dateType,bins,start,inc);
    else
      getHistoData().addVariable( varName,dataitemId,idVarList,sqlViewStmt,bins,start,inc);
    
    maDS.removeDS();
  }

  /**
   * Add a variable's histogram metadata for the given subject,
   * writing it to the given table
   */
  public void addVariableMetadata( DataPatternVar var, String tableName, String subjectId) throws ApplicationException {
    
    // Unlike the single-argument overload, id columns come from subjectIdVarMap and id variables
    // from subjectIdpVarMap, both keyed by subjectId, and each entry names tableName as its
    // target.
    MAInformationMap maInfoMap = getMAInformationMap();
    DataItem dataItem = null;
    MADataSelection maDS = createMADataSelection( _modelId);
    
    MADataSelection.DataItemDescriptor descr =
      MADataSelection.initializeFilterItem( maInfoMap, subjectId, (var), this.getLog());
    
    if( null == descr) {
      dataItem = maInfoMap.getDataItemById( var.getId());
    }
    else {
      dataItem = descr.getDataItem();
    }
    
    if( null == dataItem) {
      maDS.removeDS();
      return;
    }
    
    _varCount++;
    
    boolean isMeasure = dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE;
    
    if( _dbLibname == null)
      _dbLibname = MADataItem.getLibnameStatement( dataItem);
    
    List idVarList = new ArrayList();
    List idList = (List) this.subjectIdVarMap.get( subjectId);
    
    // ensure no name conflicts
    this.resetUsedNames();
    this.createUniqueNames( (List) this.subjectIdpVarMap.get( subjectId), true);
    
    for( Iterator iter = idList.iterator(); iter.hasNext();) {
      idVarList.add( getSasName( (String) iter.next() ));
    }
    
    this.createUniqueName( var, false);
    String varName = getSasName( var.getId());
    String dataitemId = var.getId();
    int bins = var.getNumBinsMetadata();
    double start = var.getHistogramStart();
    double inc = var.getHistogramIncrement();
    
    try {
      dataItem.setResultSetID( varName);
    }
    catch( MetadataException e) {
      maDS.removeDS();
      throw new ApplicationException( e);
    }
    
    List dataItemList = new ArrayList();
    dataItemList.add( dataItem);
    
    for( Iterator idIter = idList.iterator(); idIter.hasNext();) {
      String id = (String) idIter.next();
      DataItem idDataItem = maInfoMap.getDataItemById( id);
      dataItemList.add( idDataItem);
      
      try {
        idDataItem.setResultSetID( getSasName( id));
      }
      catch( MetadataException e) {
        maDS.removeDS();
        throw new ApplicationException( e);
      }
    }
    
    String sqlViewStmt = isMeasure ?
                         maDS.getSqlViewStatementForMeasure( maInfoMap,
                                                             dataItemList,
                                                             varName,
                                                             false,
                                                             maInfoMap.isFullQueryProcSummary(),
                                                             false)
                                                           :
                         maDS.getSqlViewStatement( dataItemList,
                                                   !isSameSubjectTable( var),
                                                   maInfoMap.isFullQueryProcSummary(),
                                                   false);
    
    String dateType = "Date";
    
    if( var.getSubType().equalsIgnoreCase( "Timestamp")) {
      dateType = "Datetime";
    }
    
    // While isFirst holds, the entry replaces the target table; after it is cleared below, entries
    // append. Three variables queued on a fresh instance give replace, append, append.
    String mode = isFirst() ? "replace" : "append";
    if( var.getType().equalsIgnoreCase( "Date"))
      getHistoData().addDateVariable( varName, dataitemId, idVarList, sqlViewStmt, dateType, bins, start, inc, mode, tableName);
    else
      getHistoData().addVariable( varName, dataitemId, idVarList, sqlViewStmt, bins, start, inc, mode, tableName);
    
    if( isFirst()) {
      setFirst( false);
    }
    
    maDS.removeDS();
  }
  
  /**
   * With no queued variable nothing is sent; otherwise the libname must be set on the holder
   * before run executes it.
   */
  public void mergeTable() throws ApplicationException {
    if( _varCount <= 0) return;
    getLog().info( "\ndbLibname = " + _dbLibname);
    getHistoData().setDbLibname( _dbLibname);
    run( getHistoData());
  }

  /**
   * Writes straight into the holder, so createTable must already have run.
   */
  public void setSubjectTableNamesMap(Map subjectTableNamesMap) {
    _histoData.setSubjectTableNamesMap( subjectTableNamesMap);
  }

}
