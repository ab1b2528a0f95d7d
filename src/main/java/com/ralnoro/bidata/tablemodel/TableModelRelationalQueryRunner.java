package com.ralnoro.bidata.tablemodel;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.format.SASandFlexFormatMapping;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalToVisibleResult;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.multiResult.MultiResultToSingleResult;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class is a wrap around the query runner that returns the results of a query
 * as a read-only table model.
 */
public class TableModelRelationalQueryRunner implements TableModel, FormattedInterface, DataItemNameProvider
{
	private ResultInterface _result = null;
    private Locale _clientLocale;
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
    private long _maxOutputRowCount = 0;
    private long _rowCount = 0;    

	/**
	 * Builds the query but does not run it. Call initialize() before reading rows, because the row
	 * count stays 0 until then. The brush filter, data steps and cardinality list start empty.
	 */
	public TableModelRelationalQueryRunner(ServerContextInterface serverContext,
			RomDataDefinition romDataDefinition,Locale locale,
			Filter dataFilter, long maxOutputRowCount, QueryLimits queryLimits)
    {
		List<DataItemCardinalityInterface> dataItemCardinalityList = new ArrayList<DataItemCardinalityInterface>();
		Filter brushFilter = new Filter();
		DataSteps dataSteps = new DataSteps();
		QueryProperties queryProperties = new QueryProperties(serverContext,romDataDefinition,dataFilter,
			brushFilter,locale,dataItemCardinalityList,dataSteps,_dataErrorHandler,queryLimits);

		_maxOutputRowCount = maxOutputRowCount;

		// The multi-result runner output is collapsed into a single result and then mapped to
		// visible columns. Every column index taken by this class is a visible-column index.
		_result = new InternalToVisibleResult(
			queryProperties,new MultiResultToSingleResult(
					ResultQueryRunnerFactory.getMultiResultQueryRunner(queryProperties)));
		_clientLocale = locale;
    }
	
	public Locale getDataLocale()
	{
		return _result.getDataSourceLocale();
	}
	
