/*
 * Adds labels and formats to an already created result table by emitting SAS code that runs after
 * the main query. The static addCode closes any open PROC SQL and appends a decorator to the
 * caller's component list. prepareSQL then works out a format for each column, registering a macro
 * variable whenever the format must be read from a source table at run time. For TS SQL it emits
 * one DATA _null_ step per source table to set those macro variables, followed by a PROC SQL ALTER
 * TABLE that applies the labels and formats. The callers must set the SQL columns and the data
 * selection processor before prepareSQL, as addCode does.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.impl.DataItemImpl;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.serverprop.Category;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASComposite;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFromColumn;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *
 * TS SQL workaround. Make use of SAS format and labelling metadata in case 
 * TS SQL does not handle that happily.
 *
 */
public class ProcSQLDecorator extends SQLSASComposite 
{
	/**
	 * The table that the ALTER TABLE statement modifies; it is fixed at construction.
	 */
	private final String _createTableName;
	
	/**
	 * Does nothing unless TS SQL is in use and there is at least one column to decorate. Returns
	 * the updated PROC SQL state: it is false after this call closes an open PROC SQL, so the
	 * caller knows it must restart one before emitting more SQL. Otherwise the inProcSQL value
	 * passed in is returned unchanged.
	 */
	public static boolean addCode(List<SQLComponentAbstract> compositeList,
								  DataSelectionProcessorAbstract dsProcessor,
								  DataSelection dataSelection, 
			                      boolean useTsSql, 
			                      String tableName, List<SQLColumnAbstract> sqlColumns, 
			                      boolean isChildQuery, boolean inProcSQL, 
			                      boolean verbose, String verboseTag) 
		throws GenerationException
	{
		if (useTsSql &&                                                   
	        sqlColumns != null && sqlColumns.size() > 0)  // add TS SQL workaround if there are outer query columns to decorate.
		{
	        // The decorator emits a DATA step and its own PROC SQL block, so any PROC SQL the
	        // caller left open is ended first.
	        if (inProcSQL)
	        {
	        	SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
	        	inProcSQL = false;
	        }
	        
	        if (verbose)
	        	SQLStatementFactory.addText(compositeList, "/* " + verboseTag + ": decorating columns, query = " +
	        			dataSelection + ", useTsSql = " + useTsSql + ", sqlColumns = " + sqlColumns + ", " +
	        			"isChildQuery = " + isChildQuery + " */\n");
	                          
			// The columns and processor must be set before prepareSQL, because
			// prepareLabelsAndFormats reads both.
			ProcSQLDecorator tsSqlFixup = new ProcSQLDecorator(dataSelection, tableName);                   	
			tsSqlFixup.setSQLColumns(sqlColumns);
			tsSqlFixup.setDataSelectionProcessor(dsProcessor);
			tsSqlFixup.prepareSQL();  
			
			compositeList.add(tsSqlFixup);	 
	        
		}
					
		return inProcSQL;
	}
    
	public static interface FFDecoratorFormat
	{
		public boolean useFormat();
	}
	
	/**
	 * A column that carries a precomputed output format. Its own prepareSQL emits nothing; the
	 * decorator only reads its format and useFormat values.
	 */
	private static final class SQLDecoratorColumn
		extends SQLColumnAbstract
		implements FFDecoratorFormat
	{
		private boolean _useFormat;
		private String _format = null;
		
		private SQLDecoratorColumn(DataItem item) throws GenerationException
		{
			setItem(item);
			
			// Make sure we don't use format if we
			// cannot generate it for type:
			// -------------------------------------------------
			String itemFormat = item.getFormat();
			// _useFormat becomes true only when the item has a non-blank format and GenerationUtil
			// also returns a non-blank output format for it. In that case _format is always
			// non-null.
			if(itemFormat != null && 
			   itemFormat.trim().length() > 0)
			{
				String format = GenerationUtil.getSqlOutputFormat(item);
				if(format != null && 
				   format.trim().length() > 0)
				{
					_format = format;
					_useFormat = true;
				}
			}
			// The column is referenced by the item's result set ID.
			setColumnReference(item.getResultSetID());
		}		

		public String getFormat()
		{
			return _format;
		}
		
		public void prepareSQL() throws GenerationException 
		{
		}	

		public boolean useFormat()
		{
			return _useFormat;
		}
		
		public String toString() {
		    return super.toString() + ", useFormat=" + _useFormat + ", format=" + _format;
		}
	}
	
