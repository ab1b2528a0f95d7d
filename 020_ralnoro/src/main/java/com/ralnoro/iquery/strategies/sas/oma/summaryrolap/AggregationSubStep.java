package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.strategies.sas.oma.ExpandedProcSummaryStatement;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtilImpl;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.ProcSQLDecorator;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite.SQLSASROLAPExpression;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite.SQLSASROLAPViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Emits the second generation step. A summary statement over the detail table is always written.
 * When a temp table is needed, it is followed by a PROC SQL step that builds the final table from
 * it, and for TS-SQL by a decorator on the final table.
 */
public class AggregationSubStep {

	/**
	 * Adds the code for aggregation step.  
	 * 
	 * @param compositeList the list of the compositeList to append the code 
	 * @param dsProcessor the Data Selection Processor
	 * @param detailTable the result table the detail compositeList
	 * @param tempSummaryTable the result table of the temp summary table 
	 * @param finalSummaryTable the result table of the final summary table
	 * @param ignoreDisabledTotals passed on to the summary statement to ignore disabled totals
	 * @throws GenerationException
	 * @throws MetadataException
	 */
	public static void addCode(List<SQLComponentAbstract> compositeList, RolapDataSelectionProcessor dsProcessor, 
            String detailTable, String tempSummaryTable, String finalSummaryTable, boolean ignoreDisabledTotals) throws GenerationException, MetadataException  { 
		/******************************************
		########## Second step: aggregation of measures
		######################################### */
		
		// Now do aggregations, add the totals

		/*
		 * ---% else %---
		 * proc summary nway missing data=&DetailTable;
		 * class <grouped data item prompts>
		 * ways <number of ways>;
		 * <MEASURE ITEMS> mode
		 * output out=&SummaryTable
         * <%SASAutoLibName%>.<%SASAutoCatalogName%>(imports=IQSUMMARYFUNCS) =;
		 * ---% end %---;
		 */
		DataSelection dataSelection = dsProcessor.getDataSelection();
		ROLAPBuilderInformation rolapInfo = new ROLAPBuilderInformation(dataSelection);
		List<DataItem> categoryItems = rolapInfo.getCategoryItems();
		List<DataItem> measureItems = rolapInfo.getMeasureItems();
		Map<String,Map<ExpressionInterface,String>> dataItemLeavesMap = 
			dsProcessor.getDataItemLeavesMap();
		List<SQLColumnAbstract> sqlColumns = new ArrayList<SQLColumnAbstract>();
		

		// Starts false and only ever turns true. It becomes true when a fraction-of-total measure
		// is not output, when a consolidation measure does not keep its format or is calculated,
		// or when the summary does not preserve column order.
		boolean tempTableNeeded = false;
		List<DataItem> consolidationMeasures = new ArrayList<DataItem>();
    	// Splits the measures. Consolidation measures are the ones the consolidation SELECT
    	// outputs. A fraction-of-total item that is not needed for post-processing is left out of
    	// that SELECT but still forces the temp table.
    	for (DataItem item : measureItems) {
    		if (FractionOfTotalUtilImpl.isFractionOfTotalItem(item)) {
    			// fraction-of-total item
    			Role role = dataSelection.getResultItemRole(item);
    			boolean isNeededForPostProcess = dsProcessor.isNeededForPostProcess(dataSelection, item, role);
    			if (isNeededForPostProcess) {
    				// add item to consolidation step if output
    				consolidationMeasures.add(item);
    			} else {
    				// fraction-of-total is not output, no need to consolidate
    				// but the temp table is needed
    				tempTableNeeded = true;
    			}
    		} else {
    			// not a fraction-of-total measure
    			consolidationMeasures.add(item);
    		}
    	}

        
        DataSelection leafDataItemsDS = dsProcessor.getLeafDataItemsDataSelection();
		ROLAPBuilderInformation leafRolapInfo = 
			new ROLAPBuilderInformation(leafDataItemsDS, dataItemLeavesMap);
		ROLAPFilterAndRankExaminer leafFilterExaminer = 
			new ROLAPFilterAndRankExaminer(leafDataItemsDS);
    	ProcSummaryROLAPStatement summary = 
    		new ProcSummaryROLAPStatement(leafDataItemsDS, leafRolapInfo, detailTable, tempSummaryTable, 
    				leafFilterExaminer);
    	
        // if preserving column order with fractional-of-total
		// summary statements is not enabled, the temp table will need to be used. 
        if (!tempTableNeeded) {
            // One measure that fails either test is enough to need the temp table, so the loop
            // stops at the first one.
            for (DataItem item : consolidationMeasures) {
                Function fn = item.getAggregationType();
                boolean procSummaryKeepingFormat = ExpandedProcSummaryStatement.isKeepingFormat(fn);
                if (!procSummaryKeepingFormat) {
                    tempTableNeeded = true;
                    break;
                } else if (item.isCalculatedItem() ||
                		RolapDataSelectionProcessor.isPostAggregationCalculated(item)) {
                    // If an item is calculated or post-aggregated then 
                    // the column order is not preserved with keeping format
                    // functions because the aggregation is done on the 
                    // components of the expression
                    tempTableNeeded = true;
                    break;
                } 
            }

            if (!tempTableNeeded) {
                // Asked only once every consolidation measure has passed the format and
                // calculation tests.
                boolean isColumnOrderPreserved = summary.isColumnOrderPreserved();
                if (!isColumnOrderPreserved) {
                    tempTableNeeded = true;
                }
            }
        }
        // Without a temp table the summary writes straight into the final table. The consolidation
        // block below is then skipped, and the temp table name given to the constructor is never
        // used.
        if (!tempTableNeeded) {
        	summary.setSummaryTableName(finalSummaryTable);
        }
        
        // These setters must precede prepareSQL, which builds the statement from them.
        summary.setDataSelectionProcessor(dsProcessor);
        summary.setSQLFactory(new SQLSASROLAPViewFactory(leafDataItemsDS));
        summary.setIgnoreDisabledTotals(ignoreDisabledTotals);
        summary.prepareSQL();
    	compositeList.add(summary);
    	
    	/*
    	---% if %---{NeedTempTable}---; 
    	---% if %---{TOTALPOSITION} eq 0---{
        <FraOfTotalExpr>
    	---% end %----.;
    	
    	---% endif %---;
    	---% endif %---;   
    	*/
    	SQLStatementFactory.addNewLine(compositeList);		
    	
    	// Inside one PROC SQL block, this copies the temp summary into the final table with CREATE
    	// TABLE AS and then drops the temp table. The drop must stay after the SELECT that reads
    	// it.
    	if (tempTableNeeded) {
            
            SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, true, null);
            SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);
                          
