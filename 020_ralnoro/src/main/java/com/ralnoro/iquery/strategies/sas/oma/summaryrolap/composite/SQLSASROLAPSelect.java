package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.composite;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASSelect;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

/**
 * Select generator for summary ROLAP sources: items must have aggregate or category usage, no
 * distinct clause is written, and count-type measures become case columns.
 */
public class SQLSASROLAPSelect extends SQLSASSelect {
	
	/**
	 * Overrides {@code SQLSASSelect.applyDistinct} with a noop, so no
	 * distinct clause is emitted into an olap query select statement.
	 */
	@Override
	protected void applyDistinct(StringBuffer sql) {}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void addSelectedItemsToColumnList(List<SelectedItem> selectedItems) throws GenerationException {
		
		// Every item is validated before the skip check, so a skipped item with another usage
		// still fails the whole generation.
		for (int index = 0; index < selectedItems.size(); index++) {
			SelectedItem selectedItem = selectedItems.get(index);
			DataItem item = selectedItem.getItem();
			
			checkValidRolapItem(item);
			
			if (!skipSelectedItem(selectedItem)) {
				/**
				 * If the function on the measure is count/freq/n, generate 
				 * a case column instead of the plain select column.
				 */
				if (isCountFunctionOnItem(item)) {
					// Count, freq and n measures get a case column in place of the plain column.
					SQLColumnAbstract caseColumn =  _generateCaseColumn(item);
					addToColumnList(caseColumn, true);					
				} else {					
					SQLColumnAbstract sqlColumn = _generateSelectColumn(item);
					addToColumnList(sqlColumn, true);
				}
			}
		}
	}
	
	/**
	 * Wires the case column to the same join generator, factory, data selection and processor as a
	 * plain column. prepareSQL runs before returning, so callers get a prepared column.
	 */
	protected SQLColumnAbstract _generateCaseColumn(DataItem item) throws GenerationException {
		SQLColumnAbstract caseColumn = new SQLSASCASEColumn();
		caseColumn.setJoinGenerator(m_joinGenerator);
		caseColumn.setSQLFactory(getSQLFactory());
		caseColumn.setDataSelection(_dataSelection);
		caseColumn.setDataSelectionProcessor(getDataSelectionProcessor());
		caseColumn.setItem(item);
		caseColumn.prepareSQL();
		return caseColumn;
	}
	
	/**
	 * Checks to see if there is a count/freq/n aggregation function on a
	 * measure with a simple expression.
	 * 
	 * @throws GenerationException if the server properties cannot be read
	 */
	private boolean isCountFunctionOnItem(DataItem item) throws GenerationException {
		boolean isCountFunctionOnItem = false;
		int expressionType = item.getExpression().getExpressionType();
		DataItemActionType usage = item.getUsage();
		
		// expression type 3 is a simple expression
		if ((expressionType == 3) && (usage == DataItemActionType.USAGE_AGGREGATE)) {			
			ServerProperties serverProperties = null;
			try {
				serverProperties = _dataSelection.getServerProperties();
			} catch (MetadataException e) {
				MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("SQLSASROLAPSelect.isCountFunctionOnItem.MetadataException.txt");
				throw new GenerationException(formatter, e);
			}
			// Function IDs are read again for each aggregate simple item. Matching compares ID
			// strings, not Function objects.
			String countFunctionID = serverProperties.getFunctionByNameID(FunctionNameID.COUNT).getID();
			String freqFunctionID = serverProperties.getFunctionByNameID(FunctionNameID.FREQ).getID();
			String nFunctionID    = serverProperties.getFunctionByNameID(FunctionNameID.N).getID();
			
			Function oldItemFunction = item.getAggregationType();
			
			// An item with no aggregation type is never treated as a count.
			if (oldItemFunction != null) {
				String oldItemFunctionID = oldItemFunction.getID();

				if (countFunctionID.equals(oldItemFunctionID) ||
						freqFunctionID.equals(oldItemFunctionID) ||
						nFunctionID.equals(oldItemFunctionID)) {
					isCountFunctionOnItem = true;
				}
			}
		}
		return isCountFunctionOnItem;
	}
	
	/**
	 * Checks to ensure that the data item for an olap source either has a measure
	 * or category usage.
	 * 
	 * @throws GenerationException if the usage is neither aggregate nor category
	 */
	private void checkValidRolapItem(DataItem dataItem) throws GenerationException {
		DataItemActionType usage = dataItem.getUsage();
		
		if (!usage.equals(DataItemActionType.USAGE_AGGREGATE) && !usage.equals(DataItemActionType.USAGE_CATEGORY)) {
			MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("SQLSASROLAPSelect.checkValidRolapItem.wrongUsage.fmt.txt", usage.toString());
			throw new GenerationException(formatter);
		}
	}
	
	/**
	 * Returns the generated SQL, so each call runs writeSQL.
	 */
	@Override
	public String toString() {
		return writeSQL();
	}

}