	public static SQLDecoratorColumn newSQLDecoratorColumn(DataItem item)
		throws GenerationException
	{
		return new SQLDecoratorColumn(item);
	}
	/**
	 * Applies only to aggregate usage. It starts from the item's own aggregation function and
	 * walks the DataItemReference chain toward base items. The first base item whose aggregation
	 * is non-null and differs from the current one replaces it and ends the walk. For example, a
	 * reference with no aggregation pointing to a base item with a counting aggregate is count
	 * based. Any other usage, or a final function that is null or not in the counting category,
	 * gives false.
	 */
	private static boolean isCountBased(DataItem item)
	{
		boolean countBased = false;
		DataItemActionType usage = item.getUsage();
		if (usage == DataItemActionType.USAGE_AGGREGATE)
		{
			Function parentAggFunction = item.getAggregationType();
			DataItem parentItem = item;
			while (parentItem instanceof DataItemReference)
			{
				DataItemReference dir = (DataItemReference) parentItem;
				parentItem = dir.getBaseDataItem();
				Function aggFunctForItemInChain = parentItem.getAggregationType();
				if ((parentAggFunction != aggFunctForItemInChain) && (aggFunctForItemInChain != null))
				{
					parentAggFunction = aggFunctForItemInChain;
					break;
				}
			}
			if (parentAggFunction != null)
			{
				Category category = parentAggFunction.getCategory();
				if (category != null)
				{
					if (category == Category.CAT_COUNTING_AGGREGATE)
					{
						countBased = true;
					}
				}
			}
		}
		return countBased;
	}
	
    /**
     * Output format per column, in column order. It is filled by prepareLabelsAndFormats and read
     * by generateAlterColumnsSql; a column whose format is null has no entry.
     */
    private final Map<SQLColumnAbstract, String> sqlColumn2Format = new LinkedHashMap<SQLColumnAbstract, String>();
    private void prepareLabelsAndFormats() 
	    throws GenerationException 
	{	    
	    List<SQLColumnAbstract> sqlColumns = getSQLColumns(); 
	      
	    // This loop must run before generateMacroDefsDataStep, because getFormat registers the
	    // macro variables that the data step defines.
	    for(SQLColumnAbstract sqlColumn : sqlColumns)
	    {
	        DataItem di = sqlColumn.getItem(); 
	      
	        String format = getFormat(sqlColumn, di);        

	        if(format != null)
	        {
	            sqlColumn2Format.put(sqlColumn, format);
	        }
	    } //end loop over sqlColumns.
	  
	    // Create any macros variables needed to prevent using VALUE FORMAT
	    boolean isTsSQL = _dataSelectionProcessor.isTSSQL();
	    // Without TS SQL the formats are still computed, but no code is added.
	    if (isTsSQL) 
	    {
	        // The macro variables are defined in a step placed before the PROC SQL block, because
	        // the FORMAT= values written into the ALTER TABLE can be macro references like &tsf_x.
	        StringBuilder dataStep = generateMacroDefsDataStep();
	        if (dataStep.length() > 0) 
	        {              
	            SQLStatementFactory.addText(getCompositeList(), "\n/* create macro variables to support server side formats */\n");                
	            SQLStatementFactory.addText(getCompositeList(), dataStep);
	        }
	        
	        StringBuilder alterColumns = generateAlterColumnsSql();
	        if (alterColumns.length() > 0) 
	        {
	            SQLStatementFactory.addText(getCompositeList(), "\n/* Decorate result set with labels and formats */\n");                
	            SQLStatementFactory.addStartProcSql(getCompositeList(), _dataSelectionProcessor, false, null);
	            SQLStatementFactory.addStartSqlStatement(getCompositeList(), _dataSelectionProcessor);
                    SQLStatementFactory.addText(getCompositeList(), alterColumns);
                    SQLStatementFactory.addEndSqlStatement(getCompositeList(), _dataSelectionProcessor);                
                    SQLStatementFactory.addEndProcSql(getCompositeList(), _dataSelectionProcessor);            
	        }   		
	    }  //end if(_dataSelectionProcessor.isTSS.....   
	}//end prepareLabelsAndFormats(..
 