            // create table with -IQResultTable
            SQLStatementFactory.addCreateTableAs(compositeList, 
                    dsProcessor, finalSummaryTable);
            
            /*
            SELECT <categories>
            	_TYPE_
            	<FRACTION OF TOTAL  CODE>;
              FROM &TmpSummaryTable;
            */
            StringBuffer sql = generateConsolodationQuery(
                    dsProcessor, dataSelection, tempSummaryTable, categoryItems, 
                    dataItemLeavesMap, consolidationMeasures, sqlColumns);
            SQLStatementFactory.addText(compositeList, sql);
            
            SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);
            
            SQLStatementFactory.addDropTableByName(compositeList, dsProcessor, 
            		tempSummaryTable);
            SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
            
    	}
    	
    	// sqlColumns is filled only by the consolidation query. When no temp table was used, the
    	// decorator therefore gets an empty column list.
    	if (dsProcessor.isTSSQL()) {
	    	// Give the ROLAP decorator to deal with formats for fraction-of-total
	    	// Using OutputTable instead of TempSummaryTable
	    	ProcSQLDecorator tsSqlFixup = 
	    		new ProcSQLDecorator(dataSelection, finalSummaryTable);
	    	
	    	tsSqlFixup.setSQLColumns(sqlColumns);
	        tsSqlFixup.setDataSelectionProcessor(dsProcessor);
	        tsSqlFixup.setSQLFactory(null);
	        
	        tsSqlFixup.prepareSQL();
	    	compositeList.add(tsSqlFixup);
    	}

	}
	
	/**
	 * Builds "SELECT <categories>, _TYPE_, <measures> FROM <temp>". It also appends one decorator
	 * column to sqlColumns per category and per measure, in select order. Example: categories A
	 * and B with measure M give "SELECT\n\tA,\n\tB,\n\t_TYPE_,\n\tM \nFROM tmp".
	 */
	private static StringBuffer generateConsolodationQuery(
            RolapDataSelectionProcessor dsProcessor, DataSelection dataSelection, String tempSummaryTable, 
            List<DataItem> categoryItems, Map<String,Map<ExpressionInterface,String>> dataItemLeavesMap, 
            List<DataItem> consolidationMeasures, List<SQLColumnAbstract> sqlColumns) 
        throws GenerationException {
        
        StringBuffer sql = new StringBuffer();
        
        sql.append("SELECT");
        for (DataItem categoryItem : categoryItems) {
            String rsid = categoryItem.getResultSetID();
            String identifier = dsProcessor.generateColumnIdentifier(rsid);
            
            // The trailing comma always has _TYPE_ after it, so categories never leave a dangling
            // comma.
            sql.append("\n\t" + identifier + ",");
            sqlColumns.add(ProcSQLDecorator.newSQLDecoratorColumn(categoryItem));
        }
        
        sql.append("\n\t_TYPE_");
        
        SQLSASROLAPExpression expression = new SQLSASROLAPExpression();
        expression.setDataSelectionProcessor(dsProcessor);
        expression.setDataSelection(dataSelection);
        expression.setJoinGenerator(dsProcessor.getJoinGenerator());
        expression.setSQLFactory(new SQLSASROLAPViewFactory(dataSelection));
        
        Iterator<DataItem> iter = consolidationMeasures.iterator();
        while (iter.hasNext()) {
            DataItem measure = iter.next();
            
            // The separator goes before each measure. With no consolidation measures the list
            // simply ends at _TYPE_.
            sql.append(",\n\t");
            
            sqlColumns.add(ProcSQLDecorator.newSQLDecoratorColumn(measure));
            
            // Post-aggregation calculated measures are rebuilt from their leaf columns. The alias
            // map for them is looked up by result set ID.
            if (RolapDataSelectionProcessor.isPostAggregationCalculated(measure)) {
               Map<ExpressionInterface,String> aliasMap = dataItemLeavesMap.get(measure.getResultSetID());
               String column = expression.generateExpressionSQL(measure, 1, aliasMap);
                sql.append(column);
            } else {
                String identifier = dsProcessor.generateColumnIdentifier(measure.getResultSetID());

                sql.append(identifier);
                
                // A Format= clause is added only for non-TS-SQL output, only when the summary
                // function does not keep the format, and only when both the item format and the
                // SQL output format are non-blank. For TS-SQL the decorator handles formats.
                if (!dsProcessor.isTSSQL()) {
                    Function aggregationType = measure.getAggregationType();
                    boolean procSummaryKeepingFormat = ExpandedProcSummaryStatement.isKeepingFormat(aggregationType);
                    if (!procSummaryKeepingFormat) {
                        String itemFormat = measure.getFormat();
                        if (itemFormat != null && itemFormat.trim().length() > 0) {
                            String format = GenerationUtil.getSqlOutputFormat(measure);
                            if (format != null && format.trim().length() > 0) {
                                sql.append(" Format=" + format);
                            }
                        }
                    }
                }
            }
            
            if (!iter.hasNext()) sql.append(" ");
        }
        
        sql.append("\nFROM " + tempSummaryTable);
        
        return sql;
    }

}
