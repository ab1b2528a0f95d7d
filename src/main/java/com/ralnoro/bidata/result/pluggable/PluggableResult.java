/*
 * Presents one data definition returned by the remote query as a tabular result, backed by the
 * DTO's raw string grid. Column types come from the DTO's relational result descriptors.
 * initialize caches, per column, whether values are numeric, and getCellAt then turns each cell
 * into a Double or an unescaped String. A null DTO, as given when the query failed, yields zero
 * rows and columns, invalid column info, the default locale and the current time as the last
 * update. The result message list from the remote call is exposed through the property map.
 */
package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bicommon.shared.client.pqi.dto.DataDefinitionDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.RelationalResultDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ResultDto;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.message.ResultMessage;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This implements all the data from a PQI result that contains its entire result set.
 */
public class PluggableResult implements InternalResultInterface{
    private DataDefinitionDto _dataDefinitionDto=null;
    /**
     * Filled by initialize; while null, getCellAt returns the raw strings without conversion.
     */
    private boolean[] _columnIsDoubleCacheArray=null;//whether each column holds numeric values
    private DataErrorHandlerInterface _dataErrorHandler;
    /**
     * Taken from the report definition, then replaced by the DTO's name when a DTO exists, even if
     * that name is null.
     */
    private String _name=null;
    private List<ResultMessage> _resultMessageList;
    /**
     * Table modification time from the DTO; null when there is no DTO or the DTO has none.
     */
    private Date _lastModifiedDate=null;
    /**
     * 
     * @param romDataDefinition rom representation of data definition
     * @param dataDefinitionDto this may be null if the query failed
     * @param dataErrorHandler data errors with the dataDefinitionDto
     */
    public PluggableResult(RomDataDefinition romDataDefinition,List<ResultMessage> resultMessageList,DataDefinitionDto dataDefinitionDto,DataErrorHandlerInterface dataErrorHandler){
        _dataDefinitionDto=dataDefinitionDto;
        _dataErrorHandler=dataErrorHandler;
        _resultMessageList=resultMessageList;
        _name=romDataDefinition.getName();
        if(dataDefinitionDto!=null){
        	 _name=dataDefinitionDto.getBirdName();
        	 _lastModifiedDate=dataDefinitionDto.getLastModifiedDateOnTable();
        }
       
    }
    