    /**
     * For a decorator column, this returns its stored format or null and never reaches the
     * fallback rules, since a column with useFormat set always has a format. For a
     * SQLSASFromColumn, a format is used only when the formatted value is not what gets selected.
     * Any other column type gives null. In the fallback, count-based aggregates get no format;
     * otherwise a non-blank data item format that is valid for the item's type is used. With no
     * item format at all, the format comes from the source query column or from a per-table macro
     * variable.
     */
    private String getFormat(SQLColumnAbstract sqlColumn, DataItem di) throws GenerationException
    {
    	String outFormat = null;
    	
        boolean useFormat = false;
        DataItemActionType usage = di.getUsage();

        // -------------------------------------------------------------------
        //  Extract values we'll use to decide format on, based on matched
        //  SQLDecoratorColumn
        // -------------------------------------------------------------------
        if(sqlColumn instanceof SQLDecoratorColumn)
        {
            useFormat = ((SQLDecoratorColumn)sqlColumn).useFormat();
            outFormat = ((SQLDecoratorColumn)sqlColumn).getFormat();
        }
        
        // -------------------------------------------------------------------
        //  Extract values we'll use to decide format on, based on matched
        //  SQLSASFromColumn
        // -------------------------------------------------------------------
        else if(sqlColumn instanceof SQLSASFromColumn)
        {
            useFormat = !GenerationUtil.useFormattedValueForSelect(di);                    
        }
        
        // If we have a specified output formatting (e.g. from SQLDecoratorColumn),
        // then we don't need to use decided format - it is already been 
        // decided.
        if(outFormat == null)
        {
            boolean countBased = isCountBased(di);
            
            String sqlFormat = GenerationUtil.getSqlOutputFormat(di);
            if(sqlFormat != null)
                sqlFormat = sqlFormat.trim();
            
            String diFormat = di.getFormat();
            if(diFormat != null)
                diFormat = diFormat.trim();
            
            // Count based aggregates keep the actual row values,
            // everything else may use a format:
            if(useFormat && !countBased)
            {
                // If we have decided to use DataItemFormat, then do so:
                if(diFormat != null)
                {
                    // A blank item format or one invalid for the type leaves outFormat null; it
                    // does not fall through to the column-based lookup in the else branch.
                    if(diFormat.trim().length() > 0)
                    {
                        ExpressionInterface expression = di.getExpression();
                        Function aggregationFunction = di.getAggregationType();
                        boolean isValid = 
                            DataItemImpl.isValidFormatForType(diFormat, expression, usage, aggregationFunction);
                        if(isValid)
                        {
                            outFormat = diFormat;
                        }                                
                    }
                }
                else
                {
                    // Retrieve expression - if it is a qualified column, then we
                    // could get format from saspropset (if table created using
                    // a prior generated query)
                    ExpressionInterface expression = di.getExpression();                         
                    if(expression instanceof QualifiedColumn)
                    {
                        QualifiedColumn qc = (QualifiedColumn)expression;

                        DataSourceTable dst =  getDataSourceTable(qc);
                        if(dst instanceof DataSourceRelationalQuery)
                        {
                            // If we are deriving from a query, then we
                            // want to retrieve the format of the query item
                            outFormat =  getFormat(qc, (DataSourceRelationalQuery)dst);
                        }
                        else
                        {
                            // If we are simply selecting directly from table,
                            // then we use a macro variable holding the column format,
                            // but only when the column and data item expression types match.
                            int detailsType = expression.getExpressionType();
                            int expressionType = di.getExpressionType();

                            // The types compared are those of the qualified-column expression and
                            // of the data item. A mismatch gives no format at all rather than the
                            // column's format.
                            boolean useMacroFormat = detailsType == expressionType;
                            if(useMacroFormat)
                            {
                                String macroName = assignMacro(di, dst, qc);
                                // The trailing dot ends the SAS macro variable reference. For
                                // example, macro tsf_a_b gives "&tsf_a_b.", which resolves to the
                                // column format when the data step has run.
                                outFormat = "&" + macroName + ".";
                         
                            }
                        }
                    }
                }
            }
        }
        
        return outFormat;
    }

