/*
 * Builds the first step of the summary ROLAP code: a PROC SQL block that creates a view of the
 * detail data. The view covers only the leaf data items of the data selection, and its WHERE
 * clause uses only the pre-aggregation filters. addCode prepares the FROM component first and
 * takes its join generator. It stores that generator on the processor and passes it to the SELECT
 * and WHERE components, so FROM must be prepared before the other two. Each helper gives its
 * component a ROLAP view factory, the processor and the leaf data selection, then calls
 * prepareSQL. The prepared components go into the caller's list between the start and end PROC SQL
 * statements, after an optional diagnostic comment block.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFromAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLWhereAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFactory;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFrom;
import com.ralnoro.iquery.strategies.sas.oma.relational.join.JoinGenerationInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.CommentStatement;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite.SQLSASROLAPSelect;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite.SQLSASROLAPViewFactory;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite.SQLSASROLAPWhere;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataExtractionStep {

	/**
	 * Builds the code for data extraction step.
	 * @param code the code to append to 
	 * @param dsProcessor the Data Selection Processor
	 * @param detailTable the result table for the detail 
	 * @throws GenerationException
	 */
	public static void addCode(List<SQLComponentAbstract> code,
	                 RolapDataSelectionProcessor dsProcessor, String detailTable) throws GenerationException {

		/******************************************
		########## First step: Extract detail data
		######################################### */
		
		/*
		 * proc sql;
		 * create view &DetailTable (view=&DetailTable) as|table= &ResultTable
		 * <select></select>
		 * <from></from>
		 * <where></where>
		 * ;
		 * run;
		 */
		SQLFromAbstract sqlFrom = generateFrom(dsProcessor);
        // The aggregation step's consolidation query reads this generator back through
        // dsProcessor.getJoinGenerator(), so this step must run before that one.
        JoinGenerationInterface joinGenerator = sqlFrom.getJoinGenerator();
        dsProcessor.setJoinGenerator(joinGenerator);
		// SELECT shares the FROM's join generator, so both clauses are built against the same set
		// of joined tables.
		SQLSASROLAPSelect sqlSelect = generateSelect(dsProcessor, joinGenerator);
		
		// Everything in this view is built from the leaf data selection rather than the full one,
		// with the leaves map tying each result item to its leaf expressions and aliases.
		DataSelection leafDataItemsDS = dsProcessor.getLeafDataItemsDataSelection();
        Map<String,Map<ExpressionInterface,String>> dataItemLeavesMap = 
            dsProcessor.getDataItemLeavesMap();
        // Only the pre-aggregation filters are taken from this examiner; no other filter it holds
        // reaches this view.
        ROLAPFilterAndRankExaminer filterExaminer = 
            new ROLAPFilterAndRankExaminer(leafDataItemsDS, dataItemLeavesMap);
        
        List<FilterItem> whereFilters = filterExaminer.getPreAggregationFilters();

        SQLWhereAbstract sqlWhere = generateWhere(dsProcessor, whereFilters, joinGenerator);
		
		// verbose comments for diagnostic output
		if (IQSystemProperties.isVerboseProcCommentsEnabled(DataExtractionStep.class)){	
			// The comment goes into the list before the PROC SQL start, so in the output it comes
			// ahead of the statement it describes.
			code.add(generateComment(dsProcessor, leafDataItemsDS, dataItemLeavesMap));
		}
		
		// The list is built in output order: start PROC SQL, start statement, create view, SELECT,
		// FROM, WHERE, end statement, end PROC SQL.
		SQLStatementFactory.addStartProcSql(code, dsProcessor, true, null);
		SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
		
        // create view with -IQResultTable
        SQLStatementFactory.addCreateViewAs(code, dsProcessor, detailTable);
	
        // These three components were already prepared above, so only their order in the list is
        // decided here.
        code.add(sqlSelect);
        code.add(sqlFrom);
        code.add(sqlWhere);
		
		SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
		
		SQLStatementFactory.addEndProcSql(code, dsProcessor);
	} 
	
	/**
	 * Builds a diagnostic comment that describes the processor's full data selection and the leaf
	 * data selection. It then lists every leaves-map entry with its keys, values and their runtime
	 * class names.
	 */
	private static CommentStatement generateComment(
            RolapDataSelectionProcessor dsProcessor, 
            DataSelection leafDataItemsDS, 
            Map<String,Map<ExpressionInterface,String>> dataItemLeavesMap) {
        
        CommentStatement commentBlock =  
            new CommentStatement("DataExtractionStep");
        commentBlock.commentOnDataSelection(dsProcessor.getDataSelection());
        commentBlock.getComments().append("\n --- Leaf DataSelection ---");
        commentBlock.commentOnDataSelection(leafDataItemsDS);
        commentBlock.getComments().append("\n --- Leaves Map ---");
        // The outer loop walks the map from result set ID to that item's map of expressions to
        // aliases.
        Iterator<Map.Entry<String,Map<ExpressionInterface,String>>> i = dataItemLeavesMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String,Map<ExpressionInterface,String>> entry = i.next();
            String key = entry.getKey();
            Map<ExpressionInterface,String> value = entry.getValue();
            commentBlock.getComments().append("\n  entry: ");
            commentBlock.getComments().append("\n    key " + key + 
                    " (" + key.getClass().getName() + ")");
            commentBlock.getComments().append("\n    value " + value + 
                    (value == null ? "" : " (" + value.getClass().getName() + ")"));
            // The inner loop lists each expression with its alias, so the comment shows how every
            // item was split into leaves.
            Iterator<Map.Entry<ExpressionInterface,String>> i2 = value.entrySet().iterator();
            while (i2.hasNext()) {
                Map.Entry<ExpressionInterface,String> entry2 = i2.next();
                ExpressionInterface key2 = entry2.getKey();
                String value2 = entry2.getValue();
                commentBlock.getComments().append("\n      entry: ");
                commentBlock.getComments().append("\n        key " + key2 + 
                        " (" + key2.getClass().getName() + ")");
                commentBlock.getComments().append("\n        value " + value2 + 
                        (value2 == null ? "" : " (" + value2.getClass().getName() + ")"));
            }
            
        }
        
        return commentBlock;
    }

    /**
	 * Generates the SELECT statement.
	 * @param dsProcessor the Data Selection Processor
	 * @param joinGenerator the join generator
	 * @return the SELECT statement
	 * @throws GenerationException
	 */
	private static SQLSASROLAPSelect generateSelect(
			                           RolapDataSelectionProcessor dsProcessor, JoinGenerationInterface joinGenerator) throws GenerationException {
		// The SELECT is driven by the leaf data selection, the same one that FROM and WHERE use.
		DataSelection leafDataItemsDataSelection = dsProcessor.getLeafDataItemsDataSelection();
        SQLSASFactory factory = new SQLSASROLAPViewFactory(leafDataItemsDataSelection);
    	SQLSASROLAPSelect sqlSelect = new SQLSASROLAPSelect( );
        sqlSelect.setSQLFactory(factory);
        sqlSelect.setDataSelectionProcessor(dsProcessor);
        sqlSelect.setDataSelection(leafDataItemsDataSelection);
        // The join generator must be set before prepareSQL so that the select is prepared with it.
        sqlSelect.setJoinGenerator(joinGenerator);
        sqlSelect.prepareSQL();
		return sqlSelect;
	}

	/**
	 * Generates FROM statement
	 * @param dsProcessor the Data Selection Processor
	 * @return the FROM statement
	 * @throws GenerationException
	 */
    private static SQLFromAbstract generateFrom(RolapDataSelectionProcessor dsProcessor) 
            throws GenerationException {
    	DataSelection leafDataItemsDataSelection = dsProcessor.getLeafDataItemsDataSelection();
    	// The FROM is a plain SAS FROM component, but its ROLAP view factory supplies the
    	// subcomponents it builds.
    	SQLFromAbstract sqlFrom = new SQLSASFrom();
        sqlFrom.setSQLFactory(
                new SQLSASROLAPViewFactory(leafDataItemsDataSelection));
        sqlFrom.setDataSelectionProcessor(dsProcessor);
        sqlFrom.setDataSelection(leafDataItemsDataSelection);
        // addCode reads the join generator from this component only after this prepareSQL call has
        // run.
        sqlFrom.prepareSQL();
		return sqlFrom;
	}

	/**
	 * Generates the WHERE statement
	 * @param dsProcessor the Data Selection Processor
	 * @param whereFilters the filters for the WHERE clause
	 * @param joinGenerator the join generator
	 * @return the WHERE statement
	 * @throws GenerationException
	 */
    private static SQLWhereAbstract generateWhere(RolapDataSelectionProcessor dsProcessor, 
            List<FilterItem> whereFilters, JoinGenerationInterface joinGenerator) 
        throws GenerationException {

    	DataSelection leafDataItemsDataSelection = dsProcessor.getLeafDataItemsDataSelection();
   
    	SQLWhereAbstract sqlWhere = new SQLSASROLAPWhere();
        sqlWhere.setSQLFactory(new SQLSASROLAPViewFactory(leafDataItemsDataSelection));
        sqlWhere.setDataSelectionProcessor(dsProcessor);
        sqlWhere.setDataSelection(leafDataItemsDataSelection);
        // The list holds only the filters that can be applied to the detail rows before
        // aggregation.
        sqlWhere.setFilterList(whereFilters);
        sqlWhere.setJoinGenerator(joinGenerator);
        sqlWhere.prepareSQL();
        return sqlWhere;
	}

}
