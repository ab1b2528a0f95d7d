/*
 * Builds histogram SQL for data-pattern variables and queues it in a HistoSQLStoredProcessData
 * holder that mergeTable later runs. createTable must come first, since every other method uses
 * the holder it stores. addVariableMetadata resolves the variable's data item, takes its column
 * name from the information map, and asks HistoHelper for the SQL together with adjusted bins,
 * start and increment for each date granularity. A Date variable yields four queued entries
 * (whole, year, month, day); any other type yields one.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.HistoSQLStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.business.DataItem;

import java.text.MessageFormat;
import java.util.Map;

class HistoVarSqlMetadataTable extends MetadataTable {
  protected static final String _modelId = "MAModel_HistoVarSqlMetadata";

  private String _dbLibname = null;
  private HistoSQLStoredProcessData _histoData = null;
  /**
   * Number of variables with a resolved data item; zero makes mergeTable return without running.
   */
  private int _varCount = 0;

  public HistoVarSqlMetadataTable( MASessionInterface session) {
    init( session);
  }

  public HistoVarSqlMetadataTable( MASessionInterface session,
                                   String tableName,
                                   String libname,
                                   MAInformationMap miMap) {
    super( session, tableName, libname, miMap);
  }

  private HistoSQLStoredProcessData getHistoData( ) {
    return _histoData;
  }

  private void setHistoData( HistoSQLStoredProcessData histoData) {
    _histoData = histoData;
  }

  /**
   * Under the new design neither the input table nor the result name is set; the throttling flags
   * are always passed.
   */
  public void createTable() throws ApplicationException {

    HistoSQLStoredProcessData histoData =
      new HistoSQLStoredProcessData( this.getSessionId());

    //propagate throttling parms to SAS code
    histoData.setIsMultiProcesssMDGeneration( isNewDesign);
    histoData.setMaximumNumberOfConcurrentSubjectsToGenerateMD( processLimit);

    if( !isNewDesign) {
      histoData.setInputTableName( getTableName());
    }
    histoData.setMAMetaLibname( getLibname());

    if( !isNewDesign) {
      histoData.setResult( getTableName());
    }
    // pass in the correct univariate stats info
    String univariateStatsTableName = MessageFormat.format( "MAMeta.UnivariateStats{0}", new Object[] { getMAInformationMap().isCreateMetadataTable2() ? "2" : ""});
    // For example, when isCreateMetadataTable2 is true the name is "MAMeta.UnivariateStats2",
    // otherwise "MAMeta.UnivariateStats".
    histoData.setUnivariateStatsTableNameForHistogramData( univariateStatsTableName);
    
    setHistoData( histoData);
  }

  /**
   * Queues entries for the current subject; a variable whose data item cannot be found is skipped
   * without being counted.
   */
  public void addVariableMetadata( DataPatternVar var) throws ApplicationException {

    MAInformationMap maInfoMap = getMAInformationMap();

    DataPatternVar univariateDpVar = null;
    
    MADataSelection.DataItemDescriptor descr =
      MADataSelection.initializeFilterItem( maInfoMap, getSubjectId(), var, getLog());

    DataItem dataItem = null;

    if( null == descr) {
      dataItem = maInfoMap.getDataItemById( var.getId());
    }
    else {
      dataItem = descr.getDataItem();

      // The descriptor may supply a separate variable for univariate statistics, which HistoHelper
      // then uses in place of var.
      univariateDpVar = descr.getItemForUnivariate();
    }
    
    if( null == dataItem)
      return;
    
    _varCount++;
    
    if( _dbLibname == null)
      _dbLibname = MADataItem.getLibnameStatement( dataItem);
    
    // The column name comes straight from the data item rather than from a generated unique SAS
    // name.
    String varName = MAInformationMap.getColumnNameByDataItem( dataItem);
    String dataitemId = var.getId();
    int bins = var.getNumBinsMetadata();
    double start = var.getHistogramStart();
    double inc = var.getHistogramIncrement();

    String datetime = "None";
    // Non-date variables get a single pass with an empty date type; date variables loop over the
    // four lower-cased granularities in allDateTypes.
    String[] dateTypes = { "" };
    String[] allDateTypes = { "Whole".toLowerCase(),
                              "Year".toLowerCase(),
                              "Month".toLowerCase(),
                              "Day".toLowerCase() };

    if( var.getType().equalsIgnoreCase( "Date")) {
      dateTypes = allDateTypes;
      if( var.getSubType().equalsIgnoreCase( "Timestamp")) {
        datetime = "Datetime";
      }
      else {
        datetime = "Date";
      }
    }

    for( int i=0; i < dateTypes.length; i++) {
      String rule = "Any";

      HistoHelper histoHelper =
        new HistoHelper( getSessionId(), maInfoMap, var, dataItem, univariateDpVar == null ? var : univariateDpVar,
                         null, maInfoMap.getSubject( getSubjectId()), rule, bins, start, inc, dateTypes[i], datetime);
      
      String sqlStmt = histoHelper.getSql();
      // HistoHelper's adjusted start, increment and bin count replace the variable's values and
      // feed into the next pass, so the year pass starts from what the whole pass returned, and so
      // on.
      start = histoHelper.getStart();
      inc = histoHelper.getInc();
      bins = histoHelper.getBins();
      
      StringBuffer buf = new StringBuffer();
      buf.append("\n");
      buf.append("\nvarName = " + varName);
      buf.append("\ndataitemId = " + dataitemId);
      buf.append("\nsqlStmt = " + sqlStmt);
      
      if( var.getType().equalsIgnoreCase( "Date")) {
        buf.append("\ndatetime = " + datetime);
        buf.append("\ndateType = " + dateTypes[i]);
      }
      
      buf.append("\nbins = " + bins);
      buf.append("\nstart = " + start);
      buf.append("\ninc = " + inc);
      getLog().info( buf.toString());
      
      // Date entries also record whether the column is a date or a datetime and which granularity
      // the SQL covers.
      if( var.getType().equalsIgnoreCase( "Date"))
        getHistoData().addDateVariable( varName,dataitemId,sqlStmt,datetime,dateTypes[i],bins,start,inc);
      else
        getHistoData().addVariable( varName,dataitemId,sqlStmt,bins,start,inc);
    }
  }

  /** Add a variable's histogram metadata, writing it to the given table
   */
  public void addVariableMetadata( DataPatternVar var, String tableName) throws ApplicationException {
    
    // Same flow as the single-argument overload, but every entry also carries a write mode and the
    // target tableName.
    MAInformationMap maInfoMap = getMAInformationMap();

    DataPatternVar univariateDpVar = null;

    DataItem dataItem = null;
    
    MADataSelection.DataItemDescriptor descr =
      MADataSelection.initializeFilterItem( maInfoMap, getSubjectId(), var, getLog());
    
    if( null == descr) {
      dataItem = maInfoMap.getDataItemById( var.getId());
    }
    else {
      dataItem = descr.getDataItem();

      univariateDpVar = descr.getItemForUnivariate();
    }
      
    if( null == dataItem)
      return;
      
    _varCount++;
      
    if( _dbLibname == null)
      _dbLibname = MADataItem.getLibnameStatement( dataItem);
      
    String varName = MAInformationMap.getColumnNameByDataItem( dataItem);
    String dataitemId = var.getId();
    int bins = var.getNumBinsMetadata();
    double start = var.getHistogramStart();
    double inc = var.getHistogramIncrement();
      
    String datetime = "None";
    String[] dateTypes = { "" };
    String[] allDateTypes = { "Whole".toLowerCase(),
                              "Year".toLowerCase(),
                              "Month".toLowerCase(),
                              "Day".toLowerCase() };
      
    if( var.getType().equalsIgnoreCase( "Date")) {
      dateTypes = allDateTypes;
      if( var.getSubType().equalsIgnoreCase( "Timestamp")) {
        datetime = "Datetime";
      }
      else {
        datetime = "Date";
      }
    }
      
    for( int i=0; i < dateTypes.length; i++) {
      String rule = "Any";
        
        HistoHelper histoHelper =
          new HistoHelper( getSessionId(), maInfoMap, var, dataItem, univariateDpVar == null ? var : univariateDpVar, null,
                           maInfoMap.getSubject( getSubjectId()), rule, bins, start, inc, dateTypes[i], datetime);
        
        String sqlStmt = histoHelper.getSql();
        start = histoHelper.getStart();
        inc = histoHelper.getInc();
        bins = histoHelper.getBins();

        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("\nvarName = " + varName);
        buf.append("\ndataitemId = " + dataitemId);
        buf.append("\nsqlStmt = " + sqlStmt);
        
        if( var.getType().equalsIgnoreCase( "Date")) {
          buf.append("\ndatetime = " + datetime);
          buf.append("\ndateType = " + dateTypes[i]);
        }
        
        buf.append("\nbins = " + bins);
        buf.append("\nstart = " + start);
        buf.append("\ninc = " + inc);
        getLog().info( buf.toString());
        
        // Only the first entry queued while isFirst holds replaces the table; for a date variable
        // on a fresh instance that gives replace for whole, then append for year, month and day.
        String mode = isFirst() ? "replace" : "append";
        if( var.getType().equalsIgnoreCase( "Date"))
          getHistoData().addDateVariable( varName,dataitemId,sqlStmt,datetime,dateTypes[i],bins,start,inc, mode, tableName);
        else
          getHistoData().addVariable( varName,dataitemId,sqlStmt,bins,start,inc, mode, tableName);

        if( isFirst()) {
          setFirst( false);
        }
    }
  }

  /**
   * Skips the run when nothing was queued; otherwise the libname from the first resolved item is
   * set before run.
   */
  public void mergeTable() throws ApplicationException {
    if( _varCount <= 0) return;
    getLog().info( "\ndbLibname = " + _dbLibname);
    getHistoData().setDbLibname( _dbLibname);
    run( getHistoData());
  }
  
  /**
   * Requires createTable to have created the holder first.
   */
  public void setSubjectTableNamesMap(Map subjectTableNamesMap) {
    _histoData.setSubjectTableNamesMap( subjectTableNamesMap);
  }

}