    /**
     * Matches the SAS name against the query's column names ignoring case. The first match wins;
     * no match gives null.
     */
    private String getFormat(QualifiedColumn qc, DataSourceRelationalQuery dst) throws GenerationException
    {
    	String outFormat = null;
        try
        {
            String columnName = qc.getSasName().toUpperCase();
            for(QualifiedColumn qc2 : dst.getQualifiedColumns())
            {
                if (qc2.getSasName().equalsIgnoreCase(columnName))
                {
                	outFormat = getSasFormat(qc2);
                	break;
                }
            }
        }
        catch(MetadataException e)
        {
            // A metadata failure is logged at ERROR level and rethrown as a GenerationException
            // that wraps the original.
            MessageFormatter messageFormatter = 
                IQDataServicesResourceBundle.getMessageFormatter(
                    "ProcSQLDecorator.prepareSQL.ColumnTableAccess.fmt.txt",
                    qc, dst);
            if(_logger.isEnabledFor(Level.ERROR))
                _logger.error(messageFormatter.toString());
            GenerationException ge = new GenerationException(messageFormatter, e);
            throw ge;
        }
        
        return outFormat;
    }

    private DataSourceTable getDataSourceTable(QualifiedColumn qc) throws GenerationException
    {
        return qc.getDataSource();
    }

    /**
     * Builds the key libref.tableIdentifier when the source's access path schema is a SASLibrary
     * with a non-blank libref, and otherwise uses the table identifier alone. It records macro
     * name to column identifier under that key and returns the macro name. The same data item
     * always maps to the same macro name, so registering it twice leaves one entry.
     */
    private String assignMacro(DataItem di, DataSourceTable dst, QualifiedColumn qc)
	    throws GenerationException
    {
    	boolean isLibraryOk = false;
    	String libString = null;
            
        // then we need to first get the schema/libref, 
        // otherwise some other schema name will be created.
        if(dst.getAccessPath() != null)
        {
            Schema schema = dst.getAccessPath().getSchema();            
            if(schema != null &&  schema instanceof SASLibrary)
            {
                SASLibrary sasLibrary = (SASLibrary)schema;
                
                try
                {
                    libString = sasLibrary.getLibref();
                    if(libString != null && libString.trim().length() > 0)
                        isLibraryOk = true;
                }
                catch(MetadataException e)
                {
                    MessageFormatter messageFormatter = 
                        IQDataServicesResourceBundle.getMessageFormatter(
                            "ProcSQLDecorator.prepareSQL.LibraryAccess.fmt.txt",
                            sasLibrary);
                    if(_logger.isEnabledFor(Level.ERROR))
                        _logger.error(messageFormatter.toString());
                    GenerationException ge = new GenerationException(messageFormatter, e);
                    // The constructor already receives e; initCause is also called on it.
                    ge.initCause(e);
                    throw ge;                    
                }
            }
        }
                
        StringBuilder tableName = new StringBuilder();
        if(isLibraryOk)
        {
            tableName.append(libString).append(".");
        }
        String tableIdentifier = getDataSelectionProcessor().generateTableIdentifier(dst, 1);
        tableName.append(tableIdentifier);

        //Collect all columnNames and data items per table name.            
        String key = tableName.toString();
        // One inner map per table key, so all columns from the same table are read in a single
        // data step.
        Map<String, String> columns = sourcesToColumnsNeedingMacros.get(key);
        if(columns == null)
        {
            columns = new LinkedHashMap<String, String>();
            sourcesToColumnsNeedingMacros.put(key, columns);
        }
        String columnName = null;
        try
        {
            columnName = qc.getSasName();
        }
        catch(MetadataException e)
        {
            MessageFormatter messageFormatter = 
                IQDataServicesResourceBundle.getMessageFormatter(
                    "ProcSQLDecorator.prepareSQL.ColumnTableAccess.fmt.txt",
                    qc, dst);
            if(_logger.isEnabledFor(Level.ERROR))
                _logger.error(messageFormatter.toString());
            GenerationException ge = new GenerationException(messageFormatter, e);
            ge.initCause(e);
            throw ge; 
        }                            
        String columnIdentifier = getDataSelectionProcessor().generateColumnIdentifier(columnName, false);                        
        String results = generateFormatMacroVariableName(di);
        columns.put(results, columnIdentifier);
        
        return results;
    }