    @Override
    public void initialize() {
        // The cache is sized from the compacted relational column list, which can differ from the
        // width of the data rows.
        List<RelationalResultDto> columnList=getRelationalResultColumnList();        
        //populate isDoubleCache
        if (columnList!=null){
            int columnCount=columnList.size();
            _columnIsDoubleCacheArray=new boolean[columnCount];
            for (int columnIndex=0;columnIndex<columnCount;columnIndex++){
                _columnIsDoubleCacheArray[columnIndex]=isColumnSupposedToBeDouble(columnIndex);
            }
        }        
    }
    /**
     * Returns the raw string data of the PQI returned data definition.
     * @return the data, or null if there is no data definition
     */
    public String[][] getReturnedData(){
        String[][] result=(String[][])null;
        if (_dataDefinitionDto!=null){
            result=_dataDefinitionDto.getData();
        } 
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTotalRowCount() {
        long result=0;
        String[][] data=getReturnedData();
        if (data!=null){
            // Counts outer rows only; individual rows may still be null.
            result=data.length;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        int result=0;
        String[][] data=getReturnedData();
        // Width is taken from the first row alone; for data {{"a","b"},{"c"}} the count is 2.
        if (data!=null && data.length>0 && data[0]!=null ){
            result=data[0].length;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getCellAt(long longRow, int column) {
        Object result=null;
        // Arrays are int-indexed, so the long row index is narrowed before use.
        int row=(int)longRow;
        String[][] data=getReturnedData();
        // A row or column past the end, or a null row, gives null instead of an exception.
        if (data!=null && data.length>row && data[row]!=null && data[row].length>column){
            result=data[row][column];
            // Columns beyond the cache, or any column before initialize has run, keep the raw
            // string.
            if (_columnIsDoubleCacheArray!=null && column<_columnIsDoubleCacheArray.length){
                if (_columnIsDoubleCacheArray[column]){
                    result=convertToDouble((String)result);
                }
                else{
                    result=convertToString((String)result);
                }
            }
        }
        
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DataErrorHandlerInterface getDataErrorHandler(){
    	return _dataErrorHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex) {
        ColumnInfoInterface result=null;
        List<RelationalResultDto> columnList=getRelationalResultColumnList();
        // The index refers to positions in the compacted list, and any index past its end gives an
        // InvalidColumnInfo placeholder.
        if (columnList!=null && columnIndex<columnList.size()){
            result=new PluggableColumnInfo(columnList.get(columnIndex));
        }
        else{
            result=new InvalidColumnInfo();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getActualDataRowCount() {
        //TODO figure out if this is supposed to change
        return getTotalRowCount();
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Date getLastKnownDataUpdate() {
        if(_lastModifiedDate!=null){
        	// A new Date is returned so callers cannot change the stored value; without one, each
        	// call returns the current time.
        	return new Date(_lastModifiedDate.getTime());
        }
        return new Date();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean totalsExist() {
        //TODO figure out how to do totals
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
        // Null rather than an empty list, since totals are not produced by this result.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRowTotalOfType(long row,TotalType totalType) {
        //totals not supported..yet
        return false;
    }

    /**
     * Only a mapped type equal to "character" is treated as text; every other value, including
     * null, marks the column numeric. A column index past the list gives false.
     */
    private boolean isColumnSupposedToBeDouble(int column) {
        boolean result=false;
        List<RelationalResultDto> columnList=getRelationalResultColumnList();
        if (columnList!=null && column<columnList.size()){            
            RelationalResultDto businessItem=columnList.get(column);
            if(businessItem!=null){
                String dataType=businessItem.getDataType();
                String ourDataType= PluggableHelper.convertPluggableDataTypeToBIDATAType(dataType);
                if (EqualsUtil.areEquals(ourDataType,"character")){
                    result=false;
                }
                else{
                    result=true;
                }
            }
        }
        return result;
    }

    public Double convertToDouble(String value) {
        // Parse failures go to this result's own error handler, which PluggableQueryRunner may
        // have copied for it.
        Double result=MathUtil.parseObjectIntoDouble(value,_dataErrorHandler);
        return result;
    }

    public String convertToString(String value) {
        return StringUtil.unescapeDoubleQuoteEscapedString(value);
    }


    /**
     * Null result entries and entries without a relational part are dropped; for results [A, null,
     * C] the list holds A and C, so column index 1 maps to C. The returned list is never null,
     * only empty.
     */
    private List<RelationalResultDto> getRelationalResultColumnList(){
        List<RelationalResultDto> result=new ArrayList<RelationalResultDto>();
        if (_dataDefinitionDto!=null){
            List<ResultDto> columnList=_dataDefinitionDto.getResults();
            if (columnList!=null){
                /*Skip missing entries so there are no holes in the list*/
                for (ResultDto column:columnList){
                    if (column!=null){
                        RelationalResultDto relationalColumn=column.getRelationalResultDto();
                        if (relationalColumn!=null){
                            result.add(relationalColumn);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    @Override
    public String getName(){
    	return _name;
    }

	@Override
	public String toString(){
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	@Override
	public RowMetadata getRowMetadata(long row) {
		return null;
	}
	
	/**
	 * Gets Locale of the data source used for the result
	 */
	@Override
	public Locale getDataSourceLocale()
	{
		// The DTO's locale is returned as is when a DTO exists; the default locale is used only
		// when there is none.
		return _dataDefinitionDto == null ? Locale.getDefault() : _dataDefinitionDto.getLocale();
	}    
	
	  @Override
	  public Object getProperty(String name) 
	  {
	    return getPropertyMap().get(name);
	  }
	  
	  @Override
	  public Map<String, Object> getPropertyMap() 
	  {
	      // A new map is built on each call, so getProperty("messageList") returns the shared
	      // message list and any other name returns null.
	      Map<String, Object> property = new HashMap<String, Object>();
	      property.put("messageList", _resultMessageList);
	      return property;
	  }

}