	/**
	 * Calls ResultInterface.initialize.  This is deliberately called 
	 * outside of the Constructor.
	 */
	public void initialize()
	{
		_result.initialize();
		_rowCount = _result.getTotalRowCount();
    	
    	//The result set might be huge. A warning is then set and no more rows than the
    	//maximum output row count are displayed.
    	if (_maxOutputRowCount > 0 &&
    		_rowCount > _maxOutputRowCount)
    	{
    		_rowCount = _maxOutputRowCount;
    		DataError error = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated,
    				new Exception("Data has been truncated to : " + _maxOutputRowCount));
    		_dataErrorHandler.addError(error);
    	}
    }
	
	/**
	 * Returns a SAS format name, or null when the column has no info or is character data without
	 * an explicit format. A null result makes getFormattedValueAt fall back to the value's text.
	 */
	public String getFormat(int columnIndex)
	{
		String result = null;
        ColumnInfoInterface columnInfo = _result.getVisibleColumnInfo(columnIndex);

        String flexFormat = "";
    	if (columnInfo != null)
    	{
    		 flexFormat = columnInfo.getFormatToApply();
    		
    		if (flexFormat != null &&
        		flexFormat.length() != 0)
        	{
    			result = SASandFlexFormatMapping.getSASFormatForFlexFormat(flexFormat,_clientLocale);  
        	}
        	else
        	{
        		String dataType = columnInfo.getDataType();
     		       		
        		// Character columns with no explicit format are left unformatted.
        		if (EqualsUtil.areEquals(dataType, "character"))
        		{
        			result =  null;
        		}
        		else
        		{
            		// Non-character columns without an explicit format get their type's default
            		// format, with "BEST." as the fallback.
            		String defaultVisualFormat = FormatUtil.getDefaultFormat(dataType,
    				"BEST."); 
                	result = SASandFlexFormatMapping.getSASFormatForFlexFormat(defaultVisualFormat,_clientLocale);
        		}
        		
        	}
    	}

		return result;
	}

	public String getFlexFormat(int columnIndex)
	{
		String flexFormat = "";
        ColumnInfoInterface columnInfo = _result.getVisibleColumnInfo(columnIndex);

    	if (columnInfo != null)
    	{
    		 flexFormat = columnInfo.getFormatToApply();
    	}

		return flexFormat;
	}

	/**
	 *   Get the column currency description from the format applied to the column
	 * @param columnIndex
	 * @return Locale
	 * 
	 */
	public Locale getLocaleToFormatCurrencyWith(int columnIndex)
	{
		// The column's flex format decides the currency locale, and the data source locale is used
		// when it does not.
		Locale localeToFormat = FormatUtil.getLocaleToFormat(getFlexFormat(columnIndex),
				_result.getDataSourceLocale());
		
		return localeToFormat;
	}

	public String getFormattedValueAt(int rowIndex, int columnIndex)
	{
		String result = null;
		// The value is never null here, because getUnformattedValueAt substitutes placeholders for
		// missing values.
		Object object  = getUnformattedValueAt(rowIndex, columnIndex);
		String formatToApply = getFormat(columnIndex); 
		boolean formatted = false;

		if (formatToApply != null)
		{
			Locale localeToFormat = FormatUtil.getLocaleToFormat(getFlexFormat(columnIndex),
				_result.getDataSourceLocale());
			
			SASFormat formatter = SASFormat.getInstance(formatToApply,localeToFormat);
						
			if (formatter != null)
			{
				try
				{
					// A format failure becomes a warning and the cell shows the raw value's text,
					// so one bad mask does not fail the whole table.
					result = formatter.format(object); 
				}
				catch (IllegalArgumentException e)
				{
					//Something within format mask is not supported.
					DataError error = new DataError(ErrorLevel.Warn,ErrorType.FormatError,
						new Exception("Unable to format:" + formatToApply));
					_dataErrorHandler.addError(error);
					result = object.toString();
				}
				// Set even after the catch, so the text fallback below is not applied twice.
				formatted = true;
			}
		}
		
		// Reached when no format applies to the column or SASFormat returns no formatter for it.
		if(!formatted && 
			object != null)
		{
			result = object.toString();
		}

        return result;
	}
		
    public Class<?> getUnformattedColumnClass(int columnIndex)
    {
    	Class<?> result = null;
		// Column info must exist for this index. Any type other than "character" is reported as
		// Double.
		String dataType = _result.getVisibleColumnInfo(columnIndex).getDataType();

        if(dataType != null)
        {        	
        	if(dataType.equals("character"))
        	{
        		result = String.class;
        	}    
       		else
       		{
       			result = Double.class;
       		}
        }
           
        return result; 
    }

	public Object getUnformattedValueAt(int rowIndex, int columnIndex)
	{
		Object result = null;
		
		result = _result.getObjectAt(rowIndex, columnIndex);
			
		// Missing values are shown as a blank for categorical columns and as a period for the
		// others.
		if (result == null)
		{
			if (_result.getVisibleColumnInfo(columnIndex).getIsUsageCategorical())
			{	
				result = " ";
			}
			else
			{
				result = ".";
			}
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.table.FormattedInterface#isFormattedDataUsed()
	 */
	public boolean isFormattedDataUsed()
	{
		// Formatted data is never used; the setter below ignores its argument.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.table.FormattedInterface#setFormattedDataUsed(boolean)
	 */
	public void setFormattedDataUsed(boolean formattedDataUsed)
	{
	}
    
    /**
     * Get the number of rows in the query's result
     * The number of rows is the minimum of the maximum output row count
     * and what the result set contains.
     */
    public int getRowCount()
    {
		// Already clamped to the maximum output row count by initialize(), and 0 before it runs.
		return (int)_rowCount;
    }

    /**
     * Get the number of columns in the query's result
     */
    public int getColumnCount()
    {
    	return _result.getVisibleColumnCount();
    }

    /**
     * Get the column name for a given column index
     */
    public String getColumnName(int columnIndex)
    {
    	return _result.getVisibleColumnInfo(columnIndex).getLabel();
    }

    /**
     * Get the column class for a given column index
     */
    public Class<?> getColumnClass(int columnIndex)
    {
       return getUnformattedColumnClass(columnIndex);
    }

    /**
     * No cell is editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	return false;
    }

    /**
     * Get the value for a given cell
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
		return getUnformattedValueAt(rowIndex,columnIndex);
    }

    /**
     * Do nothing here; the model is read-only.
     */
    public void setValueAt(Object aValue,int rowIndex,int columnIndex)
    {
    }

    /**
     * The model never fires events, so listeners are not stored.
     */
    public void addTableModelListener(TableModelListener l)
    {
    }

    public void removeTableModelListener(TableModelListener l)
    {
    }

    public void close()
    {
        return;
    }
      /**
       * @return a String: dataitem name for a given dataItem index, plus the # separator and the categorical level value if available. 
       * The separator will be absent if no categorical level is available, or is identical to the dataitem name. 
       */
	  public String getDataItemName(int dataItemIndex){
	       // Example: name " Region " with level "East" gives "Region#East". A level of "" or
	       // "Region" gives just "Region". Returns null when the column info or its name is null.
	       String dataItemName = null;
          ColumnInfoInterface columnInfo = _result.getVisibleColumnInfo(dataItemIndex);
         String levelName = null;
                 if (columnInfo != null)
         {
        	  dataItemName = columnInfo.getName();
         levelName =  columnInfo.getLevelName();
         if(dataItemName != null){
           dataItemName = dataItemName.trim();
           if (levelName != null){
             levelName = levelName.trim();
             if(!"".equals(levelName) && !dataItemName.equals(levelName)){
                dataItemName = new StringBuffer(dataItemName).append("#").append(levelName).toString();
             }
           }
         }  
         }
               return dataItemName;
      }
	  
		/**
		 * Retrieves the level name from the processed results for a given dataItem index.
	     * @param dataItemIndex
	     * @return 	String
	     */
     public String getLevelName(int dataItemIndex){
	   // Returned untrimmed, unlike the level part of getDataItemName.
	   String levelName = null;
      ColumnInfoInterface columnInfo = _result.getVisibleColumnInfo(dataItemIndex);
      if (columnInfo != null)
         levelName =  columnInfo.getLevelName();
      return levelName;
   }
}