    /**
     * Returns the column's own SAS format when it has one. Otherwise, for an in-memory column fed
     * by a relational query, it looks for the query's selected item whose result set ID equals the
     * column's SAS name. It takes that item's format, or recurses into the item's qualified-column
     * expression, so chains of derived queries are followed until a format is found. If nothing is
     * found it returns null.
     */
    private String getSasFormat(QualifiedColumn qc)
    	throws MetadataException
    {
    	String format = qc.getSasFormat();
        if (format == null)
        {
        	DataSourceTable dst = qc.getDataSource();
        	Column c = qc.getColumn();
        	if (c instanceof InMemoryColumn)
        	{
        		InMemoryColumn imc = (InMemoryColumn) c;
        		String imColumnRSID = imc.getSasName();
        		if (dst instanceof DataSourceRelationalQuery)
        		{
        			DataSourceRelationalQuery dsrq = (DataSourceRelationalQuery) dst;
        			BusinessQuery bq = dsrq.getBusinessQuery();
        			List<SelectedItem> siList = bq.getSelectedItems();
        			for (SelectedItem si : siList)
        			{
        				DataItem di = si.getItem();
        				String parentItemRSID = di.getResultSetID();
        				if (parentItemRSID != null && parentItemRSID.equals(imColumnRSID))
        				{
        					format = di.getFormat();
        					if (format != null)
        					{
        						return format;
        					}
        					
        					ExpressionInterface exp = di.getExpression();
        					if (exp instanceof QualifiedColumn)
        					{
        						format = getSasFormat((QualifiedColumn) exp);
        					}
        				}
        			}
        		}
        	}
        }
        
        return format;
    }
    private static final String SAS_FORMAT_PREFIX = "tsf_";
    /**
     * Each non-word character becomes an underscore. For example, the result set ID "x-1.y" gives
     * "tsf_x_1_y".
     */
    private static String generateFormatMacroVariableName(DataItem item)
	{
    	// Prefix so as to create valid macro variable.
		String rsid = item.getResultSetID();
		return SAS_FORMAT_PREFIX + rsid.replaceAll("[\\W]", "_");		
	}
	
    
    /**
     * Maps a table key to an ordered map of macro variable name to column identifier. It is filled
     * by assignMacro during getFormat and read only by generateMacroDefsDataStep.
     */
    private final Map<String, Map<String, String>> sourcesToColumnsNeedingMacros 
        = new LinkedHashMap<String, Map<String, String>>();

    
	/**
	 * For key "lib.t" with one entry, the emitted step is "DATA _null_; goto defs; SET lib.t
	 * (KEEP= col);", then a "defs:" label, one "call symput('tsf_a',vformat(col));" per macro, and
	 * "stop; run;quit;". The goto skips the SET at execution, so no row is read, but the SET still
	 * declares the kept columns, so vformat can read their formats.
	 */
	private StringBuilder generateMacroDefsDataStep()
	{
		StringBuilder dataStep = new StringBuilder();
		for(String inputTableName : sourcesToColumnsNeedingMacros.keySet())
		{
		    //Only write out the data step code if there is something to write.
		    StringBuilder defCode = new StringBuilder();
		    Map<String, String> dis2columns = sourcesToColumnsNeedingMacros.get(inputTableName);
		    for(Map.Entry<String, String> entry : dis2columns.entrySet())
		    {
		        String macro = entry.getKey();
		        String columnIdentifier = entry.getValue();
				// Use CALL SYMPUT to assign the vformat result to the macro variable.
				defCode.append("\n\t").append("call symput('").append(macro).append("',vformat(")
						.append(columnIdentifier).append("));");		        
		    }
			
			// A table key whose inner map is empty produces no step.
			if(defCode.length() != 0 )
			{
			    dataStep.append("DATA _null_; ");
			    dataStep.append("goto defs; ");
				// One data step per table that needs macros defined.
			    dataStep.append("SET ").append(inputTableName);
				
				dataStep.append(" (KEEP=");
				// Keep specified columns
				for(String columnName : dis2columns.values())
				{
					dataStep.append(" ");
					dataStep.append(columnName);
				}
				dataStep.append(");\n");
				
				dataStep.append("  defs:;").append(defCode).append("\n");
				dataStep.append("  stop").append(";\n");
				dataStep.append("run;quit;\n\n");
			}
		}
	    
	    return dataStep;
	}
	
