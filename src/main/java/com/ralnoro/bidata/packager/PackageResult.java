/*
 * Packages a query result for a client: it wraps the internal result in a visible-column view,
 * groups visible columns into data items, and describes each item as a numeric, string or
 * hierarchy variable. The constructor builds the InternalToVisibleResult wrapper and adopts the
 * internal result's error handler, and initialize() forwards to that wrapper. getData limits the
 * rows sent so that rows times visible columns stays within the cell budget. When it cuts rows, it
 * records a warning on the shared error handler and sets the flag that isTruncated reports.
 * getDataItemCount and getDataItem rebuild the identifier list on each call, so an index stays
 * consistent only while the visible columns do not change.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.InternalToVisibleResult;
import com.ralnoro.bidata.result.message.ResultMessage;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PackageResult implements PackageResultInterface
{
  /**
   * Message of the exception wrapped in the DataTruncated warning that getData records.
   */
  public static final String TOO_MUCH_DATA_EXCEPTION_TEXT = "Too much data to return to client";
  private InternalToVisibleResult _queryResult = null;
  private QueryProperties _queryProperties;
  /**
   * Kept only when the constructor gets a null result; otherwise it is replaced by the result's
   * own handler, so truncation warnings join that result's errors.
   */
  private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
  private boolean _partiallyAggregatedData = false;
  /**
   * Cell budget compared in getData against rows times visible columns; with zero, any non-empty
   * result is truncated to zero rows.
   */
  private long _maxCellsToProduce = 0;
  /**
   * Set to true only by getData and never reset, so it reports whether any getData call truncated.
   */
  private boolean _isTruncated;
  private String _consumerDataModel = null;
  
  /**
   * The wrapper is built even for a null result; partiallyAggregated only affects getDataModel,
   * and maxCellsToProduce is the cell budget.
   */
  public PackageResult(InternalResultInterface result, QueryProperties queryProperties, boolean partiallyAggregated, long maxCellsToProduce)
  {
    _queryResult = new InternalToVisibleResult(queryProperties, result);
    _queryProperties = queryProperties;
    if (result!=null) {
      _dataErrorHandler = result.getDataErrorHandler();
    }
    _partiallyAggregatedData = partiallyAggregated;
    _maxCellsToProduce = maxCellsToProduce;
  }
  
  public void initialize()
  {
    if (_queryResult!=null) {
      _queryResult.initialize();
    }
  }

  public boolean isTruncated()
  {
    return _isTruncated;
  }
  
  public DataErrorHandlerInterface getDataErrorHandler()
  {
    return _dataErrorHandler;
  }
  
  /**
   * Categorical columns are always kept, while non-categorical ones are dropped when linked or
   * hidden at package build. Columns sharing a hierarchy share an identifier, so they collapse
   * into one item at the first one's position: visible columns A and B in hierarchy H plus measure
   * M give [H, M].
   */
  private List<String> getVisibleDataItemIdentifiersBasedOnUniqueIdentifier()
  {
    List<String> identifierList = new ArrayList<String>();
    Set<String> uniqueIdentifierSet = new HashSet<String>();
    
    if (_queryResult!=null) {
      int columnCount = _queryResult.getVisibleColumnCount();
      for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
        ColumnInfoInterface columnInfo = _queryResult.getVisibleColumnInfo(columnIndex);
        boolean weWantThisColumn = true;
        if (columnInfo.getIsUsageCategorical()==false) {
          if (columnInfo.isLinkedColumn() == true) {
            weWantThisColumn = false;
          }
          if (PackageHelper.isColumnHiddenOnPackageBuild(columnInfo)==true) {
            weWantThisColumn = false;
          }
        }
        
        if (weWantThisColumn) {
          String columnIdentifier = getIdentifierForColumnInfoBasedOnHierarchy(columnInfo);
          if (uniqueIdentifierSet.contains(columnIdentifier) == false) {
            identifierList.add(columnIdentifier);
            uniqueIdentifierSet.add(columnIdentifier);
          }
        }
      }
    }
    
    return identifierList;
  }
  
  /**
   * Hierarchy name for a column in a hierarchy, otherwise the column name; null for a null column.
   */
  private String getIdentifierForColumnInfoBasedOnHierarchy(ColumnInfoInterface columnInfo)
  {
    String result = null;
    
    if (columnInfo!=null)
    {
      String columnIdentifier = null;
      Hierarchy hierarchy = columnInfo.getHierarchy();
      if (hierarchy!=null) {
        result = hierarchy.getName();
      }
      else if (columnIdentifier==null) {
        result = columnInfo.getName();
      }
    }
    
    return result;
  }
  
  /**
   * Searches all internal columns, not just visible ones, for the first whose linked-identifier
   * list contains the identifier; if none does, it falls back to a name lookup on the visible
   * wrapper.
   */
  private ColumnInfoInterface getSourceOfLinkedColumnInfoForIdentifier(ColumnInfoInterface columnInfo, String identifier)
  {
    InternalToVisibleResult internalToVisibleResult = _queryResult;
    if (internalToVisibleResult!=null) {
      InternalResultInterface internalResult = internalToVisibleResult.getInternalResult();
      int columnCount = internalResult.getColumnCount();
      for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
        ColumnInfoInterface possibleMatchingColumnInfo = internalResult.getColumnInfo(columnIndex);
        if (possibleMatchingColumnInfo!=null) {
          List<String> listOfIdentifiers = possibleMatchingColumnInfo.getLinkedColumnIdentifierList();
          if (listOfIdentifiers!=null) {
            Iterator<String> iter = listOfIdentifiers.iterator();
            while (iter.hasNext()) {
              String possibleIdentifierMatch = iter.next();
              if (EqualsUtil.areEquals(identifier, possibleIdentifierMatch)) {
                return possibleMatchingColumnInfo;
              }
            }
          }
        }
      }
      
      return internalToVisibleResult.getColumnInfoWithName(identifier);
    }
    return null;
  }
  
  /**
   * First visible column carrying the identifier; a categorical linked column is replaced by the
   * column it is linked from, so the result may be a non-visible column or null.
   */
  private ColumnInfoInterface getFirstVisibleColumnInfoForIdentifier(String identifier)
  {
    if (_queryResult!=null) {
      int columnCount = _queryResult.getVisibleColumnCount();
      for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
        ColumnInfoInterface columnInfo = _queryResult.getVisibleColumnInfo(columnIndex);
        String columnIdentifier = getIdentifierForColumnInfoBasedOnHierarchy(columnInfo);
        if ( EqualsUtil.areEquals(columnIdentifier, identifier) ){
          if (columnInfo.getIsUsageCategorical()==true && columnInfo.isLinkedColumn()==true) {
            return getSourceOfLinkedColumnInfoForIdentifier(columnInfo, identifier);
          }
          else {
            return columnInfo;
          }
        }
      }
    }
    return null;
  }

  public int getDataItemCount()
  {
    List<String> dataItemIdentifierList = getVisibleDataItemIdentifiersBasedOnUniqueIdentifier();
    return dataItemIdentifierList.size();
  }
  
  /**
   * All visible columns sharing the identifier, in visible order, except categorical linked
   * columns; in hierarchy mode these become the levels' columns.
   */
  private List<ColumnInfoInterface> gatherVisibleColumnInfoForIdentifier(String identifier)
  {
    List<ColumnInfoInterface> columnInfoList = new ArrayList<ColumnInfoInterface>();
    if (_queryResult!=null) {
      int columnCount = _queryResult.getVisibleColumnCount();
      for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
        ColumnInfoInterface columnInfo = _queryResult.getVisibleColumnInfo(columnIndex);
        String columnIdentifier = getIdentifierForColumnInfoBasedOnHierarchy(columnInfo);
        if ( EqualsUtil.areEquals(columnIdentifier, identifier) ) {
          if (columnInfo.getIsUsageCategorical()==true && columnInfo.isLinkedColumn()==true) {
            int debug=1;
            debug++;
          } else {
            columnInfoList.add(columnInfo);
          }
        }
      }
    }
    return columnInfoList;
  }
  
  public PackageData getData()
  {
    long rowsToPassAlongCount = 0;
    List<Integer> columnsToPassAlongList = new ArrayList<Integer>();
    
    if (_queryResult!=null) {

      int visibleColumnCount = _queryResult.getVisibleColumnCount();
      long availableRows = _queryResult.getTotalRowCount();
      rowsToPassAlongCount = availableRows;
      
      long maxCellsToProduce = getMaxCellsToProduce();

      // Example: 1000 rows times 5 visible columns is 5000, which exceeds a budget of 4000, so a
      // warning is added and 4000 / 5 = 800 rows are passed. Hidden columns still count toward the
      // product.
      if (availableRows*visibleColumnCount > maxCellsToProduce) {
        DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception(TOO_MUCH_DATA_EXCEPTION_TEXT));
        _isTruncated = true;
        _dataErrorHandler.addError(dataError);
        
        // Guards the division; with no columns the full row count is kept.
        if (visibleColumnCount>0) {
          rowsToPassAlongCount = maxCellsToProduce / visibleColumnCount;
        }
      }
      
      // Indices are positions among visible columns, keeping only those not hidden at package
      // build.
      int columnCount = _queryResult.getVisibleColumnCount();
      for (int columnIndex=0; columnIndex<columnCount; columnIndex++) {
        ColumnInfoInterface columnInfo = _queryResult.getVisibleColumnInfo(columnIndex);
        if (PackageHelper.isColumnHiddenOnPackageBuild(columnInfo)==false) {
          columnsToPassAlongList.add(columnIndex);
        }
      }

    }
    
    return new PackageData(_queryResult, rowsToPassAlongCount, columnsToPassAlongList);
  }

  public long getMaxCellsToProduce()
  {  
    return _maxCellsToProduce;
  }
  
  /**
   * An index at or past the item count leaves the identifier null; a negative index makes list.get
   * throw. In hierarchy mode a non-categorical first column gives a numeric variable, while a
   * categorical one gives a hierarchy built from every matching column plus the query's
   * definition. Null is returned when no column is found. In relational mode the data type alone
   * decides, and only "character" gives a string variable.
   */
  public PackageResultDataItem getDataItem(int dataItemIndex)
  {
    List<String> dataItemIdentifierList = getVisibleDataItemIdentifiersBasedOnUniqueIdentifier();
    String identifier = null;
    if (dataItemIndex < dataItemIdentifierList.size()) {
      identifier = dataItemIdentifierList.get(dataItemIndex);
    }

    if (outputHierarchies()) {
      ColumnInfoInterface firstColumnInfo = getFirstVisibleColumnInfoForIdentifier(identifier);
      if (firstColumnInfo!=null) {
        if (firstColumnInfo.getIsUsageCategorical()==false) {
          return new PackageResultNumericVariable(firstColumnInfo, _queryProperties.getDecomposeAggregationsWhenPossible(), _queryResult);
        } else {
          List<ColumnInfoInterface> columnInfoList = gatherVisibleColumnInfoForIdentifier(identifier);
          Hierarchy hierarchy = _queryProperties.getHierarchy(identifier);
          return new PackageResultHierarchy(columnInfoList, hierarchy, _queryResult, _queryProperties.getRomDataDefinition());
        }
      }
    }
    else {
      ColumnInfoInterface columnInfo = getFirstVisibleColumnInfoForIdentifier(identifier);
      if (EqualsUtil.areEquals(columnInfo.getDataType(), "character")==false) {
        return new PackageResultNumericVariable(columnInfo, _queryProperties.getDecomposeAggregationsWhenPossible(), _queryResult);
      } else {
        return new PackageResultStringVariable(columnInfo, _queryResult, _queryProperties.getRomDataDefinition());
      }
    }
    return null;
  }

  /**
   * Hierarchy output mode is chosen solely by the query's multidepth-hierarchy flag.
   */
  private boolean outputHierarchies()
  {
    return _queryProperties.isMultidepthHierarchyVisible();
  }
  
  public String getResultType()
  {
    if (outputHierarchies()) {
      return "flattenedMultidimensional";
    } else {
      return "relational";
    }
  }

  /**
   * Detail outranks partially aggregated, which outranks minimal, so a partially aggregated detail
   * query reports "detail".
   */
  public String getDataModel()
  {
    String result = "minimal";
    if (_partiallyAggregatedData == true) {
      result = "partiallyAggregated";
    }
    if (_queryProperties != null && _queryProperties.isDetail() == true) {
      result = "detail";
    }
    return result;
  }

  public String getName()
  {
    if (_queryResult!=null) {
       return _queryResult.getName();
    } else {
      return null;
    }
  }
  
  /**
   * Falls back to the JVM default locale when the wrapper gives none.
   */
  public Locale getDataSourceLocale()
  {
    Locale result = null;
    if(_queryResult!=null) {
      result = _queryResult.getDataSourceLocale();
    }
    if (result==null) {
      result = Locale.getDefault();
    }
    return result;
  }

  public boolean hasGrandTotal()
  {
    boolean result = false;
    if(_queryResult!=null) {
      result = _queryResult.totalsExist();
    }
    return result;
  }
  
  /**
   * Only stored here, for getConsumerDataModel to return.
   */
  public void setConsumerDataModel(String consumerDataModel)
  {
    _consumerDataModel = consumerDataModel;
  }
  
  public String getConsumerDataModel()
  {
    return _consumerDataModel;
  }
  
  /**
   * Reads the wrapper's "messageList" property and casts it unchecked, so the property must hold
   * ResultMessage objects. An absent property yields a new empty list.
   */
  @SuppressWarnings("unchecked")
  public List<ResultMessage> getResultMessageList() {
    List<ResultMessage> resultMessageList = new ArrayList<ResultMessage>();
    if (_queryResult!=null) {
      Object possibleResult =  _queryResult.getProperty("messageList");
      if (possibleResult!=null) {
        resultMessageList = (List<ResultMessage>) possibleResult;
      }
    }
    return resultMessageList;
  }

}
