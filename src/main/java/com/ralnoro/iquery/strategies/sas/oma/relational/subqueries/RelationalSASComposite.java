/*
 * Generates the SAS code that first materializes a query's subqueries as temporary tables and then
 * builds the main query as a table or view. prepareSQL fills several inherited lists in order: the
 * preprocessing list, _startProcSql, the composite list, _endProcSql and the postprocessing list.
 * Each child that needs a temp table gets a CREATE TABLE AS statement wrapping its own child
 * composite, followed by any drop statement. For TS SQL this is followed by a ProcSQLDecorator,
 * and optional distinct and forced-format steps may also follow. The local inProcSQL flag, and
 * later _postprocessingCompositeListInProcSQL, record whether a PROC SQL block is open, so every
 * step that leaves PROC SQL forces a restart before more SQL is emitted.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFactoryInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.ProcSQLDecorator;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RelationalSASComposite extends SPDSCompositeAbstract {
	public RelationalSASComposite() {
	}
	
	/**
	 * prepareSQL reads the data selection processor from its first steps, so an instance built
	 * with the no-argument constructor needs a processor set before that call.
	 */
	public RelationalSASComposite(DataSelectionProcessorAbstract dataSelectionProcessor) {
		setDataSelectionProcessor(dataSelectionProcessor);
	}
	
	/**
	 * Prepares the SQL to make the temp tables
	 */
	@Override
	public void prepareSQL() throws GenerationException {
		// For a CREATE TABLE query, the preprocessing statement is prepared and queued before any
		// temp-table or main-query SQL.
		if(_dataSelection instanceof CreateTableDataSelection)
		{
			CreateTablePreProcessingStatement preStatement = 
					new CreateTablePreProcessingStatement();
			preStatement.setDataSelection(_dataSelection);
			preStatement.prepareSQL();
			_preprocessingCompositeList.add(preStatement);
		}
		
		DataSelectionProcessorAbstract dsProcessor = getDataSelectionProcessor();
		DataSelection dataSelection = dsProcessor.getDataSelection();
		// The LinkedHashSet keeps the order returned by getAllSubqueries while dropping
		// duplicates, and the emitting loop below follows that order.
		Set<DataSelection> childQueries = new LinkedHashSet<DataSelection>(dsProcessor.getAllSubqueries());
		
		// Adjust the list of sub-queries to be processed
		Set<DataSelection> dsrqs = new LinkedHashSet<DataSelection>(dsProcessor.getDSRQSubqueries());
		// Filtering uses the iterator's remove, because removing from the set inside a for-each
		// would throw ConcurrentModificationException. A child survives if it is in the DSRQ set
		// or needs a temp table. For example, a child that is not DSRQ and not a temp table is
		// dropped.
		for (Iterator iterator = childQueries.iterator(); iterator.hasNext();) {
			DataSelection childQuery = (DataSelection) iterator.next();
			if (!dsrqs.contains(childQuery)) {
				boolean childNeedsTempTable = dsProcessor.isTempTable(childQuery);
				if (!childNeedsTempTable) {
					iterator.remove();
				}
			}
		}
		
		// Start proc sql before first child
		String options = SQLStatementFactory.getProcSqlOptions(_dataSelectionProcessor.isTSSQL(), _dataSelection);
		boolean noDetail = true;
		// The opening PROC SQL goes into _startProcSql rather than compositeList, which is why
		// inProcSQL starts as true even though compositeList is still empty.
		SQLStatementFactory.addStartProcSql(_startProcSql, dsProcessor, noDetail, options);
		boolean inProcSQL = true;
		
		// Process temp tables from the inside out
		List<SQLComponentAbstract> compositeList = getCompositeList();
		SQLFactoryInterface factory = getSQLFactory();

		// A child kept only because it is a DSRQ subquery, with no temp table, fails the
		// isTempTable check here and emits nothing.
		for(DataSelection childDataSelection: childQueries) {			
			// Determine how to process the child
			boolean createTable = dsProcessor.isTempTable(childDataSelection);

			if (createTable) {
				String outputTableName = dsProcessor.getTempTableName(childDataSelection);
				
				// Create the child temporary table
				if (! inProcSQL )
				{
					SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, noDetail, options);
					inProcSQL = true;
				}
				SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);
				SQLStatementFactory.addCreateTableAs(compositeList, dsProcessor, outputTableName);

				SQLComponentAbstract sqlChildComposite = factory.createSQLChildComposite(childDataSelection);
				sqlChildComposite.setDataSelectionProcessor(dsProcessor);
				sqlChildComposite.prepareSQL();
				compositeList.add(sqlChildComposite);
				// The child's columns are captured here so the TS decorator below can describe the
				// table it post-processes.
				List<SQLColumnAbstract> sqlColumns = sqlChildComposite.getSQLColumns();
				
				SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);
				SQLStatementFactory.addDropTableStatement(compositeList, dsProcessor, childDataSelection);
			
				// Stop proc sql
				if (dsProcessor.isTSSQL())
				{
					SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
					inProcSQL = false;
					ProcSQLDecorator tsSqlFixup = new ProcSQLDecorator(childDataSelection, outputTableName);
					tsSqlFixup.setSQLColumns(sqlColumns);
					tsSqlFixup.setDataSelectionProcessor(dsProcessor);
					tsSqlFixup.setSQLFactory(factory);
					tsSqlFixup.prepareSQL();
					compositeList.add(tsSqlFixup);
				}
				
				boolean isDistinctNeeded = DistinctDataStep.isNeeded(childDataSelection, true);
				if (isDistinctNeeded) {
					SQLStatementFactory.addText(compositeList, 
							"\n/* enforcing distinct output for child query" + (IQSystemProperties.isVerboseProcCommentsEnabled(this) ? " (" + this.getClass().getSimpleName() + ")" : "") +" */\n");
					// addCode returns whether PROC SQL is open afterwards, and the flag must
					// follow it. The same name is passed as source and target, so the step
					// rewrites the child table in place.
					inProcSQL = DistinctDataStep.addCode(compositeList, dsProcessor, childDataSelection, true, outputTableName, outputTableName, inProcSQL);
				}
				
				// Generate the forced format data step if needed.
				boolean isFFStepNeeded = ApplyForcedFormattingStep.isNeeded(childDataSelection, true);
				if (isFFStepNeeded) {
					SQLStatementFactory.addText(compositeList, 
							"\n/* creating formatted output for child query" + (IQSystemProperties.isVerboseProcCommentsEnabled(this) ? " (" + this.getClass().getSimpleName() + ")" : "") +" */\n");					
					inProcSQL = ApplyForcedFormattingStep.addCode(compositeList, dsProcessor, childDataSelection, true, outputTableName, outputTableName, inProcSQL, false);
				}
				
			}
		}
		
		// Start proc sql
		if (! inProcSQL )
		{
			// The options are recomputed from the processor's main data selection, while the
			// opening block used _dataSelection.
			String options2 = SQLStatementFactory.getProcSqlOptions(dsProcessor.isTSSQL(), dataSelection);
			SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, noDetail, options2);
			inProcSQL = true;
		}

		SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);
		
		String tableName = null;
		boolean isView = false;
		// For a CREATE TABLE query, the target name is built from the library's libref and a
		// generated identifier. For example, libref MYLIB with identifier ORDERS gives
		// MYLIB.ORDERS. The name and view flag are stored back in the processor for later lookups.
		if (_dataSelection instanceof CreateTableDataSelection) {
			// Create SQL as if it is inline create table as (what we are doing now)
			CreateTableDataSelection parentDataSelection = (CreateTableDataSelection)_dataSelection;
			
			RelationalSchema schema = parentDataSelection.getRelationalSchemaForCreation();
			// Only a SAS library can supply a libref here, so any other schema stops generation
			// with an error.
			if (! (schema instanceof SASLibrary)) {
				MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter(
						"RelationalSASComposite.prepareSQL.NonSAS.txt");
				throw new GenerationException(mft);
			}
			
			SASLibrary  tempSasLibrary = (SASLibrary) schema;
			String libname = null;
			try {
				libname = tempSasLibrary.getLibref();
			} catch (MetadataException e) 	{
				// A libref lookup failure is rethrown as a GenerationException that keeps the
				// MetadataException as its cause.
				throw new GenerationException(
						IQDataServicesResourceBundle.getMessageFormatter(
								"RelationalSASComposite.prepareSQL.MetadataException.txt"), 
								e);
			}
			tableName = libname+"." + dsProcessor.generateTableIdentifier(parentDataSelection.getName());
			isView = parentDataSelection.isView();
			dsProcessor.putTempTableName(_dataSelection, tableName);		
			dsProcessor.setTempTableIsView(_dataSelection, isView);
		}
		else {
			tableName = dsProcessor.getTempTableName(_dataSelection);
			isView = dsProcessor.getTempTableIsView(_dataSelection);
		}
		
		// SPDS without temp-view support forces a table. The processor is updated too, so later
		// getTempTableIsView calls agree with the CREATE statement.
		if (dsProcessor.isSPDS() && !dsProcessor.isTempViewAllowed()) {
			isView = false;
			dsProcessor.setTempTableIsView(_dataSelection, isView);
		}
		
		SQLStatementFactory.addCreateAs(compositeList, dsProcessor, tableName, isView);

		// Create the composite for the actual query itself
		SQLComponentAbstract sqlChildComposite = factory.createSQLChildComposite(dataSelection);
		
		sqlChildComposite.setDataSelectionProcessor(dsProcessor);
		sqlChildComposite.prepareSQL();
		compositeList.add(sqlChildComposite);
		
		// End current statement and proc sql
		SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);
		SQLStatementFactory.addDropTableStatement(compositeList, dsProcessor, dataSelection);
		// The closing PROC SQL goes into _endProcSql, so the postprocessing list starts outside
		// PROC SQL, as the cleared flag records.
		SQLStatementFactory.addEndProcSql(_endProcSql, dsProcessor);
		_postprocessingCompositeListInProcSQL = false;
		
		// When the main data selection is itself among the subqueries, the main-query TS, distinct
		// and formatting steps are skipped.
		boolean isChildQuery = (getDataSelectionProcessor().getAllSubqueries().contains(dataSelection));
		if (!isChildQuery) {
			// Build additional statements for TS
			if (dsProcessor.isTSSQL())
			{
				if (_postprocessingCompositeListInProcSQL)
				{
					SQLStatementFactory.addEndProcSql(_postprocessingCompositeList, dsProcessor);
					_postprocessingCompositeListInProcSQL = false;
				}
				
				List<SQLColumnAbstract> sqlColumns = sqlChildComposite.getSQLColumns();
				ProcSQLDecorator tsSqlFixup = new ProcSQLDecorator(dataSelection, tableName);
				tsSqlFixup.setSQLColumns(sqlColumns);
				tsSqlFixup.setDataSelectionProcessor(dsProcessor);
				tsSqlFixup.setSQLFactory(factory);
				tsSqlFixup.prepareSQL();
				_postprocessingCompositeList.add(tsSqlFixup);
			}
			boolean isDistinctNeeded = DistinctDataStep.isNeeded(_dataSelection, isChildQuery);
			
			boolean isFFStepNeeded = ApplyForcedFormattingStep.isNeeded(dataSelection, isChildQuery);
	
			if (isDistinctNeeded) {
				SQLStatementFactory.addText(_postprocessingCompositeList, 
						"\n/* enforcing distinct output for " + ( isChildQuery ? "child" : "main") + " query" + (IQSystemProperties.isVerboseProcCommentsEnabled(this) ? " (" + this.getClass().getSimpleName() + ")" : "") +" */\n");
				// The flag takes whatever PROC SQL state the distinct step leaves, so the next
				// step and the final close see it.
				_postprocessingCompositeListInProcSQL = 
						DistinctDataStep.addCode(_postprocessingCompositeList, getDataSelectionProcessor(), dataSelection, isChildQuery, tableName, tableName, _postprocessingCompositeListInProcSQL);
			}		
	
			// Generate the forced format data step if needed.
			if (isFFStepNeeded) {
				SQLStatementFactory.addText(_postprocessingCompositeList, 
						"\n/* creating formatted output for " + ( isChildQuery ? "child" : "main") + " query" + (IQSystemProperties.isVerboseProcCommentsEnabled(this) ? " (" + this.getClass().getSimpleName() + ")" : "") +" */\n");
				_postprocessingCompositeListInProcSQL = 
						ApplyForcedFormattingStep.addCode(_postprocessingCompositeList, getDataSelectionProcessor(), dataSelection, isChildQuery, tableName, tableName, _postprocessingCompositeListInProcSQL, false);
			}
		}
		
		// Any PROC SQL left open by the postprocessing steps is closed here, so that list always
		// ends outside PROC SQL.
		if (_postprocessingCompositeListInProcSQL)
		{
			SQLStatementFactory.addEndProcSql(_postprocessingCompositeList, getDataSelectionProcessor());
			_postprocessingCompositeListInProcSQL = false;
		}
		
		// The CREATE TABLE postprocessing statement is appended last, after every main-query step.
		if(_dataSelection instanceof CreateTableDataSelection)
		{
			CreateTablePostProcessingStatement postStatement = 
					new CreateTablePostProcessingStatement();
			postStatement.setDataSelection(_dataSelection);
			postStatement.prepareSQL();
			_postprocessingCompositeList.add(postStatement);			
		}
	}

}