	/**
	 * Writes one MODIFY clause per column that has a non-empty label or format and a non-empty
	 * result set ID. The label is written as a quoted literal and the format verbatim, which may
	 * be a macro reference. The ALTER TABLE header is inserted in front only when at least one
	 * clause was written, so an empty result tells the caller to emit nothing.
	 */
	private StringBuilder generateAlterColumnsSql()
		throws GenerationException
	{
	    StringBuilder alterColumns = new StringBuilder();
	    List<SQLColumnAbstract> sqlColumns = getSQLColumns();
	    for (SQLColumnAbstract sqlColumn : sqlColumns) 
	    {
	        DataItem di = sqlColumn.getItem();
	        
	        boolean hasLabel = false;
	        boolean hasFormat = false;
	        
	        String label = di.getLabel();
	        String format = sqlColumn2Format.get(sqlColumn);
	        
	        hasLabel = label != null && !"".equals(label);
	        
	        hasFormat = format != null && !"".equals(format);
	        
	        if (!hasLabel && !hasFormat) 
	        {
	            continue;  // neither label, nor format to add.
	        }
	        
	        DataItem item = sqlColumn.getItem();
	        String rsid = item.getResultSetID();
	        if(rsid.length() == 0)
	        {
	            continue;
	        }
	        
	        // final.characteristicsid, different from sqlColumn.getName
	        String identifier = _dataSelectionProcessor.generateColumnIdentifier(rsid, null, 1);
	        alterColumns.append("\n\tMODIFY " + identifier + " ");
	        
	        if (hasLabel) 
	        {           
	            alterColumns.append("LABEL=");
	            alterColumns.append(GenerationUtil.generateQuotedLiteral(label));
	        }
	        
	        if (hasLabel && hasFormat) 
	            alterColumns.append(' ');
	        
	        if (hasFormat)
	        {
	        	alterColumns.append("FORMAT=" + format);
	        }	     
	    }

	    if (alterColumns.length() > 0)
	    {
	        String createTableIdentifier = getCreateTableName();

	        alterColumns.insert(0, '\t' + "ALTER TABLE " + createTableIdentifier);
	        alterColumns.append("\n");
	    }
	    
	    return alterColumns;
	}

	/**
	 * The data selection processor and SQL columns are not set here and must be supplied before
	 * prepareSQL.
	 */
	public ProcSQLDecorator(DataSelection dataSelection, String createTableName)
	{
	    _dataSelection = dataSelection;
	    _createTableName = createTableName;
	}
	
	public void prepareSQL()
	    throws GenerationException 
	{
		prepareLabelsAndFormats();
	}

	public String getCreateTableName()
	{
	    return _createTableName;
	}	
	

	
	private static final Logger _logger = Logger.getLogger(ProcSQLDecorator.class);
}
